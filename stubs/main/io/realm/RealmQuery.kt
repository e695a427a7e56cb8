/*
 * Part of the in-memory stand-in for Realm Java (see Realm.kt): queries by field name.
 */
package io.realm

class RealmQuery<E : RealmModel> internal constructor(
    private val store: RealmStore,
    private val clazz: Class<E>
) {
    private val conditions = ArrayList<(Any?) -> Boolean>()
    private var order: Comparator<E>? = null

    fun equalTo(fieldName: String, value: Int?) = where(fieldName) { same(it, value) }
    fun equalTo(fieldName: String, value: Long?) = where(fieldName) { same(it, value) }
    fun equalTo(fieldName: String, value: String?) = where(fieldName) { same(it, value) }
    fun equalTo(fieldName: String, value: Boolean?) = where(fieldName) { same(it, value) }
    fun notEqualTo(fieldName: String, value: Int?) = where(fieldName) { !same(it, value) }

    fun sort(fieldName: String, sortOrder: Sort): RealmQuery<E> {
        val field = RealmStore.field(clazz, fieldName)
        val ascending = Comparator<E> { a, b -> compare(field.get(a), field.get(b)) }
        order = if (sortOrder == Sort.ASCENDING) ascending else ascending.reversed()
        return this
    }

    /**
     * Returns a copied snapshot, unlike Realm, whose RealmResults update themselves as the
     * database changes.
     */
    fun findAll(): RealmResults<E> {
        @Suppress("UNCHECKED_CAST")
        val rows = store.rows(clazz).filter { row -> conditions.all { it(row) } } as List<E>
        return RealmResults(store, order?.let { rows.sortedWith(it) } ?: rows)
    }

    fun findFirst(): E? = findAll().firstOrNull()

    fun count(): Long = findAll().size.toLong()

    fun max(fieldName: String): Number? {
        val field = RealmStore.field(clazz, fieldName)
        return findAll().mapNotNull { field.get(it) as Number? }.maxByOrNull { it.toDouble() }
    }

    private fun where(fieldName: String, test: (Any?) -> Boolean): RealmQuery<E> {
        val field = RealmStore.field(clazz, fieldName)
        conditions.add { row -> test(field.get(row)) }
        return this
    }

    private fun same(stored: Any?, value: Any?): Boolean =
        if (stored is Number && value is Number) stored.toLong() == value.toLong() else stored == value

    @Suppress("UNCHECKED_CAST")
    private fun compare(a: Any?, b: Any?): Int = when {
        a == null && b == null -> 0
        a == null -> -1
        b == null -> 1
        a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
        else -> (a as Comparable<Any>).compareTo(b)
    }
}

class RealmResults<E : RealmModel> internal constructor(
    private val store: RealmStore,
    rows: List<E>
) : AbstractList<E>() {
    private val rows = ArrayList(rows)

    override val size: Int get() = rows.size
    override fun get(index: Int): E = rows[index]

    /**
     * Neither delete method here checks for an open transaction, unlike Realm, which throws
     * IllegalStateException outside a write transaction.
     */
    fun deleteAllFromRealm(): Boolean {
        rows.forEach { store.remove(it) }
        val deleted = rows.isNotEmpty()
        rows.clear()
        return deleted
    }

    fun deleteFirstFromRealm(): Boolean {
        if (rows.isEmpty()) return false
        store.remove(rows.removeAt(0))
        return true
    }
}
