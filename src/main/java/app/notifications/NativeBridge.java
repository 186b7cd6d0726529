package app.notifications;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.NotificationListenerService;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import binary.Reply;

import channel.DeferredTask;
import channel.MethodCall;
import channel.MethodCallHandler;
import channel.StoreOwner;

import collection.Cache;
import collection.CompactSet;

import compat.NotificationApi26;
import compat.NotificationApi29;
import compat.NotificationHelper;

import engine.EngineComponent;

import evaluation.EvaluationException;
import evaluation.Node;

import expressions.Operator;

import fonts.TypefaceLoader;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.editing.InputConnectionAdaptor;
import io.flutter.plugin.editing.TextInputPlugin;
import io.flutter.view.AccessibilityBridge;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import json.JsonParseException;

import keyboard.HostView;
import keyboard.KeyEventRecord;
import keyboard.KeyResponder;
import keyboard.ResponseCallback;
import keyboard.ViewDelegate;

import layout.WindowLayout;

import loader.EngineLoader;

import messages.BinaryHandler;
import messages.CallCodec;
import messages.EventSinkImpl;
import messages.JsonFilter;

import net.abdus.expense_tracker.MainActivity;
import net.abdus.expense_tracker.PaymentNotificationListener;
import net.abdus.expense_tracker.R;

import operators.BasicOperators;
import operators.CommonOperators;
import operators.CoreOperators;
import operators.PresetOperators;
import operators.SimpleOperators;
import operators.SingleOperator;
import operators.StandardOperators;
import operators.StockOperators;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

import res.FontFamilyEntry;
import res.FontFamilyParser;

import results.MethodResult;
import results.StreamTarget;

import support.ChannelSetup;
import support.NotificationApi36;
import support.SharedHolder;

import tasks.BridgeCallback;
import tasks.BridgeTask;

import threads.BackgroundThread;

import tree.TreeBuilder;

import util.CompatUtils;

import widget.FontCallback;

import windows.LayoutListener;
import windows.LayoutListenerRegistry;

import workers.WorkerThreadFactory;

/**
 * One class serves several unrelated roles, and the constructor that built an instance decides
 * which. The fields context, store and extra are reused with different types in each role. Every
 * method casts them to the types its own role stored, so calling a method on an instance built for
 * another role throws ClassCastException.
 */
public final class NativeBridge implements MethodCallHandler, BinaryHandler, JsonFilter {

    public static NativeBridge instance;

    // What these fields hold depends on the constructor that created this instance.
    public Object context;

    /**
     * Kind 9 only creates a queue in context, leaving store and extra null. Any other kind builds
     * an operator registry keyed by operator.key(). A later register with the same key replaces
     * the earlier entry, so order matters where keys collide.
     */
    public NativeBridge(int kind) {
        switch (kind) {
            case 9:
                context = new ConcurrentLinkedQueue<>();
                return;
            default:
                context = new ConcurrentHashMap<>();
                store = new ConcurrentHashMap<>();
                register(CoreOperators.ADD);
                register(CoreOperators.SUBTRACT);
                register(CoreOperators.MULTIPLY);
                register(CoreOperators.DIVIDE);
                register(CoreOperators.MODULO);
                register(CoreOperators.MIN);
                register(CoreOperators.MAX);
                register(BasicOperators.GT);
                register(BasicOperators.GTE);
                register(BasicOperators.LT);
                register(BasicOperators.LTE);
                register(SimpleOperators.IF);
                register(SimpleOperators.TERNARY);
                register(CommonOperators.EQUALITY);
                register(StandardOperators.INEQUALITY);
                register(CommonOperators.STRICT_EQUALITY);
                register(StandardOperators.STRICT_INEQUALITY);
                register(PresetOperators.NOT);
                register(PresetOperators.DOUBLE_NOT);
                register(StockOperators.AND);
                register(StockOperators.OR);
                register(SingleOperator.INSTANCE);
                register(StandardOperators.MAP);
                register(StandardOperators.FILTER);
                register(StandardOperators.REDUCE);
                register(StandardOperators.ALL);
                register(StockOperators.SOME);
                register(StockOperators.NONE);
                register(CommonOperators.MERGE);
                register(CommonOperators.IN);
                register(CommonOperators.CONCATENATE);
                register(CommonOperators.SUBSTRING);
                register(PresetOperators.MISSING);
                register(PresetOperators.MISSING_SOME);
                return;
        }
    }

    /**
     * The first call builds the engine loader and its cached thread pool; later calls return the
     * same instance. This role uses context for the loader, store for the component and extra for
     * the executor.
     */
    public static NativeBridge getInstance() {
        if (instance == null) {
            EngineComponent component = new EngineComponent(21);
            WorkerThreadFactory threadFactory = new WorkerThreadFactory();
            threadFactory.threadCount = 0;
            ExecutorService service = Executors.newCachedThreadPool(threadFactory);
            FlutterJNI jni = new FlutterJNI();
            EngineLoader loader = new EngineLoader();
            loader.initialized = false;
            loader.jni = jni;
            loader.executor = service;
            NativeBridge bridge = new NativeBridge();
            bridge.context = loader;
            bridge.store = component;
            bridge.extra = service;
            instance = bridge;
        }
        return instance;
    }

    /**
     * The returned instance wraps a styled-attribute array; call recycle() once done with it.
     */
    public static NativeBridge obtain(Context context, AttributeSet set, int[] attrs, int defStyleAttr) {
        return new NativeBridge(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0));
    }

    /**
     * The rules follow the value's runtime type. Null, NaN, zero (including -0.0), an empty
     * string, an empty collection and an empty array are false. Infinities are true. Any other
     * object is true, including an empty map and the string "false".
     */
    public static boolean isTruthy(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            if (value instanceof Double) {
                Double number = (Double) value;
                if (number.isNaN()) {
                    return false;
                }
                if (number.isInfinite()) {
                    return true;
                }
            }
            if (value instanceof Float) {
                Float number = (Float) value;
                if (number.isNaN()) {
                    return false;
                }
                if (number.isInfinite()) {
                    return true;
                }
            }
            return ((Number) value).doubleValue() != 0.0;
        }
        if (value instanceof String) {
            return !((String) value).isEmpty();
        }
        if (value instanceof Collection) {
            return !((Collection) value).isEmpty();
        }
        if (value.getClass().isArray()) {
            return Array.getLength(value) > 0;
        }
        return true;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        Context context = (Context) this.context;
        String method = call.method;
        if (method != null) {
            switch (method) {
                case "requestPostNotifications":
                    // POST_NOTIFICATIONS is a runtime permission only from API 33; below that, the
                    // app can only report whether notifications are enabled.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        requestPermissions(new String[] { "android.permission.POST_NOTIFICATIONS" }, "android.permission.POST_NOTIFICATIONS", result);
                    } else {
                        result.success(new NotificationHelper(context).manager.areNotificationsEnabled());
                    }
                    return;
                case "postPaymentAlert":
                {
                    // A missing id becomes 0. Posting again with the same id replaces the earlier
                    // alert. A non-Integer id throws ClassCastException.
                    Integer idArg = (Integer) call.argument("id");
                    int id = idArg != null ? idArg : 0;
                    String title = (String) call.argument("title");
                    if (title == null) { title = ""; }
                    String body = (String) call.argument("body");
                    if (body == null) { body = ""; }

                    NotificationManager nm = context.getSystemService(NotificationManager.class);
                    // On API 26+ a notification must name an existing channel before it is posted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ChannelSetup.prepare();
                        NotificationChannel ch = ChannelSetup.createChannel();
                        ChannelSetup.configure(ch);
                        nm.createNotificationChannel(ch);
                    }

                    // The launch intent can be null; the alert then opens nothing when tapped.
                    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    PendingIntent pi = null;
                    if (launch != null) {
                        // Request code 0 with FLAG_UPDATE_CURRENT makes every alert share one
                        // PendingIntent. FLAG_IMMUTABLE satisfies the mutability requirement on
                        // newer API levels.
                        pi = PendingIntent.getActivity(context, 0, launch,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    }

                    List actions = new ArrayList();
                    List people = new ArrayList();
                    List invisibleActions = new ArrayList();
                    Bundle extras = new Bundle();
                    Notification n = new Notification();
                    n.when = System.currentTimeMillis();
                    n.audioStreamType = Notification.STREAM_DEFAULT;
                    List personKeys = new ArrayList();
                    n.icon = R.drawable.ic_stat_payment;

                    CharSequence titleArg = title;
                    CharSequence bodyArg = body;
                    // Title and body are cut to 5120 characters; a 6000-character body keeps its
                    // first 5120.
                    if (titleArg.length() > 5120) {
                        titleArg = titleArg.subSequence(0, 5120);
                    }
                    if (bodyArg.length() > 5120) {
                        bodyArg = bodyArg.subSequence(0, 5120);
                    }
                    n.flags |= Notification.FLAG_AUTO_CANCEL;

                    Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? NotificationApi26.createBuilder(context)
                            : new Notification.Builder(context);
                    // Most values come from the blank Notification above, so they are nulls or
                    // zeros. Of the flag bits, only auto-cancel is set.
                    Notification.Builder b = builder
                            .setWhen(n.when)
                            .setSmallIcon(n.icon, n.iconLevel)
                            .setContent(n.contentView)
                            .setTicker(n.tickerText, null)
                            .setVibrate(n.vibrate)
                            .setLights(n.ledARGB, n.ledOnMS, n.ledOffMS)
                            .setOngoing((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                            .setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                            .setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                            .setDefaults(n.defaults)
                            .setContentTitle(titleArg)
                            .setContentText(bodyArg)
                            .setContentInfo(null)
                            .setContentIntent(pi)
                            .setDeleteIntent(n.deleteIntent)
                            .setFullScreenIntent(null, (n.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                            .setNumber(0)
                            .setProgress(0, 0, false)
                            .setLargeIcon((Icon) null)
                            .setSubText(null)
                            .setUsesChronometer(false)
                            .setPriority(Notification.PRIORITY_DEFAULT);

                    Iterator actIt = actions.iterator();
                    if (actIt.hasNext()) {
                        actIt.next().getClass();
                        throw new ClassCastException();
                    }

                    b.setShowWhen(true)
                            .setLocalOnly(false)
                            .setGroup(null)
                            .setSortKey(null)
                            .setGroupSummary(false)
                            .setCategory(null)
                            .setColor(Notification.COLOR_DEFAULT)
                            .setVisibility(Notification.VISIBILITY_PRIVATE)
                            .setPublicVersion(null)
                            .setSound(n.sound, n.audioAttributes);
                    List personList;
                    // Below API 28 the two person lists are merged through a set to drop
                    // duplicates; from 28 personKeys is used as it is.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        int size = people.size();
                        ArrayList popList = new ArrayList<>(size);
                        Iterator peopleIt = people.iterator();
                        if (peopleIt.hasNext()) {
                            peopleIt.next().getClass();
                            throw new ClassCastException();
                        }
                        int popSize = popList.size();
                        CompactSet merged = new CompactSet(personKeys.size() + popSize);
                        merged.addAll(popList);
                        merged.addAll(personKeys);
                        personList = new ArrayList<>(merged);
                    } else {
                        personList = personKeys;
                    }
                    if (!personList.isEmpty()) {
                        for (String person : (List<String>) personList) {
                            b.addPerson(person);
                        }
                    }

                    Bundle carExtras;
                    if (invisibleActions.size() > 0) {
                        carExtras = new Bundle();
                        Bundle carExt = carExtras.getBundle("android.car.EXTENSIONS");
                        if (carExt == null) { carExt = new Bundle(); }
                        Bundle carNew = new Bundle(carExt);
                        Bundle unreadExt = new Bundle();
                        if (invisibleActions.size() > 0) {
                            if (invisibleActions.get(0) == null) {
                                throw null;
                            }
                            throw new ClassCastException();
                        }
                        carExt.putBundle("invisible_actions", unreadExt);
                        carNew.putBundle("invisible_actions", unreadExt);
                        carExtras.putBundle("android.car.EXTENSIONS", carExt);
                        extras.putBundle("android.car.EXTENSIONS", carNew);
                    } else {
                        carExtras = null;
                    }
                    b.setExtras(carExtras);
                    b.setRemoteInputHistory((CharSequence[]) null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationApi26.setBadgeIconType(b);
                        NotificationApi26.setSettingsText(b);
                        NotificationApi26.setShortcutId(b);
                        NotificationApi26.setTimeoutAfter(b);
                        NotificationApi26.setGroupAlertBehavior(b);
                        // The literal is never empty, so on API 26+ sound, lights and vibration
                        // are always cleared here and alerting is left to the channel.
                        if (!TextUtils.isEmpty("payments")) {
                            b.setSound(null)
                                    .setDefaults(0)
                                    .setLights(0, 0, 0)
                                    .setVibrate(null);
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        Iterator peopleIt = people.iterator();
                        if (peopleIt.hasNext()) {
                            peopleIt.next().getClass();
                            throw new ClassCastException();
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        NotificationApi29.setAllowSystemGeneratedContextualActions(b);
                        NotificationApi29.setBubbleMetadata(b);
                    }
                    if (Build.VERSION.SDK_INT >= 36) {
                        NotificationApi36.apply(builder);
                    }

                    // A SecurityException while posting is swallowed, and the call still reports
                    // success, whether or not the alert appeared.
                    Notification notif = b.build();
                    try {
                        NotificationHelper compat = new NotificationHelper(context);
                        compat.notify(id, notif);
                    } catch (SecurityException ignored) {
                    }
                    result.success(null);
                    return;
                }
                case "requestSms":
                    requestPermissions(new String[] { "android.permission.READ_SMS", "android.permission.RECEIVE_SMS" }, "android.permission.READ_SMS", result);
                    return;
                case "isNotificationAccessGranted":
                    // Access counts as granted only when this package name is among the enabled
                    // listener packages.
                    Set set = NotificationHelper.enabledListenerPackages(context);
                    result.success(set.contains(context.getPackageName()));
                    return;
                case "isReceiveSmsGranted":
                    result.success(hasPermission("android.permission.RECEIVE_SMS"));
                    return;
                case "canPostNotifications":
                    result.success(new NotificationHelper(context).manager.areNotificationsEnabled());
                    return;
                case "openNotificationAccessSettings":
                    context.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    result.success(null);
                    return;
                case "readSms":
                {
                    // A missing sinceMillis means 0. Number accepts either Integer or Long from
                    // the codec.
                    Number sinceArg = (Number) call.argument("sinceMillis");
                    long sinceMs = sinceArg != null ? sinceArg.longValue() : 0;
                    new BackgroundThread(new BridgeCallback(new BridgeTask(this, sinceMs, 2), this, result)).start();
                    return;
                }
                case "fetchNotifications":
                {
                    Number afterIdArg = (Number) call.argument("afterId");
                    long afterId = afterIdArg != null ? afterIdArg.longValue() : 0;
                    new BackgroundThread(new BridgeCallback(new BridgeTask(this, afterId, 0), this, result)).start();
                    return;
                }
                case "ackNotifications":
                {
                    // upToId is required; a null argument throws before any work starts.
                    Object upToArg = call.argument("upToId");
                    long upToId = ((Number) upToArg).longValue();
                    new BackgroundThread(new BridgeCallback(new BridgeTask(this, upToId, 1), this, result)).start();
                    return;
                }
                case "isSmsGranted":
                    result.success(hasPermission("android.permission.READ_SMS"));
                    return;
                case "rebindListener":
                    NotificationListenerService.requestRebind(new ComponentName(context, PaymentNotificationListener.class));
                    result.success(null);
                    return;
            }
        }
        result.notImplemented();
    }

    /**
     * If every permission is already granted, this answers true without prompting. Otherwise it
     * needs the Activity in store; without one it reports the probe permission's current state.
     * Only one prompt callback is kept, so a new request cancels any pending one. The whole array
     * is requested, not just the missing entries.
     */
    public void requestPermissions(String[] perms, String probe, MethodResult result) {
        for (String p : perms) {
            if (!hasPermission(p)) {
                Activity activity = (Activity) this.store;
                if (activity == null) {
                    result.success(hasPermission(probe));
                    return;
                }
                BridgeCallback cb = new BridgeCallback(result, this, probe);
                BridgeCallback prev = CompatUtils.pendingPermissionCallback;
                if (prev != null) { prev.cancel(); }
                CompatUtils.pendingPermissionCallback = cb;
                CompatUtils.requestPermissions(activity, perms, 4201);
                return;
            }
        }
        result.success(true);
    }

    public boolean hasPermission(String perm) {
        return CompatUtils.checkSelfPermission((Context) context, perm) == PackageManager.PERMISSION_GRANTED;
    }

    public Object store;

    /**
     * This is the method-channel role: an app context, the activity used for permission prompts,
     * and a main-thread Handler.
     */
    public NativeBridge(Context context, MainActivity mainActivity) {
        this.context = context;
        this.store = mainActivity;
        this.extra = new Handler(Looper.getMainLooper());
    }

    /**
     * The store must already be the registry map. Clearing extra forces apply to rebuild its
     * evaluator over the updated registry.
     */
    public void register(Operator operator) {
        ((ConcurrentHashMap) this.store).put(operator.key(), operator);
        this.extra = null;
    }

    public Object extra;

    /**
     * This role uses context for the JSON key, store for the value to drop and extra for the
     * owning store. An array of one entry or fewer is removed entirely, along with its stored
     * entries, whatever that entry is. A missing key or a non-array value takes the same path
     * through the JSONException branch.
     */
    @Override
    public JSONObject filter(JSONObject object) {
        Object value = store;
        StoreOwner owner = (StoreOwner) extra;
        String key = (String) this.context;
        try {
            JSONArray jsonArray = object.getJSONArray(key);
            JSONArray array = new JSONArray();
            if (jsonArray.length() <= 1) {
                object.remove(key);
                owner.storage.clear(key);
                return object;
            }
            // Matching uses equals, so every copy is dropped: ["a","b","a"] with value "a" becomes
            // ["b"]. An Integer 1 does not equal a Long 1.
            for (int index = 0; index < jsonArray.length(); index++) {
                if (!jsonArray.get(index).equals(value)) {
                    array.put(jsonArray.get(index));
                }
            }
            object.put(key, array);
            owner.storage.removeValue(value, key);
            return object;
        } catch (JSONException ex) {
            object.remove(key);
            owner.storage.clear(key);
            return object;
        }
    }

    /**
     * Parsed trees are cached by the exact expression string, and "$" is the root path. A parse
     * failure is wrapped in EvaluationException and not cached. Two threads missing at once may
     * both parse; the later put wins, and the trees are equivalent.
     */
    public Object apply(String expression, HashMap data) throws EvaluationException {
        ConcurrentHashMap parsed = (ConcurrentHashMap) this.context;
        if (!parsed.containsKey(expression)) {
            Node node;
            try {
                node = TreeBuilder.build(CompatUtils.parseJson(expression), "$");
            } catch (JsonParseException ex) {
                throw new EvaluationException(ex);
            }
            parsed.put(expression, node);
        }
        if (extra == null) {
            extra = new SharedHolder((ConcurrentHashMap) store);
        }
        return ((SharedHolder) extra).evaluate((Node) parsed.get(expression), data, "$");
    }

    public void dispatchSemanticsAction(int nodeId, AccessibilityBridge.Action action) {
        ((FlutterJNI) store).dispatchSemanticsAction(nodeId, action);
    }

    public void dispatchSemanticsAction(int nodeId, AccessibilityBridge.Action action, Serializable args) {
        ((FlutterJNI) store).dispatchSemanticsAction(nodeId, action, args);
    }

    /**
     * A referenced resource is resolved through CompatUtils first. The TypedArray's own value is
     * used when there is no resource id or the lookup yields null, for example with an inline
     * color literal.
     */
    public ColorStateList getColorStateList(int index) {
        TypedArray array = (TypedArray) store;
        if (array.hasValue(index)) {
            int resourceId = array.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList list = CompatUtils.getColorStateList((Context) context, resourceId);
                if (list != null) {
                    return list;
                }
            }
        }
        return array.getColorStateList(index);
    }

    /**
     * Unlike getColorStateList, a resource-id lookup returns its result even when that result is
     * null.
     */
    public Drawable getDrawable(int index) {
        TypedArray array = (TypedArray) store;
        if (array.hasValue(index)) {
            int resourceId = array.getResourceId(index, 0);
            if (resourceId != 0) {
                return CompatUtils.getDrawable((Context) context, resourceId);
            }
        }
        return array.getDrawable(index);
    }

    /**
     * Returns null when there is no resource id, when the context is restricted, when the path is
     * outside "res/", or when loading fails. In each of those cases except the first two,
     * callback.onFailed() runs. A resource whose value has no string throws NotFoundException. The
     * TypedValue in extra is created once and reused.
     */
    public Typeface getFont(int index, int style, FontCallback callback) {
        int resourceId = ((TypedArray) store).getResourceId(index, 0);
        Typeface typeface = null;
        if (resourceId != 0) {
            if (extra == null) {
                extra = new TypedValue();
            }
            Context appContext = (Context) this.context;
            TypedValue value = (TypedValue) extra;
            if (!appContext.isRestricted()) {
                Resources resources = appContext.getResources();
                resources.getValue(resourceId, value, true);
                CharSequence string = value.string;
                if (string == null) {
                    throw new Resources.NotFoundException("Resource \"" + resources.getResourceName(resourceId) + "\" ("
                            + Integer.toHexString(resourceId) + ") is not a Font: " + value);
                }
                String path = string.toString();
                if (!path.startsWith("res/")) {
                    callback.onFailed();
                } else {
                    int assetCookie = value.assetCookie;
                    Cache cache = TypefaceLoader.cache;
                    // The cache key combines resources, id, path, asset cookie and style, so the
                    // same file at another style loads separately.
                    Typeface cached = (Typeface) cache.get(TypefaceLoader.cacheKey(resources, resourceId, path, assetCookie, style));
                    if (cached != null) {
                        // Success is reported by posting to the main looper, never inline, even
                        // when the typeface is also returned directly.
                        new Handler(Looper.getMainLooper()).post(new DeferredTask(12, callback, cached));
                        typeface = cached;
                    } else {
                        try {
                            if (path.toLowerCase().endsWith(".xml")) {
                                FontFamilyEntry family = FontFamilyParser.parse(resources.getXml(resourceId), resources);
                                if (family == null) {
                                    Log.e("ResourcesCompat", "Failed to find font-family tag");
                                    callback.onFailed();
                                    return typeface;
                                }
                                // XML font families are handed off whole; that call's result and
                                // callback stand in for the code below.
                                return TypefaceLoader.createFromFamily(appContext, family, resources, resourceId, path, assetCookie, style, callback);
                            }
                            Typeface loaded = TypefaceLoader.impl.createFromFontFile(appContext, resources, resourceId, path, style);
                            if (loaded != null) {
                                cache.put(TypefaceLoader.cacheKey(resources, resourceId, path, assetCookie, style), loaded);
                            }
                            if (loaded != null) {
                                new Handler(Looper.getMainLooper()).post(new DeferredTask(12, callback, loaded));
                            } else {
                                callback.onFailed();
                            }
                            return loaded;
                        } catch (XmlPullParserException ex) {
                            Log.e("ResourcesCompat", "Failed to parse xml resource ".concat(path), ex);
                        } catch (IOException ex) {
                            Log.e("ResourcesCompat", "Failed to read xml resource ".concat(path), ex);
                        }
                        callback.onFailed();
                    }
                }
                return typeface;
            }
        }
        return null;
    }

    /**
     * Events in the store set are ones this object re-sent itself. Removing the event both tests
     * for it and clears the mark, so a re-sent event returns false exactly once and falls through
     * to normal view handling instead of looping. Any other event is offered to every responder
     * and reported as consumed. With no responders it is re-sent straight away.
     */
    public boolean handleEvent(KeyEvent event) {
        KeyResponder[] responders = (KeyResponder[]) this.context;
        boolean redispatched = ((HashSet) store).remove(event);
        if (redispatched) {
            return false;
        }
        if (responders.length > 0) {
            KeyEventRecord record = new KeyEventRecord(this, event);
            for (KeyResponder responder : responders) {
                responder.handleEvent(event, new ResponseCallback(record));
            }
            return true;
        }
        redispatch(event);
        return true;
    }

    /**
     * Event-channel protocol. "listen" replaces any active sink, detaching the old one from the
     * target first. "cancel" clears the sink. Any other method gets a null reply. The extra field
     * is another instance whose store holds the channel name and whose extra holds the codec.
     */
    @Override
    public void onMessage(ByteBuffer buffer, Reply reply) {
        AtomicReference activeSink = (AtomicReference) store;
        SharedHolder holder = (SharedHolder) this.context;
        NativeBridge channelInfo = (NativeBridge) extra;
        String name = (String) channelInfo.store;
        CallCodec codec = (CallCodec) channelInfo.extra;
        String method = codec.decodeCall(buffer).method;
        if (method.equals("listen")) {
            EventSinkImpl sink = new EventSinkImpl(this);
            if (activeSink.getAndSet(sink) != null) {
                try {
                    ((StreamTarget) holder.target).sink = null;
                } catch (RuntimeException ex) {
                    Log.e("EventChannel#" + name, "Failed to close existing event stream", ex);
                }
            }
            try {
                ((StreamTarget) holder.target).sink = sink;
                reply.send(codec.encodeSuccess(null));
            } catch (RuntimeException ex) {
                // The sink is reset after a failed open, so a later "cancel" reports that there is
                // no active stream.
                activeSink.set(null);
                Log.e("EventChannel#" + name, "Failed to open event stream", ex);
                reply.send(codec.encodeError("error", ex.getMessage(), null));
            }
        } else {
            if (!method.equals("cancel")) {
                reply.send(null);
                return;
            }
            if (activeSink.getAndSet(null) != null) {
                try {
                    ((StreamTarget) holder.target).sink = null;
                    reply.send(codec.encodeSuccess(null));
                } catch (RuntimeException ex) {
                    Log.e("EventChannel#" + name, "Failed to close event stream", ex);
                    reply.send(codec.encodeError("error", ex.getMessage(), null));
                }
            } else {
                reply.send(codec.encodeError("error", "No active stream to cancel", null));
            }
        }
    }

    /**
     * Arrow keys, Enter and printable characters are applied directly to the active text input.
     * Anything else is marked in the set before it goes to the root view, so handleEvent can
     * recognise it and let it pass. If the mark is still there after dispatch, handleEvent never
     * saw the event. Without a delegate the event is neither applied nor re-sent.
     */
    public void redispatch(KeyEvent event) {
        HashSet redispatched = (HashSet) store;
        ViewDelegate delegate = (ViewDelegate) extra;
        if (delegate != null) {
            HostView view = (HostView) delegate;
            TextInputPlugin textInput = view.textInput;
            boolean acceptingText = textInput.inputMethodManager.isAcceptingText();
            boolean handled = false;
            if (acceptingText) {
                InputConnectionAdaptor connection = textInput.lastInputConnection;
                if (connection != null) {
                    SpannableStringBuilder editable = connection.editable;
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            handled = connection.handleHorizontalMovement(true, event.isShiftPressed());
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            handled = connection.handleHorizontalMovement(false, event.isShiftPressed());
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                            handled = connection.handleVerticalMovement(true, event.isShiftPressed());
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            handled = connection.handleVerticalMovement(false, event.isShiftPressed());
                        } else {
                            EditorInfo editorInfo;
                            // Enter sends the editor action unless the field is multi-line.
                            if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER)
                                    && ((editorInfo = connection.editorInfo).inputType & InputType.TYPE_TEXT_FLAG_MULTI_LINE) == 0) {
                                // The low byte of imeOptions holds the editor action id.
                                connection.performEditorAction(editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION);
                                handled = true;
                            } else {
                                // Both selection ends are -1 when the text has no selection, and
                                // getUnicodeChar() is 0 for non-printing keys; either case falls
                                // through to re-sending.
                                int selectionStart = Selection.getSelectionStart(editable);
                                int selectionEnd = Selection.getSelectionEnd(editable);
                                int unicodeChar = event.getUnicodeChar();
                                if (selectionStart >= 0 && selectionEnd >= 0 && unicodeChar != 0) {
                                    int min = Math.min(selectionStart, selectionEnd);
                                    int max = Math.max(selectionStart, selectionEnd);
                                    // The batch makes the delete and insert reach the framework as
                                    // one edit. Example: with the selection 2..5, typing 'x'
                                    // deletes three characters, inserts at 2, and puts the cursor
                                    // at 3.
                                    connection.beginBatchEdit();
                                    if (min != max) {
                                        editable.delete(min, max);
                                    }
                                    editable.insert(min, String.valueOf((char) unicodeChar));
                                    int cursor = min + 1;
                                    connection.setSelection(cursor, cursor);
                                    connection.endBatchEdit();
                                    handled = true;
                                }
                            }
                        }
                    }
                }
            }
            if (!handled) {
                redispatched.add(event);
                view.getRootView().dispatchKeyEvent(event);
                if (redispatched.remove(event)) {
                    Log.w("KeyboardManager", "A redispatched key event was consumed before reaching KeyboardManager");
                }
            }
        }
    }

    /**
     * The lock guards only the layout map. An unchanged layout notifies nobody. Listeners are
     * called after the lock is released, so a slow callback does not block other updates. Weak
     * keys let finished activities drop out of the map.
     */
    public void onLayoutChanged(Activity activity, WindowLayout newLayout) {
        WeakHashMap layouts = (WeakHashMap) extra;
        ReentrantLock lock = (ReentrantLock) store;
        lock.lock();
        try {
            if (newLayout.equals(layouts.get(activity))) {
                return;
            }
            layouts.put(activity, newLayout);
        } finally {
            lock.unlock();
        }
        // Only listeners bound to this activity are updated; iterating the copy-on-write list
        // tolerates listeners being added or removed meanwhile.
        for (LayoutListener listener : ((LayoutListenerRegistry) ((SharedHolder) this.context).target).listeners) {
            if (!listener.activity.equals(activity)) {
                continue;
            }
            listener.lastLayout = newLayout;
            listener.callback.accept(newLayout);
        }
    }

    /**
     * After this the TypedArray must not be read; the getters above would fail.
     */
    public void recycle() {
        ((TypedArray) store).recycle();
    }

    /**
     * This is the styled-attribute role; extra is only set later by getFont.
     */
    public NativeBridge(Context context, TypedArray attributes) {
        this.context = context;
        this.store = attributes;
    }

    /**
     * No field is set here; the caller fills them in, as getInstance does.
     */
    public NativeBridge() {}
}
