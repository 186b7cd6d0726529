/*
 * Activity entry point that creates the NativeBridge on start. It also relays the
 * permission-dialog result back to a pending callback kept statically in CompatUtils.
 */
package net.abdus.expense_tracker;

import android.app.Activity;
import android.os.Bundle;

import app.notifications.NativeBridge;

import tasks.BridgeCallback;

import util.CompatUtils;

/**
 * The app's start: it builds the method-channel handler that the Flutter engine calls.
 */
public class MainActivity extends Activity {

    public NativeBridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bridge = new NativeBridge(getApplicationContext(), this);
    }

    /**
     * Answers the prompt that NativeBridge.requestPermissions started with request code 4201.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BridgeCallback callback = CompatUtils.pendingPermissionCallback;
        // Results carrying any other request code, or arriving when nothing is pending, are
        // ignored.
        if (requestCode == 4201 && callback != null) {
            // The static slot is cleared before running, so a repeated result for the same prompt
            // finds null and does nothing.
            CompatUtils.pendingPermissionCallback = null;
            callback.run();
        }
    }
}
