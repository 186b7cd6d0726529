/*
 * Checks under Robolectric how NativeBridge behaves when its context, store and extra fields are
 * wired for different roles: a shared engine loader, an event channel, layout listeners, a JSON
 * filter and a semantics dispatcher. Each test except the loader one fills those three fields by
 * hand and then drives the one method under test. Replies and recorded calls are read back from
 * the objects it wired in.
 */
package app.notifications;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Rect;

import channel.StoreOwner;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.view.AccessibilityBridge.Action;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import layout.WindowLayout;

import loader.EngineLoader;

import messages.CallCodec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import results.StreamTarget;

import support.SharedHolder;

import windows.LayoutListener;
import windows.LayoutListenerRegistry;

@RunWith(RobolectricTestRunner.class)
public class EngineRolesTest {

    /**
     * getInstance must answer one shared instance whose context is an EngineLoader and whose extra
     * is that loader's executor.
     */
    @Test
    public void loaderIsBuiltOnce() {
        NativeBridge loader = NativeBridge.getInstance();
        assertSame(loader, NativeBridge.getInstance());
        EngineLoader engine = (EngineLoader) loader.context;
        assertSame(loader.extra, engine.executor);
        // Both must be false: the loader has its jni but is not yet initialized.
        assertFalse(engine.initialized || engine.jni == null);
    }

    /** Sends an event-channel call and answers the reply as text, or null for no reply. */
    private static String send(NativeBridge channel, String method) {
        // A one-slot array lets the reply lambda store a value for the method to return; with no
        // reply it stays null.
        String[] reply = new String[1];
        // The message is built by hand, for example {"method":"listen"} in UTF-8 bytes.
        channel.onMessage(ByteBuffer.wrap(("{\"method\":\"" + method + "\"}").getBytes(StandardCharsets.UTF_8)),
                buffer -> reply[0] = buffer == null ? null : StandardCharsets.UTF_8.decode(buffer).toString());
        return reply[0];
    }

    /**
     * Replies are JSON arrays: success is [null], an error is [code, message, details].
     */
    @Test
    public void eventChannelListensAndCancels() {
        StreamTarget target = new StreamTarget();
        NativeBridge info = new NativeBridge();
        info.store = "payments/events";
        info.extra = new CallCodec();
        NativeBridge channel = new NativeBridge();
        channel.context = new SharedHolder(target);
        channel.store = new AtomicReference<>();
        channel.extra = info;
        assertEquals("[null]", send(channel, "listen"));
        Object first = target.sink;
        // A second listen also succeeds and swaps in a new sink whose handler is this channel.
        assertEquals("[null]", send(channel, "listen"));
        assertSame(channel, target.sink.handler);
        assertFalse(first == target.sink);
        assertEquals("[null]", send(channel, "cancel"));
        assertNull(target.sink);
        // With the sink already cleared, a further cancel answers an error instead of success.
        assertEquals("[\"error\",\"No active stream to cancel\",null]", send(channel, "cancel"));
        // A method the channel does not handle gets no reply, so send returns null.
        assertNull(send(channel, "pause"));
    }

    /**
     * The registry holds listeners for two activities that record into the same list, so any wrong
     * delivery shows up in seen.
     */
    @Test
    public void layoutChangeNotifiesOnlyThatActivitysListeners() {
        Activity shown = Robolectric.buildActivity(Activity.class).get();
        Activity other = Robolectric.buildActivity(Activity.class).get();
        List<WindowLayout> seen = new ArrayList<>();
        LayoutListenerRegistry registry = new LayoutListenerRegistry();
        registry.listeners.add(new LayoutListener(shown, seen::add));
        registry.listeners.add(new LayoutListener(other, seen::add));
        NativeBridge layouts = new NativeBridge();
        layouts.context = new SharedHolder(registry);
        layouts.store = new ReentrantLock();
        layouts.extra = new WeakHashMap<>();
        WindowLayout fold = new WindowLayout(Arrays.asList(new Rect(0, 500, 1000, 520)));
        // Only the listener registered for shown is called; the one for other keeps a null
        // lastLayout.
        layouts.onLayoutChanged(shown, fold);
        // A second layout with the same rectangle is not delivered, so seen holds only fold and
        // lastLayout stays that first instance.
        layouts.onLayoutChanged(shown, new WindowLayout(Arrays.asList(new Rect(0, 500, 1000, 520))));
        assertEquals(Arrays.asList(fold), seen);
        assertSame(fold, registry.listeners.get(0).lastLayout);
        assertNull(registry.listeners.get(1).lastLayout);
    }

    /**
     * filter takes the key from context and the value to drop from store, and edits both the JSON
     * and extra's storage.
     */
    @Test
    public void filterDropsAValueFromTheJsonAndTheStorage() throws Exception {
        StoreOwner owner = new StoreOwner();
        owner.storage.put("tags", new ArrayList<>(Arrays.asList("a", "b", "a")));
        owner.storage.put("one", new ArrayList<>(Arrays.asList("x")));
        NativeBridge filter = new NativeBridge();
        filter.extra = owner;
        filter.store = "a";
        filter.context = "tags";
        JSONObject json = new JSONObject("{\"tags\":[\"a\",\"b\",\"a\"],\"one\":[\"x\"]}");
        // Every "a" is removed, so [a, b, a] becomes [b] in the JSON and the storage alike.
        assertEquals("[\"b\"]", filter.filter(json).getJSONArray("tags").toString());
        assertEquals(Arrays.asList("b"), owner.storage.get("tags"));
        filter.context = "one";
        // For one, the key ends up absent from both the JSON and the storage.
        assertFalse(filter.filter(json).has("one") || owner.storage.containsKey("one"));
        filter.context = "missing";
        owner.storage.put("missing", Collections.emptyList());
        // A key present only in storage, as an empty list, is removed from storage as well.
        assertFalse(filter.filter(json).has("missing") || owner.storage.containsKey("missing"));
    }

    @Test
    public void semanticsActionsReachTheEngine() {
        FlutterJNI jni = new FlutterJNI();
        NativeBridge semantics = new NativeBridge();
        semantics.store = jni;
        // store is the FlutterJNI that records each call; with no argument the recorded triple has
        // null in the last slot.
        semantics.dispatchSemanticsAction(3, Action.TAP);
        semantics.dispatchSemanticsAction(4, Action.SET_TEXT, "Rs 250");
        assertArrayEquals(new Object[] { 3, Action.TAP, null }, jni.semanticsActions.get(0));
        assertArrayEquals(new Object[] { 4, Action.SET_TEXT, "Rs 250" }, jni.semanticsActions.get(1));
    }
}
