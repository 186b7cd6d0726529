/*
 * Stand-in for the Flutter engine's native bridge, which needs the engine's native library. It
 * keeps each semantics action it is given, so a caller can see what reached the engine.
 */
package io.flutter.embedding.engine;

import io.flutter.view.AccessibilityBridge;

import java.util.ArrayList;
import java.util.List;

public class FlutterJNI {

    /** Each action as {node id, action, args}. */
    public final List<Object[]> semanticsActions = new ArrayList<>();

    public void dispatchSemanticsAction(int nodeId, AccessibilityBridge.Action action) {
        dispatchSemanticsAction(nodeId, action, null);
    }

    public void dispatchSemanticsAction(int nodeId, AccessibilityBridge.Action action, Object args) {
        semanticsActions.add(new Object[] { nodeId, action, args });
    }
}
