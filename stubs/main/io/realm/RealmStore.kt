/*
 * Part of the in-memory stand-in for Realm Java (see Realm.kt): the tables, keyed by primary key.
 */
package io.realm

import io.realm.annotations.PrimaryKey
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.concurrent.locks.ReentrantLock

internal class RealmStore {
    private val lock = ReentrantLock()
    private val tables = HashMap<Class<*>, LinkedHashMap<Any, RealmModel>>()
    private var saved: Map<Class<*>, LinkedHashMap<Any, RealmModel>>? = null

    fun begin() {
        lock.lock()
        synchronized(this) { saved = tables.mapValues { LinkedHashMap(it.value) } }
    }

    fun commit() {
        synchronized(this) { saved = null }
        lock.unlock()
    }

    fun cancel() {
        synchronized(this) {
            saved?.let {
                tables.clear()
                tables.putAll(it)
            }
            saved = null
        }
        lock.unlock()
    }

    fun rows(clazz: Class<*>): List<RealmModel> = synchronized(this) { tables[clazz]?.values?.toList() ?: emptyList() }

    /**
     * Stores the object under its primary key, replacing an equal key, and with it the objects it
     * holds, directly or in lists.
     */
    fun <E : RealmModel> insert(obj: E): E {
        for (field in fields(obj.javaClass)) {
            when (val value = field.get(obj)) {
                is RealmModel -> insert(value)
                is RealmList<*> -> value.manage(this)
            }
        }
        // An equal key replaces the stored row, so copyToRealm here overwrites where Realm throws
        // RealmPrimaryKeyConstraintException.
        synchronized(this) { tables.getOrPut(obj.javaClass) { LinkedHashMap() }[key(obj)] = obj }
        // Hands back the object passed in, while Realm's copyToRealm returns a managed copy of it.
        return obj
    }

    fun remove(obj: RealmModel) {
        synchronized(this) { tables[obj.javaClass]?.remove(key(obj)) }
    }

    fun clear(clazz: Class<*>) {
        synchronized(this) { tables.remove(clazz) }
    }

    fun clearAll() {
        synchronized(this) { tables.clear() }
    }

    private fun key(obj: RealmModel): Any =
        fields(obj.javaClass).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }?.get(obj)
            ?: IdentityKey(obj)

    private class IdentityKey(val obj: Any) {
        override fun equals(other: Any?) = other is IdentityKey && other.obj === obj
        override fun hashCode() = System.identityHashCode(obj)
    }

    companion object {
        private val fieldCache = HashMap<Class<*>, List<Field>>()

        fun fields(clazz: Class<*>): List<Field> = synchronized(fieldCache) {
            fieldCache.getOrPut(clazz) {
                generateSequence(clazz) { it.superclass }
                    .takeWhile { it != RealmObject::class.java && it != Any::class.java }
                    .flatMap { it.declaredFields.asSequence() }
                    .filter { !Modifier.isStatic(it.modifiers) }
                    .onEach { it.isAccessible = true }
                    .toList()
            }
        }

        fun field(clazz: Class<*>, name: String): Field =
            fields(clazz).firstOrNull { it.name == name }
                ?: throw IllegalArgumentException("Field '$name' does not exist in ${clazz.simpleName}")
    }
}
