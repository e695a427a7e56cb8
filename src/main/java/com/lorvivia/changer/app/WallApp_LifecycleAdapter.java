/*
 * Routes lifecycle callbacks to WallApp. An ON_START event calls onAppStart and an ON_STOP event
 * calls onAppStop. Any other event does nothing, and so does the onAny pass.
 */
package com.lorvivia.changer.app;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class WallApp_LifecycleAdapter implements GeneratedAdapter {
    public final WallApp mReceiver;

    public WallApp_LifecycleAdapter(WallApp receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // WallApp has no catch-all handler, so the onAny pass must return before it can trigger
        // the start or stop handlers a second time.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // When a logger is given, approveCall stops a handler that has already run for this
            // dispatch; with no logger, the call always goes through.
            if (!hasLogger || logger.approveCall("onAppStart", 1)) {
                mReceiver.onAppStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onAppStop", 1)) {
                mReceiver.onAppStop();
            }
        }
    }
}
