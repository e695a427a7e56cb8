/*
 * Stand-in for Firebase Analytics (firebase-analytics), which no registry here serves: the members the
 * app calls. Each event with its parameters, and each user property, is written to the log under the
 * tag "FirebaseAnalytics", in the order they come. The app instance id is made anew for each process.
 */
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAnalytics internal constructor() {
    val appInstanceId: Task<String> = Tasks.forResult(UUID.randomUUID().toString().replace("-", ""))

    fun logEvent(name: String, params: Bundle?) {
        val text = params?.keySet()?.sorted()?.joinToString(", ") { "$it=${params.get(it)}" } ?: ""
        Log.i(TAG, "event $name {$text}")
    }

    fun setUserProperty(name: String, value: String?) {
        Log.i(TAG, "property $name=$value")
    }

    companion object {
        const val TAG = "FirebaseAnalytics"
        internal val instance = FirebaseAnalytics()
    }
}
