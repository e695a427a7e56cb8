/*
 * Stand-in for the image API server, which can't be had here: serves the endpoints the app calls from
 * the catalogue in stubs/catalogue.json, with filters, sort, offset/limit paging and count computed for
 * real, and solid-colour pictures in each image's colour at its variation URLs. It binds to 127.0.0.1
 * only. The app is pointed at it with the system property changer.api.url.
 */
package com.lorvivia.stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO
import kotlin.random.Random

class ImageApiServer(catalogue: File = File("stubs/catalogue.json"), private var port: Int = 0) {
    private class Item(val fields: JsonObject) {
        val id = fields["id"].asInt
        val categoryId = fields["category_id"].asInt
        val rating = fields["rating"].asDouble
        val uploadedAt = fields["uploaded_at"].asString
        val contentType = fields["content_type"].asString
        val color = fields["color"].asString
        var downloads = fields["downloads"].asInt
        val popularity = ConcurrentHashMap<String, Int>()
    }

    private val gson = Gson()
    private val categories: JsonArray
    private val items: List<Item>
    private var server: HttpServer? = null

    /** Every request's path and query, once answered, in order, for whoever wants to see what the app asked for. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    init {
        val root = JsonParser.parseString(catalogue.readText()).asJsonObject
        val names = root["fields"].asJsonArray.map { it.asString }
        categories = root["categories"].asJsonArray
        items = root["images"].asJsonArray.map { row ->
            Item(JsonObject().apply { names.zip(row.asJsonArray).forEach { (name, value) -> add(name, value) } })
        }
    }

    val baseUrl: String get() = "http://127.0.0.1:${server!!.address.port}/"

    fun start(): ImageApiServer {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { exchange -> handle(exchange) }
            start()
        }
        // A restarted server comes back at the same address.
        port = server!!.address.port
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.rawPath.trim('/')
            val params = parse(exchange.requestURI.rawQuery)
            val parts = path.split('/')
            when {
                parts[0] == "pictures" && parts.size == 3 -> picture(exchange, parts[1].toInt(), parts[2])
                path == "categories" -> json(exchange, page(categories.toList(), params, null))
                exchange.requestMethod == "POST" && parts.size == 3 && parts[2] == "popularity" -> {
                    val type = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject["type"].asString
                    items.first { it.id == parts[1].toInt() }.popularity.merge(type, 1, Int::plus)
                    json(exchange, JsonObject())
                }
                path == "images" -> json(exchange, images(params))
                path == "images/bestsellers" ->
                    json(exchange, images(params, filter(params).sortedByDescending { it.downloads }))
                path == "images/similar" -> {
                    val of = items.first { it.id == params.one("image_id")!!.toInt() }
                    json(exchange, images(params, filter(params, of.categoryId).filter { it.id != of.id }.sortedByDescending { it.rating }))
                }
                path == "images/shuffle" -> {
                    val key = params.one("shuffle_key")?.toInt() ?: Random.nextInt(1, 100000)
                    json(exchange, images(params, filter(params).shuffled(Random(key)), key.toString()))
                }
                path == "images/new" -> {
                    val last = params.one("last_published_id")?.toInt() ?: Int.MAX_VALUE
                    json(exchange, images(params, items.filter { it.id < last }.sortedByDescending { it.id }))
                }
                else -> send(exchange, 404, "text/plain", "not found".toByteArray())
            }
        } catch (e: Exception) {
            send(exchange, 400, "text/plain", (e.message ?: e.toString()).toByteArray())
        }
        requests.add(exchange.requestURI.toString())
    }

    private fun images(params: Map<String, List<String>>): JsonObject {
        params["ids[]"]?.let { ids ->
            val wanted = ids.map { it.toInt() }
            return images(params, wanted.mapNotNull { id -> filter(params, null).firstOrNull { it.id == id } })
        }
        val list = filter(params)
        return when (val sort = params.one("sort")) {
            "rating" -> images(params, list.sortedByDescending { it.rating })
            "date" -> images(params, list.sortedByDescending { it.uploadedAt })
            "random" -> images(params, list.shuffled())
            null, "position" -> images(params, list.sortedBy { it.id })
            else -> throw IllegalArgumentException("unknown sort $sort")
        }
    }

    private fun images(params: Map<String, List<String>>, list: List<Item>, shuffleKey: String? = null) =
        page(list.map { describe(it) }, params, shuffleKey)

    private fun filter(params: Map<String, List<String>>, category: Int? = params.one("category_id")?.toInt()): List<Item> {
        val types = params["types[]"]
        return items.filter { item ->
            (category == null || item.categoryId == category) && (types == null || item.contentType in types)
        }
    }

    private fun page(list: List<com.google.gson.JsonElement>, params: Map<String, List<String>>, shuffleKey: String?): JsonObject {
        val offset = params.one("offset")?.toInt() ?: 0
        val limit = params.one("limit")?.toInt() ?: 60
        return JsonObject().apply {
            addProperty("count", list.size)
            add("items", JsonArray().apply { list.drop(offset).take(limit).forEach { add(it) } })
            addProperty("response_time", System.currentTimeMillis() / 1000)
            addProperty("shuffle_key", shuffleKey)
        }
    }

    private fun describe(item: Item): JsonObject = item.fields.deepCopy().apply {
        remove("color")
        addProperty("downloads", item.downloads)
        addProperty("description", "${item.fields["tags"].asJsonArray.joinToString(" ") { it.asString }} ${item.id}")
        add("variations", JsonObject().apply {
            add("preview_small", variation(item, 360, 640))
            add("portrait", variation(item, 1080, 1920))
        })
        addProperty("license", "free")
        addProperty("source_link", "${baseUrl}source/${item.id}")
        addProperty("cost", 0)
        addProperty("min_cost_ends_at", item.uploadedAt)
        addProperty("alias", "image-${item.id}")
        add("colors", JsonArray().apply { add(item.color) })
        add("theme_color", JsonArray().apply { add(Color.decode(item.color).rgb) })
        add("nft_links", JsonArray())
        addProperty("user_id", 1L)
        addProperty("favorites", item.popularity.values.sum())
        addProperty("for_adult_only", false)
        addProperty("uploader_type", "wlc")
    }

    private fun variation(item: Item, width: Int, height: Int) = JsonObject().apply {
        addProperty("url", "${baseUrl}pictures/${item.id}/${width}x$height.png")
        add("resolution", JsonObject().apply {
            addProperty("width", width)
            addProperty("height", height)
        })
    }

    private fun picture(exchange: HttpExchange, id: Int, size: String) {
        val item = items.first { it.id == id }
        val (width, height) = size.removeSuffix(".png").split('x').map { it.toInt() }
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color.decode(item.color)
            fillRect(0, 0, width, height)
            dispose()
        }
        val bytes = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        send(exchange, 200, "image/png", bytes)
    }

    private fun json(exchange: HttpExchange, body: JsonObject) =
        send(exchange, 200, "application/json", gson.toJson(body).toByteArray())

    private fun send(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parse(query: String?): Map<String, List<String>> =
        (query ?: "").split('&').filter { it.isNotEmpty() }.map { pair ->
            val (key, value) = (pair.split('=', limit = 2) + "").let { it[0] to it[1] }
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }.groupBy({ it.first }, { it.second })

    private fun Map<String, List<String>>.one(key: String) = this[key]?.firstOrNull()

    companion object {
        /** Serves until stopped: java ... com.lorvivia.stubs.ImageApiServer [port] */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = ImageApiServer(port = args.firstOrNull()?.toInt() ?: 8765).start()
            println("Image API stand-in at ${server.baseUrl}")
        }
    }
}
