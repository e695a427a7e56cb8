/*
 * Part of the in-memory stand-in for Realm Java (see Realm.kt): a list field of a model. Once its owner
 * is stored, the objects added to it are stored too.
 */
package io.realm

class RealmList<E>(vararg items: E) : AbstractMutableList<E>() {
    private val items = arrayListOf(*items)
    private var store: RealmStore? = null

    internal fun manage(store: RealmStore) {
        this.store = store
        items.forEach { if (it is RealmModel) store.insert(it) }
    }

    override val size: Int get() = items.size
    override fun get(index: Int): E = items[index]

    override fun add(index: Int, element: E) {
        if (element is RealmModel) store?.insert(element)
        items.add(index, element)
    }

    override fun removeAt(index: Int): E = items.removeAt(index)

    override fun set(index: Int, element: E): E {
        if (element is RealmModel) store?.insert(element)
        return items.set(index, element)
    }
}
