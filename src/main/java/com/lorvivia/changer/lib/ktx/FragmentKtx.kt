/*
 * Runs a callback only while a fragment is added or visible, either right away or inside a
 * coroutine launched on the given context.
 */
package com.lorvivia.changer.lib.ktx

import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

fun Fragment.isAddedCheckedLaunch(coroutineContext: CoroutineContext, f: () -> Unit): Job {
    // The isAdded or isVisible check happens when the coroutine runs, not at launch; cancellation
    // follows any Job in the given context or the returned Job.
    return CoroutineScope(coroutineContext).launch {
        isAddedWork(f)
    }
}

fun Fragment.isAddedWork(f: () -> Unit) {
    if (isAdded) {
        f()
    }
}

fun Fragment.isVisibleCheckedLaunch(coroutineContext: CoroutineContext, f: () -> Unit): Job {
    return CoroutineScope(coroutineContext).launch {
        isVisibleWork(f)
    }
}

fun Fragment.isVisibleWork(f: () -> Unit) {
    if (isVisible) {
        f()
    }
}
