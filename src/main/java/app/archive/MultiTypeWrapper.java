/*
 * A single wrapper class serving many roles. The payload's runtime type, fixed at construction,
 * decides which methods can run without a ClassCastException, while kind switches behaviour only
 * in onApplyWindowInsets and toString. Constructors set the pair together: kind 17 holds a
 * ConsentType EnumMap, kind 15 a StringBuilder for query strings, kind 27 a j_2 whose c field is
 * pointed back at the wrapper, kind 8 a GestureHandler, and kind 6 a SourceWrapper. Other methods
 * cast payload to an int-keyed listener map, WriterOptions, AppCheckState, CoordinatorLayout,
 * ArticleFragment and more. Every Key-based method delegates to GsonDecoder with this wrapper.
 */
package app.archive;

import measurement.ConsentSource;
import measurement.ConsentType;
import measurement.Dispatchable;
import measurement.EventSink;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.internal.GenericIdpActivity;
import com.google.gson.JsonIOException;
import com.google.protobuf.A_2;
import com.google.protobuf.b_2;
import com.google.protobuf.e0_2;
import com.google.protobuf.h_2;
import com.google.protobuf.j_2;
import com.google.protobuf.k_2;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import configutil.GsonDecoder;
import config.Delegate;
import config.DelegateHolder;
import config.Key;
import config.Source;
import config.Value;
import fragments.PendingRequest;
import fragments.RequestHolder;
import idp.IdpConfig;
import holders.ResultHolder;
import providers.ResultSource;
import util.ObjectUtil;
import app.article.ArticleFragment;
import com.google.android.gms.common.internal.Preconditions;
import app.insets.InsetsBuilderImpl;
import app.insets.InsetsListener;
import app.insets.ViewCompatState;
import app.insets.ViewUtils;
import app.insets.WindowInsetsCompat;
import logging.Logger2;
import json.JsonEncoder;
import json.WriterOptions;
import tokens.TokenListener;
import coordinator.CoordinatorParams;
import gestures.GestureHandler;
import windowing.InsetsComputer;
import windowing.SourceWrapper;
import util.StringUtils;
import windowing.WindowHolder;
import image.StatusListener;
import results.Result;
import connection.AppCheckProvider;
import common.Guards;
import androidx.appcompat.view.menu.MenuBuilder;
import menu.MenuCallback;
import reporting.ErrorReporter;
import callbacks.ResultsListener;
import database.AppCheckState;
import database.ValueProvider;
import lifecycle.Lifecycle;
import androidx.core.util.ObjectsCompat;
import util.holder.ValueHolder;
import app.callback.CallbackDispatcher;
import supply.Supplier;
import supply.SupplierFactory;
import supply.SupplierSource;

// Shared adapter whose behaviour depends on kind and the type held in payload.
public class MultiTypeWrapper implements InsetsListener, MenuCallback, ErrorReporter, DelegateHolder, TokenListener, ResultsListener, Dispatchable, SupplierSource, Continuation, ValueProvider, ResultSource, Lifecycle {
    /**
     * Not final, so it can change after construction while payload stays fixed.
     * onApplyWindowInsets treats 1 as the InsetsComputer path and any other value as the
     * CoordinatorLayout path.
     */
    public int kind;
    /**
     * Each method casts this without checking, so callers must pair every method with a wrapper
     * built around the matching type.
     */
    public final Object payload;
    // The insets last applied to the coordinator layout (its own field is private to the library).
    private WindowInsetsCompat lastInsets;

    /**
     * Kind 17 gets an empty ConsentType EnumMap. Every other kind gets an empty HashMap, which the
     * listener methods use as a map from boxed int to WeakHashMap.
     */
    public MultiTypeWrapper(int i) {
        this.kind = i;
        if (i != 17) {
            this.payload = new HashMap();
        } else {
            this.payload = new EnumMap(ConsentType.class);
        }
    }

    // Parses "1" followed by one source code per consent type; anything else yields an empty map.
    public static MultiTypeWrapper fromString(String consentString) {
        EnumMap enumMap = new EnumMap(ConsentType.class);
        // The string must be longer than the number of consent types and start with '1'. With 3
        // types, a 4-character string starting with '1' passes, while "1ab" or a string starting
        // with '0' yields kind 17 with an empty map. Characters past the needed ones are ignored.
        if (consentString.length() <= ConsentType.values().length || consentString.charAt(0) != '1') {
            return new MultiTypeWrapper(17);
        }
        // Index 0 holds the leading '1', so the first type in enum order reads index 1, the next
        // reads index 2, and so on.
        int i = 1;
        for (ConsentType consentType : ConsentType.values()) {
            int i2 = i + 1;
            char charAt = consentString.charAt(i);
            // The first ConsentSource whose code equals the character wins. An unmatched character
            // leaves the entry UNSET rather than failing.
            ConsentSource consentSource = ConsentSource.UNSET;
            ConsentSource[] values = ConsentSource.values();
            int length = values.length;
            int i3 = 0;
            while (true) {
                if (i3 >= length) {
                    break;
                }
                ConsentSource candidate = values[i3];
                if (candidate.code == charAt) {
                    consentSource = candidate;
                    break;
                }
                i3++;
            }
            enumMap.put(consentType, consentSource);
            i = i2;
        }
        // The EnumMap constructor copies these entries into the wrapper's own fresh map.
        return new MultiTypeWrapper(enumMap);
    }


    /**
     * Reads the local_testing_dir string from this app's own ApplicationInfo meta-data. It returns
     * null when the lookup throws NameNotFoundException, when there is no meta-data, or when the
     * key is absent.
     */
    public static String getLocalTestingDir(Context context) {
        BaseBundle metaData;
        try {
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
        } catch (PackageManager.NameNotFoundException unused) {
            return null;
        }
        if (metaData == null) {
            return null;
        }
        return metaData.getString("local_testing_dir");
    }


    /**
     * This and the other Key-based interface methods hand this wrapper to GsonDecoder static
     * methods, so their behaviour lives there.
     */
    @Override
    public final Set collectKeys() {
        return GsonDecoder.collect(this);
    }

    @Override
    public final Object resolveValue(Key key, Value x) {
        return GsonDecoder.resolve(this, key, x);
    }

    @Override
    public final Value lookupBinding(Key key) {
        return GsonDecoder.lookup(this, key);
    }

    /**
     * Always reports the selection as not handled.
     */
    @Override
    public final boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        return false;
    }

    /**
     * Payload is a WindowHolder. A showing overflow reports panel 108 closed. Otherwise the panel
     * is opened only when the callback's onPreparePanel with feature 0 returns true.
     */
    @Override
    public final void togglePanel(MenuBuilder menuBuilder) {
        if (((WindowHolder) this.payload).toolbar.presenter.isShowingOverflow()) {
            ((WindowHolder) this.payload).callback.onPanelClosed(108, menuBuilder);
        } else if (((WindowHolder) this.payload).callback.onPreparePanel(0, null, menuBuilder)) {
            ((WindowHolder) this.payload).callback.onMenuOpened(108, menuBuilder);
        }
    }

    @Override
    public final Set getSetFor(Key key) {
        return GsonDecoder.setFor(this, key);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        switch (this.kind) {
            default:
                // Any kind other than 1 lands here and treats payload as a CoordinatorLayout.
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.payload;
                // Insets equal to the last applied ones are returned without relayout.
                // ObjectsCompat.equals also copes with the initially null lastInsets.
                if (!ObjectsCompat.equals(this.lastInsets, windowInsetsCompat)) {
                    this.lastInsets = windowInsetsCompat;
                    // The layout keeps drawing when there is a top inset or a background; with
                    // neither, setWillNotDraw(true) lets it skip drawing.
                    boolean drawStatusBar = windowInsetsCompat.getTop() > 0;
                    coordinatorLayout.setWillNotDraw(!drawStatusBar && coordinatorLayout.getBackground() == null);
                    InsetsBuilderImpl impl = windowInsetsCompat.impl;
                    // Children are scanned only when the insets are not consumed. The scan stops
                    // at the first child that fits system windows, has a CoordinatorParams
                    // behavior, and finds the insets consumed.
                    if (!impl.isConsumed()) {
                        int childCount = coordinatorLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = coordinatorLayout.getChildAt(i);
                            WeakHashMap weakHashMap = ViewCompatState.tags;
                            if (ViewUtils.getFitsSystemWindows(childAt) && ((CoordinatorParams) childAt.getLayoutParams()).behavior != null && impl.isConsumed()) {
                                break;
                            }
                        }
                    }
                    // A relayout is requested after every change of insets, whether or not they
                    // were consumed.
                    coordinatorLayout.requestLayout();
                }
                return windowInsetsCompat;
            // Payload is an InsetsComputer whose result replaces only the top inset. For example,
            // top 24 computed as 0 gives (left, 0, right, bottom), and an equal value keeps the
            // original object. The result then goes through ViewCompatState.applyInsets for this
            // view.
            case 1:
                int top = windowInsetsCompat.getTop();
                int computeInsets = ((InsetsComputer) this.payload).computeInsets(windowInsetsCompat, null);
                if (top != computeInsets) {
                    windowInsetsCompat = windowInsetsCompat.withInsets(windowInsetsCompat.getLeft(), computeInsets, windowInsetsCompat.getRight(), windowInsetsCompat.getBottom());
                }
                return ViewCompatState.applyInsets(view, windowInsetsCompat);
        }
    }

    @Override
    public final Object construct() {
        // Payload must be a parameterized type such as EnumSet<TimeUnit>, which yields
        // EnumSet.noneOf(TimeUnit.class). A raw type, or a first argument that is not a Class such
        // as a type variable or wildcard, throws JsonIOException naming the type.
        Type type = (Type) this.payload;
        if (!(type instanceof ParameterizedType)) {
            throw new JsonIOException("Invalid EnumSet type: " + ((Type) this.payload).toString());
        }
        Type type2 = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (type2 instanceof Class) {
            return EnumSet.noneOf((Class) type2);
        }
        throw new JsonIOException("Invalid EnumSet type: " + ((Type) this.payload).toString());
    }

    @Override
    public final void registerListener(CallbackDispatcher callbackDispatcher) {
        GsonDecoder.register(this, callbackDispatcher);
    }

    public final void addListener(int i, StatusListener statusListener) {
        // Locks the listener map itself. dispatchMessage, dispatchEvent and removeListener take
        // the same lock, so registration and dispatch do not interleave.
        synchronized (this.payload) {
            WeakHashMap weakHashMap = (WeakHashMap) ((Map) this.payload).get(i);
            if (weakHashMap == null) {
                weakHashMap = new WeakHashMap();
            }
            // Listeners are weak keys, so an entry disappears once its listener is otherwise
            // unreachable. The value is the size plus one at insertion time, so the third listener
            // gets 3, and re-adding an existing listener overwrites its number.
            weakHashMap.put(statusListener, Integer.valueOf(weakHashMap.size() + 1));
            ((Map) this.payload).put(i, weakHashMap);
        }
    }


    /**
     * Payload is the StringBuilder from the String constructor, built with
     * StringUtils.ensureSuffix(str, "?"). Null or empty values are skipped, and names and values
     * are appended as given.
     */
    public final void appendQueryParam(String str, String str2) {
        if (TextUtils.isEmpty(str2)) {
            return;
        }
        StringBuilder sb = (StringBuilder) this.payload;
        // The separator is empty right after '?' and '&' otherwise. Starting from "x?", adding
        // (a,1) then (b,2) gives "x?a=1&b=2".
        String str3 = sb.charAt(sb.length() + (-1)) == '?' ? "" : "&";
        ((StringBuilder) this.payload).append(str3 + str + "=" + str2);
    }

    public final String toJsonString(Object obj) {
        StringWriter stringWriter = new StringWriter();
        try {
            // An IOException is ignored, and whatever text was written up to that point is
            // returned.
            writeJson(obj, stringWriter);
        } catch (IOException unused) {
        }
        return stringWriter.toString();
    }

    public final void writeJson(Object obj, Writer writer) throws IOException {

        WriterOptions options = (WriterOptions) this.payload;
        // A new JsonEncoder is built per call from the payload's WriterOptions. write, finish and
        // flush run in that order, so the writer is flushed after the encoder finishes.
        JsonEncoder encoder = new JsonEncoder(writer, options.indent, options.newline, options.colon, options.htmlSafe);
        encoder.write(obj);
        encoder.finish();
        encoder.out.flush();
    }

    /**
     * Both of these callbacks do nothing.
     */
    @Override
    public void onError(int i) {
    }

    @Override
    public void onStatus(int i) {
    }

    public final void dispatchMessage(int i, String str) {
        synchronized (this.payload) {
            WeakHashMap weakHashMap = (WeakHashMap) ((Map) this.payload).get(i);
            if (weakHashMap != null) {
                // Iterates over a copy of the key set, so a listener can add or remove listeners
                // during onMessage without breaking the loop. An int with no registered map does
                // nothing.
                for (StatusListener statusListener : new ArrayList<StatusListener>((Set<StatusListener>) weakHashMap.keySet())) {
                    if (statusListener != null) {
                        statusListener.onMessage(str);
                    }
                }
            }
        }
    }

    /**
     * Same walk as dispatchMessage, but calls onStart on each listener registered under i.
     */
    public final void dispatchEvent(int i) {
        synchronized (this.payload) {
            WeakHashMap weakHashMap = (WeakHashMap) ((Map) this.payload).get(i);
            if (weakHashMap != null) {
                for (StatusListener statusListener : new ArrayList<StatusListener>((Set<StatusListener>) weakHashMap.keySet())) {
                    if (statusListener != null) {
                        statusListener.onStart();
                    }
                }
            }
        }
    }

    public final void removeListener(int i, StatusListener statusListener) {
        synchronized (this.payload) {
            WeakHashMap weakHashMap = (WeakHashMap) ((Map) this.payload).get(i);
            if (weakHashMap == null) {
                return;
            }
            // When present, the listener is removed and its registration number is logged. An int
            // with no map returns at once.
            if (weakHashMap.containsKey(statusListener)) {
                Logger2.info("CImageSettings", "Image save listener[%s] removed", (Integer) weakHashMap.remove(statusListener));
            }
            ((Map) this.payload).put(i, weakHashMap);
        }
    }
    @Override
    public final void onTokenChanged(String str) {
        ((AppCheckState) this.payload).logger.log(null, "App check token changed, triggering app check token refresh");
        AppCheckProvider appCheckProvider = ((AppCheckState) this.payload).provider;
        Object[] objArr = new Object[0];
        appCheckProvider.logger.log(null, "App check token refreshed.", objArr);
        // The token is stored before the connection check, so a disconnected provider still keeps
        // the latest value.
        appCheckProvider.token = str;
        // When connected, a non-null token triggers refresh(false). A null token instead sends
        // "unappcheck" with empty arguments, after checkState confirms the connection and the null
        // token.
        if (appCheckProvider.isConnected()) {
            if (str != null) {
                appCheckProvider.refresh(false);
            } else {
                Preconditions.checkState(appCheckProvider.isConnected(), "Must be connected to send unauth.");
                Preconditions.checkState(appCheckProvider.token == null, "App check token must not be set.");
                appCheckProvider.sendRequest("unappcheck", false, Collections.emptyMap(), null);
            }
        }
    }

    public final void writeInt64Field(int i, long j) throws k_2 {
        ((j_2) this.payload).J(i, j);
    }

    public final void writeUInt32Field(int i, int i2) throws k_2 {
        j_2 output = (j_2) this.payload;
        output.H(i, 0);
        output.I(i2);
    }

    public final void writeEnumField(int i, int i2) throws k_2 {
        j_2 output = (j_2) this.payload;
        output.H(i, 0);
        output.F(i2);
    }

    public final void writeSInt32Field(int i, int i2) throws k_2 {
        j_2 output = (j_2) this.payload;
        output.H(i, 0);
        // ZigZag mapping keeps small magnitudes small: 0 becomes 0, -1 becomes 1, 1 becomes 2, and
        // -2 becomes 3.
        output.I((i2 >> 31) ^ (i2 << 1));
    }

    public final void writeMessageField(int i, e0_2 schema, Object obj) throws k_2 {
        j_2 output = (j_2) this.payload;
        b_2 message = (b_2) obj;
        output.H(i, 2);
        // The value from message.i(schema) is written before schema.h writes the message body to
        // output.c, so it precedes the body.
        output.I(message.i(schema));
        schema.h(message, output.c);
    }

    public final void writeGroupField(int i, e0_2 schema, Object obj) throws k_2 {
        j_2 output = (j_2) this.payload;
        b_2 message = (b_2) obj;
        // Unlike writeMessageField, nothing is written ahead of the body. Instead a second H on
        // the same field number with 4 follows it.
        output.H(i, 3);
        schema.h(message, output.c);
        output.H(i, 4);
    }

    public final void writeFixed32Field(int i, int i2) throws k_2 {
        ((j_2) this.payload).B(i, i2);
    }

    public final void writeFixed64Field(int i, long j) throws k_2 {
        ((j_2) this.payload).D(i, j);
    }

    /**
     * Signed and unsigned fixed-width fields carry the same raw bits, so both go through B for int
     * and D for long.
     */
    public final void writeSFixed32Field(int i, int i2) throws k_2 {
        ((j_2) this.payload).B(i, i2);
    }

    public final void writeSFixed64Field(int i, long j) throws k_2 {
        ((j_2) this.payload).D(i, j);
    }

    /**
     * int32 fields share the F path with enum fields, while uint32 fields use I.
     */
    public final void writeInt32Field(int i, int i2) throws k_2 {
        j_2 output = (j_2) this.payload;
        output.H(i, 0);
        output.F(i2);
    }

    public final void writeFloatField(int i, float f) throws k_2 {
        j_2 output = (j_2) this.payload;
        output.getClass();
        // floatToRawIntBits keeps NaN bit patterns exactly rather than collapsing them to one
        // canonical NaN; writeDoubleField does the same with doubleToRawLongBits.
        output.B(i, Float.floatToRawIntBits(f));
    }

    public final void writeBoolField(int i, boolean z) throws k_2 {
        j_2 output = (j_2) this.payload;
        byte b = z ? (byte) 1 : (byte) 0;
        output.H(i, 0);
        output.y(b);
    }

    public final void writeBytesField(int i, h_2 bytes) throws k_2 {
        j_2 output = (j_2) this.payload;
        output.H(i, 2);
        output.A(bytes);
    }

    /**
     * The same ZigZag mapping as writeSInt32Field, on 64 bits, for example -1 becomes 1. UInt64
     * and Int64 pass the value to J unchanged.
     */
    public final void writeSInt64Field(int i, long j) throws k_2 {
        ((j_2) this.payload).J(i, (j >> 63) ^ (j << 1));
    }

    public final void writeDoubleField(int i, double d) throws k_2 {
        j_2 output = (j_2) this.payload;
        output.getClass();
        output.D(i, Double.doubleToRawLongBits(d));
    }

    public final void writeUInt64Field(int i, long j) throws k_2 {
        ((j_2) this.payload).J(i, j);
    }

    @Override
    public final Object get() {
        // The ResultHolder's result is read at call time and checked with Guards.checkNotNull
        // before being returned.
        ResultHolder holder = (ResultHolder) this.payload;
        Result result = holder.result;
        Guards.checkNotNull(result);
        return result;
    }

    @Override
    public final void onResults(Object obj) {
        // Payload is a RequestHolder, and obj must map String keys to Boolean values; any other
        // value type fails the cast.
        RequestHolder requestHolder = (RequestHolder) this.payload;
        Map map = (Map) obj;
        String[] strArr = (String[]) map.keySet().toArray(new String[0]);
        ArrayList arrayList = new ArrayList(map.values());
        int[] iArr = new int[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            // Each Boolean becomes 0 when true and -1 when false, in the map's value order, so
            // {a=true, b=false} iterated in that order gives [0, -1].
            iArr[i] = ((Boolean) arrayList.get(i)).booleanValue() ? 0 : -1;
        }
        // Takes the oldest pending request from the front of the queue and sends it through the
        // client. An empty queue yields null and nothing is sent.
        PendingRequest pendingRequest = (PendingRequest) requestHolder.queue.pollFirst();
        if (pendingRequest == null) {
            toString();
        } else {
            requestHolder.client.send(pendingRequest.request);
        }
    }
    @Override
    public final void logEvent(String str, int m, Throwable th, byte[] bArr, Map map) {
        ((EventSink) this.payload).log(str, m, th, bArr, map);
    }
    public MultiTypeWrapper(Context context, GestureDetector.OnGestureListener onGestureListener) {
        this(context, onGestureListener, 0);
    }
    /**
     * Both gesture constructors produce kind 8 with a new GestureHandler whatever int is passed.
     */
    public MultiTypeWrapper(Context context, GestureDetector.OnGestureListener onGestureListener, int i) {
        this.kind = 8;
        this.payload = new GestureHandler(context, onGestureListener);
    }

    /**
     * A Class becomes kind 22 and a ValueHolder kind 16, both through the general constructor
     * below.
     */
    public MultiTypeWrapper(Class cls) {
        this(cls, 22);
    }
    public MultiTypeWrapper(ValueHolder valueHolder) {
        this(valueHolder, 16);
    }
    /**
     * Stores obj exactly as given, so the chosen kind and the object's type must match how later
     * methods cast payload.
     */
    public MultiTypeWrapper(Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }

    public MultiTypeWrapper(String str) {
        this.kind = 15;
        // A null base is rejected here. The base then ends up passing through ensureSuffix with
        // "?", which is what lets appendQueryParam tell the first parameter apart.
        Preconditions.checkNotNull(str);
        this.payload = new StringBuilder(StringUtils.ensureSuffix(str, "?"));
    }

    public MultiTypeWrapper(EnumMap enumMap) {
        this.kind = 17;
        // Copies the argument into a new EnumMap, so later changes to the caller's map do not
        // reach this wrapper.
        EnumMap enumMap2 = new EnumMap(ConsentType.class);
        this.payload = enumMap2;
        enumMap2.putAll(enumMap);
    }

    public MultiTypeWrapper(j_2 output) {
        this.kind = 27;
        Charset charset = A_2.a;
        // A null output throws NullPointerException before anything is stored; afterwards output.c
        // points back at this wrapper.
        if (output == null) {
            throw new NullPointerException("output");
        }
        this.payload = output;
        output.c = this;
    }

    public MultiTypeWrapper(Source source) {
        this.kind = 6;
        this.payload = new SourceWrapper(source);
    }

    @Override
    public final boolean hasValue(Key key) {
        return GsonDecoder.contains(this, key);
    }

    @Override
    public final Object setValue(Key key, Object obj) {
        return GsonDecoder.store(this, key, obj);
    }

    @Override
    public final Delegate getDelegate() {
        return (Delegate) this.payload;
    }

    @Override
    public final Object provideSupplier() {
        // Payload must itself be a SupplierSource, such as a ContextSupplier. Each call builds a
        // new Supplier through SupplierFactory and a new SupplierWrapper around it.
        Supplier supplier = SupplierFactory.create((SupplierSource) this.payload);
        return new SupplierWrapper(supplier);
    }

    @Override
    public final void refreshIfNeeded() {
        // Payload is an ArticleFragment. When idle, it is marked loading and loads from 0. A
        // refresh arriving mid-load only stops the swipe indicator, so this method does not start
        // a second load.
        if (!((ArticleFragment) this.payload).loading) {
            ((ArticleFragment) this.payload).loading = true;
            ((ArticleFragment) this.payload).loadArticle(0L);
        } else {
            ((ArticleFragment) this.payload).swipeRefresh.setRefreshing(false);
        }
    }
    @Override
    public final Object then(Task task) {
        // Payload is a base Uri. On failure that Uri is rebuilt through buildUpon without changes
        // and returned; on success the task's result goes to ObjectUtil.checkResult.
        Uri uri = (Uri) this.payload;
        IdpConfig idpConfig = GenericIdpActivity.v0;
        Uri.Builder buildUpon = uri.buildUpon();
        if (task.isSuccessful()) {
            ObjectUtil.checkResult(task.getResult());
            throw null;
        }
        task.getException().getMessage();
        return buildUpon.build();
    }

    // Maps a numeric priority code to the consent source recorded for the type.
    public final void setPolicyFromCode(ConsentType consentType, int i) {
        ConsentSource consentSource = ConsentSource.UNSET;
        // Codes map as follows: -30 to TCF, -20 and 0 to API, -10 to MANIFEST, and 30 to
        // INITIALIZATION. Any other code, such as 10, stores UNSET, so the type always gets an
        // entry.
        if (i != -30) {
            if (i != -20) {
                if (i != -10) {
                    if (i != 0) {
                        if (i == 30) {
                            consentSource = ConsentSource.INITIALIZATION;
                        }
                    } else {
                        consentSource = ConsentSource.API;
                    }
                } else {
                    consentSource = ConsentSource.MANIFEST;
                }
            } else {
                consentSource = ConsentSource.API;
            }
        } else {
            consentSource = ConsentSource.TCF;
        }
        ((EnumMap) this.payload).put(consentType, consentSource);
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            // Writes the format fromString reads: '1' followed by one code per type in enum order,
            // n+1 characters for n types. An absent entry is written as UNSET's code, so after a
            // round trip it reads back as UNSET rather than absent.
            case 17:
                StringBuilder sb = new StringBuilder("1");
                for (ConsentType consentType : ConsentType.values()) {
                    ConsentSource consentSource = (ConsentSource) ((EnumMap) this.payload).get(consentType);
                    if (consentSource == null) {
                        consentSource = ConsentSource.UNSET;
                    }
                    sb.append(consentSource.code);
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Overwrites any source already recorded for the type.
     */
    public final void setEntry(ConsentType consentType, ConsentSource consentSource) {
        ((EnumMap) this.payload).put(consentType, consentSource);
    }

    @Override
    public final Object getValueFor(Key key) {
        return GsonDecoder.fetch(this, key);
    }
}
