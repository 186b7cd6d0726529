/*
 * Gathers the platform calls behind static methods: permission checks and requests, resource
 * lookups and JSON parsing. It also holds the one callback waiting on a permission prompt, which
 * MainActivity's result must answer. parseJson turns Gson's unchecked parse error into the checked
 * JsonParseException, so callers must handle bad rule text.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Process;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import json.JsonParseException;

import tasks.BridgeCallback;

/**
 * Platform calls that NativeBridge makes through one place.
 */
public final class CompatUtils {

    /**
     * The permission prompt waiting for MainActivity's result; a new prompt replaces it.
     */
    public static BridgeCallback pendingPermissionCallback;

    private CompatUtils() {}

    /**
     * PERMISSION_GRANTED (0) or PERMISSION_DENIED for this process.
     */
    public static int checkSelfPermission(Context context, String permission) {
        // Passing this process's pid and uid makes the check about this app, not any caller.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // The answer comes later through the activity's result callback, under the same
        // requestCode.
        activity.requestPermissions(permissions, requestCode);
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        return context.getColorStateList(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    /**
     * The JSON tree of a rule; a syntax error becomes a checked JsonParseException.
     */
    public static JsonElement parseJson(String json) throws JsonParseException {
        try {
            // Gson reports malformed text as its own unchecked exception, caught on the next line.
            return new JsonParser().parse(json);
        } catch (com.google.gson.JsonParseException ex) {
            throw new JsonParseException("Invalid JSON", ex);
        }
    }
}
