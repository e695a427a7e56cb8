/*
 * Persists wallpaper changer settings in the private "changer_prefs" SharedPreferences file, with
 * one key per property from the companion constants. Scalar properties read with defaults taken
 * from WallpaperChangerManager and write through apply(), which updates the in-memory values at
 * once and writes to disk in the background. The image list is stored as Gson JSON by putObject
 * and read back through getObject with a TypeToken.
 */
package com.lorvivia.changer.lib.changer

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ChangerPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("changer_prefs", Context.MODE_PRIVATE)

    /**
     * Reading returns null when the key is missing or empty, or when anything fails during
     * parsing; the setter requires a non-null value, since the !! throws on null.
     */
    var changerImages: Array<String>?
        get() {
            return try {
                getObject<Array<String>>(
                    CHANGER_IMAGES,
                    object : TypeToken<Array<String>>() {}
                )
            } catch (e: Throwable) {
                null
            }
        }
        set(value) = putObject(CHANGER_IMAGES, value!!)

    var changerType: WallpaperChangerManager.Companion.Type
        get() = try {
            WallpaperChangerManager.Companion.Type.valueOf(
                prefs.getString(
                    CHANGER_TYPE,
                    WallpaperChangerManager.DEFAULT_TYPE.toString()
                ) ?: WallpaperChangerManager.DEFAULT_TYPE.toString()
            )
        } catch (e: Throwable) {
            WallpaperChangerManager.DEFAULT_TYPE
        }
        set(value) {
            prefs.edit()
                .putString(CHANGER_TYPE, value.toString())
                .apply()
        }

    var changerPeriodMinutes: Long
        get() = prefs.getLong(CHANGER_PERIOD_MINUTES, WallpaperChangerManager.DEFAULT_PERIOD.durationMinutes)
        set(value) {
            prefs.edit()
                .putLong(CHANGER_PERIOD_MINUTES, value)
                .apply()
        }

    var changerLastChangeTime: Long
        get() = prefs.getLong(CHANGER_LAST_CHANGE_TIME, 0)
        set(value) {
            prefs.edit()
                .putLong(CHANGER_LAST_CHANGE_TIME, value)
                .apply()
        }

    /**
     * -1 means no index has been stored yet.
     */
    var changerIndex: Int
        get() = prefs.getInt(CHANGER_INDEX, -1)
        set(value) {
            prefs.edit()
                .putInt(CHANGER_INDEX, value)
                .apply()
        }

    var changerCategory: Int
        get() = prefs.getInt(CHANGER_CATEGORY, 0)
        set(value) {
            prefs.edit()
                .putInt(CHANGER_CATEGORY, value)
                .apply()
        }

    var changerScreen: Int
        get() = prefs.getInt(CHANGER_SCREEN, WallpaperChangerManager.DEFAULT_SCREEN.flag)
        set(value) {
            prefs.edit()
                .putInt(CHANGER_SCREEN, value)
                .apply()
        }

    /**
     * Both a missing key and an empty string return null: jsonString?.isEmpty() is null for a
     * missing key and true for an empty one, and only false gets past the check.
     */
    fun <T> getObject(key: String, objectClass: Class<T>): T? {
        val jsonString = prefs.getString(key, null)
        if (jsonString?.isEmpty() != false) {
            return null
        }

        return Gson().fromJson(jsonString, objectClass)
    }

    /**
     * Same as the Class overload, but the TypeToken keeps generic type arguments that a plain
     * Class cannot express.
     */
    fun <T> getObject(key: String, typeToken: TypeToken<T>): T? {
        val jsonString = prefs.getString(key, null)
        if (jsonString?.isEmpty() != false) {
            return null
        }

        return Gson().fromJson(jsonString, typeToken.type)
    }

    /**
     * Serializes with a new Gson instance on each call and overwrites any value already stored
     * under the key.
     */
    fun putObject(key: String, obj: Any) {
        prefs.edit()
            .putString(key, Gson().toJson(obj))
            .apply()
    }

    companion object {
        const val CHANGER_TYPE = "changer_type"
        const val CHANGER_PERIOD_MINUTES = "changer_period_minutes"
        const val CHANGER_IMAGES = "changer_images"
        const val CHANGER_LAST_CHANGE_TIME = "changer_last_change_time"
        const val CHANGER_INDEX = "changer_index"
        const val CHANGER_CATEGORY = "changer_category"
        const val CHANGER_SCREEN = "changer_screen"
    }
}
