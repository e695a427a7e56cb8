/*
 * Stand-in for Realm Java (io.realm), whose native libraries run on Android devices only: an in-memory
 * database with the members the app calls. Objects are stored by their @PrimaryKey and are live: a
 * query hands out the stored objects, so changing one changes the database. A transaction holds the
 * database's lock on its thread; cancelling it restores the rows that were added or removed. The data
 * lives in memory as long as the application does.
 */
package io.realm

import android.content.Context
import java.io.Closeable

interface RealmModel

abstract class RealmObject : RealmModel

enum class Sort { ASCENDING, DESCENDING }

/**
 * The schema-editing view of a database during a migration.
 */
class DynamicRealm internal constructor()

interface RealmMigration {
    fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long)
}

class RealmConfiguration private constructor(
    val realmFileName: String,
    val schemaVersion: Long,
    val migration: RealmMigration?
) {
    class Builder {
        private var name = "default.realm"
        private var schemaVersion = 0L
        private var migration: RealmMigration? = null

        fun name(name: String) = apply { this.name = name }
        fun modules(module: Any) = apply { }
        fun schemaVersion(version: Long) = apply { schemaVersion = version }
        fun migration(migration: RealmMigration) = apply { this.migration = migration }
        fun build() = RealmConfiguration(name, schemaVersion, migration)
    }
}

class Realm private constructor(internal val store: RealmStore) : Closeable {
    private var inTransaction = false

    val isInTransaction: Boolean
        get() = inTransaction

    fun <E : RealmModel> where(clazz: Class<E>): RealmQuery<E> = RealmQuery(store, clazz)

    fun beginTransaction() {
        check(!inTransaction) { "The Realm is already in a transaction" }
        store.begin()
        inTransaction = true
    }

    fun commitTransaction() {
        check(inTransaction) { "Changing Realm data can only be done from inside a transaction" }
        inTransaction = false
        store.commit()
    }

    fun cancelTransaction() {
        check(inTransaction) { "No transaction to cancel" }
        inTransaction = false
        store.cancel()
    }

    fun <E : RealmModel> copyToRealm(obj: E): E {
        checkTransaction()
        return store.insert(obj)
    }

    fun insertOrUpdate(obj: RealmModel) {
        checkTransaction()
        store.insert(obj)
    }

    fun insertOrUpdate(objects: Collection<RealmModel>) {
        checkTransaction()
        objects.forEach { store.insert(it) }
    }

    fun delete(clazz: Class<out RealmModel>) {
        checkTransaction()
        store.clear(clazz)
    }

    fun deleteAll() {
        checkTransaction()
        store.clearAll()
    }

    override fun close() {
        if (inTransaction) cancelTransaction()
    }

    private fun checkTransaction() =
        check(inTransaction) { "Changing Realm data can only be done from inside a transaction" }

    companion object {
        private val stores = HashMap<String, RealmStore>()
        private var defaultConfiguration: RealmConfiguration? = null
        private var application: Context? = null

        /**
         * The databases live as long as the application: a new one starts them empty.
         */
        fun init(context: Context) = synchronized(stores) {
            if (application !== context.applicationContext) stores.clear()
            application = context.applicationContext
        }

        fun setDefaultConfiguration(configuration: RealmConfiguration) {
            synchronized(stores) { defaultConfiguration = configuration }
        }

        fun getDefaultInstance(): Realm = synchronized(stores) {
            val configuration = checkNotNull(defaultConfiguration) { "Call Realm.setDefaultConfiguration() first" }
            Realm(stores.getOrPut(configuration.realmFileName) { RealmStore() })
        }
    }
}
