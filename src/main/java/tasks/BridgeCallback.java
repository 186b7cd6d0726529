/*
 * A Runnable with two modes, chosen by constructor. With a task, it runs task.call on the current
 * thread and posts the success or error to the Handler kept in bridge.extra. Without a task, it
 * answers a permission prompt by checking probe through bridge.hasPermission. cancel lets a
 * replaced prompt still settle its MethodResult.
 */
package tasks;

import android.os.Handler;

import app.notifications.NativeBridge;

import results.MethodResult;

/**
 * Either runs a task off the main thread and answers on it, or is a pending permission prompt
 * that answers once MainActivity has the user's choice.
 */
public final class BridgeCallback implements Runnable {

    private final BridgeTask task;

    private final NativeBridge bridge;

    private final MethodResult result;

    private final String probe;

    /**
     * The answer is posted through the bridge's main-thread Handler, as Flutter requires.
     */
    public BridgeCallback(BridgeTask task, NativeBridge bridge, MethodResult result) {
        this(task, bridge, result, null);
    }

    /**
     * When run, the prompt answers whether the probe permission is now granted.
     */
    public BridgeCallback(MethodResult result, NativeBridge bridge, String probe) {
        this(null, bridge, result, probe);
    }

    private BridgeCallback(BridgeTask task, NativeBridge bridge, MethodResult result, String probe) {
        this.task = task;
        this.bridge = bridge;
        this.result = result;
        this.probe = probe;
    }

    @Override
    public void run() {
        // In prompt mode the result is answered on the running thread, which is the main thread
        // when MainActivity.onRequestPermissionsResult runs it.
        if (task == null) {
            result.success(bridge.hasPermission(probe));
            return;
        }
        // bridge.extra must hold a Handler, and any other type fails this cast before the task
        // runs.
        Handler handler = (Handler) bridge.extra;
        try {
            Object value = task.call();
            handler.post(() -> result.success(value));
        } catch (RuntimeException ex) {
            handler.post(() -> result.error("error", ex.getMessage(), null));
        }
    }

    /**
     * A prompt replaced by a newer one still answers its caller, with an error.
     */
    public void cancel() {
        result.error("cancelled", "A newer permission request replaced this one", null);
    }
}
