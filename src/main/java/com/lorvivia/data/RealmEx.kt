/*
 * Helpers around the default Realm instance that build queries or run a block inside a
 * transaction, either synchronously or wrapped in a Deferred. Each transaction helper opens its
 * own instance and closes it through use.
 */
package com.lorvivia.data

import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmQuery
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

fun <T : RealmModel> defaultQuery(clazz: Class<T>): RealmQuery<T> {
    return query(Realm.getDefaultInstance(), clazz)
}

fun <T : RealmModel> query(realm: Realm, clazz: Class<T>): RealmQuery<T> {
    return realm.where(clazz)
}

inline fun transact(crossinline transaction: (Realm) -> Unit) {
    Realm.getDefaultInstance().use { realm ->
        realm.beginTransaction()
        transaction(realm)
        realm.commitTransaction()
    }
}

fun <T> transactAsync(result: T, transaction: (Realm) -> Unit): Deferred<T> {
    val deferred = CompletableDeferred<T>()

    Realm.getDefaultInstance().use { realm ->
        deferred.invokeOnCompletion {
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
        }

        try {
            realm.beginTransaction()
            transaction.invoke(realm)
            realm.commitTransaction()
            deferred.complete(result)
        } catch (e: Throwable) {
            deferred.completeExceptionally(e)
        }
    }

    return deferred
}

/**
 * Returns whatever block produced, but only after the transaction has committed.
 */
inline fun <T> transactWhileDoBlock(block: (Realm) -> T): T {
    return Realm.getDefaultInstance().use { realm ->
        realm.beginTransaction()
        val doResult = block.invoke(realm)
        realm.commitTransaction()
        return@use doResult
    }
}
