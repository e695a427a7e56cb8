/*
 * Forwards lifecycle events to a CategoryFeedViewModel: ON_PAUSE calls onPause and ON_DESTROY
 * calls onDestroy, and every other event is ignored.
 */
package com.lorvivia.changer.feature.categoryfeed;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class CategoryFeedViewModel_LifecycleAdapter implements GeneratedAdapter {
    public final CategoryFeedViewModel mReceiver;

    public CategoryFeedViewModel_LifecycleAdapter(CategoryFeedViewModel receiver) {
        this.mReceiver = receiver;
    }

    /**
     * The onAny pass returns at once because the receiver has no any-event handler; when a logger
     * is present it must approve each call, and with no logger every matching event goes through.
     */
    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) return;
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1))
                mReceiver.onPause();
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1))
                mReceiver.onDestroy();
            return;
        }
    }
}
