/*
 * Bundles many unrelated single-method callbacks into one class, and the final kind field, fixed
 * at construction, picks the branch each multi-behaviour method takes. The callbacks cover several
 * areas: ranking ExoPlayer media codec entries, restoring media, track and cue objects from
 * Android Bundles, and producing component values from the Firebase registrar classes for a
 * component container. They also run Realm reads for app data, the user profile and analytics
 * consent, react to loaded app data, and switch on reporting features when a toggle fires. The
 * class holds no mutable state besides kind, but the same kind number means different things in
 * different methods. For example, kind 16 enables crash reporting in c, restores an O_2 in e and
 * calls FirebaseSessionsRegistrar.d in f.
 */
package app.dispatch;

import A4.D_2;
import A4.M_2;
import A4.r_2;
import A4.t_2;
import A4.u_2;
import A4.v_2;
import A4.z_2;

import F5.s_2;

import F7.I_2;
import F7.L_2;
import F7.P_2;
import F7.t0_2;

import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import J5.w_2;
import J5.x_2;

import P5.g_2;

import U5.H_2;
import U5.O_2;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;

import app.auth.AuthCallbacks;
import app.auth.ui.ContentClickListener;
import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.StartScreenHelper;
import belsatro.sdk.core.UserSession;
import logging.Logger2;
import app.ui.util.StyleLookup;
import util.StringUtils;
import data.loader.CacheFactory;
import data.loader.DataCallback;
import data.loader.KeyedTransaction;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppConfig;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.StudioAppProfile;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.consent.BelsatroConsentData;
import com.belsatro.sdk.db.realm.model.consent.BelsatroSubConsentData;
import com.belsatro.sdk.db.realm.model.consent.BelsatroUserConsentData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.feed.TopicData;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.util.engine.InitHelper;
import com.belsatro.sdk.util.engine.StyleUtilEngine;
import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.database.DatabaseRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.dynamiclinks.internal.FirebaseDynamicLinkRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import io.realm.Realm;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.ListenerSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.regex.Pattern;

import l4.J_2;
import l4.K_2;
import l4.S_2;

import m4.l_2;
import m4.m_2;

import o.z1_2;

import org.json.JSONException;

import app.sdk.callbacks.h_2;

import s4.j_2;

import s5.q_2;

import app.callback.i_2;

import x5.o_2;

import y1.F_2;
import com.google.android.exoplayer2.util.Assertions;
import com.google.common.primitives.Ints;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.exoplayer2.util.Clock;

/**
 * Implements several single-method callback interfaces; where a method has more than one behaviour,
 * {@code kind} selects which one runs.
 */
public final class CallbackDispatcher implements o_2, g_2, w_2, j6.d_2, r5.g_2, U7.e_2,
        BelsatroRealmHelper.TransactionResultListener, Realm.Transaction, StyleLookup,
        BelsatroRealmHelper.BelsatroTransaction, BelsatroRealmHelper.OnAfterTransactionListener, DataCallback, r_2,
        com.google.common.base.Function, ListenerSet.Event {
    /**
     * Branch selector read by a, apply, c, map, e, f, invoke and runTransaction. The numbering is
     * per method, so a caller must pick the value that matches the interface it passes this
     * instance to.
     */
    public final int kind;


    public CallbackDispatcher(s5.b_2 source, String label, long firstValue, long secondValue, int kind) {
        this.kind = kind;
    }

    public CallbackDispatcher(int kind) {
        this.kind = kind;
    }

    /**
     * Ranks a codec entry as 1, 0 or -1. Kind 12 prefers names starting with "OMX.google" or
     * "c2.android", and only when Util.SDK_INT is below 26 ranks the exact name
     * "OMX.MTK.AUDIO.DECODER.RAW" as -1. Every other kind prefers "OMX.google" names only, giving
     * 1 or 0.
     */
    @Override
    public int a(Object codecInfo) {
        // Traced for kind 12: "c2.android.aac.decoder" gives 1. "OMX.MTK.AUDIO.DECODER.RAW" gives
        // -1 when Util.SDK_INT is 25 and 0 when it is 26. Any other name gives 0.
        switch (kind) {
            case 12:
                MediaCodecInfo mediaCodecInfo = (MediaCodecInfo) codecInfo;
                Pattern pattern = x_2.a;
                String name = mediaCodecInfo.name;
                // The checks are case-sensitive prefix tests, and the Google prefix is tested
                // first, so a name matching a preferred prefix never reaches the MTK test.
                return (name.startsWith("OMX.google") || name.startsWith("c2.android")) ? 1
                        : Util.SDK_INT < 26 && name.equals("OMX.MTK.AUDIO.DECODER.RAW") ? -1 : 0;
        }
        // The first switch has no default, so every kind except 12 falls through to here.
        // "OMX.google.mp3.decoder" gives 1, while "c2.android.mp3.decoder" gives 0 in this branch.
        switch (kind) {
            default:
                Pattern pattern = x_2.a;
                return ((MediaCodecInfo) codecInfo).name.startsWith("OMX.google") ? 1 : 0;
        }
    }

    @Override
    public Object apply(Object input) {
        // Kind 0 wraps the Clock in a new q_2. Every other kind returns the input itself after a
        // checked cast to s_2, so an input of another type throws ClassCastException.
        switch (kind) {
            case 0: return new q_2((Clock) input);
        }
        return (s_2) input;

    }

    /**
     * Ignores kind and calls a() on the b field of the H_2 passed in. A non-H_2 argument throws
     * ClassCastException.
     */
    @Override
    public void b(Object holder) {
        ((H_2) holder).b.a();

    }

    @Override
    public void c(boolean enabled) {
        // Each kind turns on one feature, and for every kind the work happens only when enabled is
        // true. Most branches first ask F4.a_2.b about a class and skip the work if it answers
        // true. They also hand any Throwable to F4.a_2.a with that same class, so a failing
        // feature does not escape this callback.
        switch (kind) {
            case 16: {
                l4.w_2 instance = l4.w_2.a;
                // Registers three t_2 entries through v_2.c only when S_2.c() also returns true.
                // They pair CrashReport, ErrorReport and AnrReport with l_2 callbacks 3, 4 and 5,
                // in that order.
                if (enabled && S_2.c()) {
                    u_2 singleton = u_2.a;
                    A4.s_2 crashFeature = A4.s_2.CrashReport;
                    l_2 crashCallback = new l_2(3);
                    v_2.c(new t_2(crashCallback, crashFeature));
                    A4.s_2 errorFeature = A4.s_2.ErrorReport;
                    l_2 errorCallback = new l_2(4);
                    v_2.c(new t_2(errorCallback, errorFeature));
                    A4.s_2 anrFeature = A4.s_2.AnrReport;
                    l_2 anrCallback = new l_2(5);
                    v_2.c(new t_2(anrCallback, anrFeature));
                }

                break;
            }
            case 17: {
                l4.w_2 instance = l4.w_2.a;
                // The listener is added to z_2.e before z_2.d() is called, so it is already in
                // that collection when d runs.
                if (enabled && !F4.a_2.b(m4.n_2.class)) {
                    try {
                        m_2 listener = new m_2();
                        z_2.e.add(listener);
                        z_2.d();
                    } catch (Throwable t) {
                        F4.a_2.a(m4.n_2.class, t);
                    }

                }

                break;
            }
            // Kinds 18, 19 and 20 each set one static flag on l4.w_2 (l, m or n). Passing false
            // does not clear the flag, so once any code sets it, nothing here turns it off again.
            case 18:
                if (enabled) {
                    l4.w_2.l = true;
                } else {
                    l4.w_2 instance = l4.w_2.a;
                }

                break;
            case 19:
                if (enabled) {
                    l4.w_2.m = true;
                } else {
                    l4.w_2 instance = l4.w_2.a;
                }

                break;
            case 20:
                if (enabled) {
                    l4.w_2.n = true;
                } else {
                    l4.w_2 instance = l4.w_2.a;
                }

                break;
            case 21:
                // Two catch levels are used. An Exception from obtaining the executor or from
                // execute is swallowed by the inner catch, and any other Throwable, such as an
                // Error, reaches F4.a_2.a.
                if (enabled && !F4.a_2.b(n4.a_2.class)) {
                    try {
                        try {
                            l4.w_2.c().execute(new i_2(9));
                        } catch (Exception e) {
                            l4.w_2 instance = l4.w_2.a;
                        }

                    } catch (Throwable t) {
                        F4.a_2.a(n4.a_2.class, t);
                    }

                }

                break;
            case 22:
                if (enabled) {
                    K_2 behavior = K_2.APP_EVENTS;
                    try {
                        if (false) {
                            throw (JSONException) null;
                        }
                        // The request path is "/cloudbridge_settings" followed directly by
                        // l4.w_2.b(). If b() returns "123", the path is
                        // "/cloudbridge_settings123". It is sent as a GET with an o4.c_2(0)
                        // callback through request.d().
                        o4.c_2 callback = new o4.c_2(0);
                        l4.E_2 request = new l4.E_2(null, Intrinsics.stringPlus("/cloudbridge_settings", l4.w_2.b()), null,
                                J_2.GET, callback);
                        a2.o_2 holder = D_2.c;
                        l4.w_2.h(behavior);
                        request.d();
                    } catch (JSONException jsonException) {
                        a2.o_2 holder = D_2.c;
                        androidx.camera.extensions.internal.sessionprocessor.f_2.n(jsonException);
                        l4.w_2.h(behavior);
                    }

                }

                break;
            case 23:
                if (enabled) {
                    x4.b_2 instance = x4.b_2.a;
                    if (!F4.a_2.b(x4.b_2.class)) {
                        try {
                            // Kinds 23, 25 and 27 share one shape: set the static b flag, then
                            // call a method on the singleton a. The flag is set first, so it stays
                            // true even when the following call throws and the Throwable is
                            // caught.
                            x4.b_2.b = true;
                            x4.b_2.a.b();
                        } catch (Throwable t) {
                            F4.a_2.a(x4.b_2.class, t);
                        }

                    }

                }

                break;
            case 24:
                if (enabled) {
                    v4.e_2 instance = v4.e_2.a;
                    if (!F4.a_2.b(v4.e_2.class)) {
                        try {
                            // Kind 24 does not set a flag of its own; it passes an i_2(15) to
                            // M_2.N, and the Throwable guard covers only that call.
                            M_2.N(new i_2(15));
                        } catch (Throwable t) {
                            F4.a_2.a(v4.e_2.class, t);
                        }

                    }

                }

                break;
            case 25:
                if (enabled) {
                    r4.b_2 instance = r4.b_2.a;
                    if (!F4.a_2.b(r4.b_2.class)) {
                        try {
                            r4.b_2.b = true;
                            r4.b_2.a.a();
                        } catch (Throwable t) {
                            F4.a_2.a(r4.b_2.class, t);
                        }

                    }

                }

                break;
            case 26:
                if (enabled) {
                    j_2 instance = j_2.a;
                    if (!F4.a_2.b(j_2.class)) {
                        try {
                            // Kind 26 marks j_2.b through set(true) rather than assigning a field,
                            // then runs j_2.a().
                            j_2.b.set(true);
                            j_2.a();
                        } catch (Throwable t) {
                            F4.a_2.a(j_2.class, t);
                        }

                    }

                }

                break;
            case 27:
                if (enabled) {
                    t4.e_2 instance = t4.e_2.a;
                    if (!F4.a_2.b(t4.e_2.class)) {
                        try {
                            t4.e_2.b = true;
                            t4.e_2.a.a();
                        } catch (Throwable t) {
                            F4.a_2.a(t4.e_2.class, t);
                        }

                    }

                }

                break;
            case 28:
                if (enabled && !F4.a_2.b(t4.c_2.class)) {
                    try {
                        t4.c_2 instance = t4.c_2.a;
                        if (!F4.a_2.b(instance)) {
                            try {
                                z_2 settingsManager = z_2.a;
                                // Fetches the settings for the id from l4.w_2.b() and copies field
                                // n into the static t4.c_2.c. When the lookup returns null, c
                                // keeps whatever value an earlier call stored.
                                A4.x_2 settings = z_2.h(l4.w_2.b(), false);
                                if (settings != null) {
                                    t4.c_2.c = settings.n;
                                }
                            } catch (Throwable t) {
                                F4.a_2.a(instance, t);
                            }
                        }

                        // Enablement depends on the stored value, not on this lookup. If c is
                        // still null because no lookup has succeeded, b is left unchanged.
                        if (t4.c_2.c != null) {
                            t4.c_2.b = true;
                        }

                    } catch (Throwable t) {
                        F4.a_2.a(t4.c_2.class, t);
                    }

                }

                break;
            default:
                // Like kind 28, except it stores the set built by M_2.g from settings.o. A null
                // set leaves the previous t4.a_2.c in place.
                if (enabled) {
                    t4.a_2 instance = t4.a_2.a;
                    if (!F4.a_2.b(t4.a_2.class)) {
                        try {
                            t4.a_2 current = t4.a_2.a;
                            if (!F4.a_2.b(current)) {
                                try {
                                    z_2 settingsManager = z_2.a;
                                    A4.x_2 settings = z_2.h(l4.w_2.b(), false);
                                    if (settings != null) {
                                        HashSet set = M_2.g(settings.o);
                                        if (set != null) {
                                            t4.a_2.c = set;
                                        }
                                    }
                                } catch (Throwable t) {
                                    F4.a_2.a(current, t);
                                }
                            }
                            HashSet values = t4.a_2.c;
                            // The flag is raised only for a non-null, non-empty set. An empty set
                            // from settings leaves b as it was.
                            if (values != null && !values.isEmpty()) {
                                t4.a_2.b = true;
                            }
                        } catch (Throwable t) {
                            F4.a_2.a(t4.a_2.class, t);
                        }

                    }

                }

                break;
        }

    }

    /**
     * Kinds 2 to 7 each select their own StyleUtilEngine mapping; every other kind, including 0
     * and 1, uses the padding.
     */
    @Override
    public Object map(Object style) {
        // A style argument that is not a BelsatroStyle throws ClassCastException in every branch.
        switch (kind) {
            case 2: return StyleUtilEngine.resolveBackgroundColor((BelsatroStyle) style);
            case 3: return StyleUtilEngine.resolveIconTint((BelsatroStyle) style);
            case 4: return StyleUtilEngine.resolveModifier((BelsatroStyle) style);
            case 5: return StyleUtilEngine.resolveCornerRadii((BelsatroStyle) style);
            case 6: return StyleUtilEngine.resolveFontKey((BelsatroStyle) style);
            case 7: return StyleUtilEngine.resolveMargin((BelsatroStyle) style);
            default: return StyleUtilEngine.resolvePadding((BelsatroStyle) style);
        }
    }

    @Override
    public h_2 e(Bundle bundle) {
        // Rebuilds one object per kind from a Bundle, using keys taken from static fields of the
        // target class. Missing optional values fall back to defaults rather than failing, except
        // in kinds 25 and 26.
        switch (kind) {
            case 16: {
                I_2 items;
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(O_2.f);
                // A missing list falls back to t0_2.e. Otherwise F_2.o is used, with r5.M_2.j1, to
                // rebuild the stored entries.
                if (parcelableArrayList == null) {
                    L_2 emptyRef = P_2.b;
                    items = t0_2.e;
                } else {
                    items = F_2.o(r5.M_2.j1, parcelableArrayList);
                }

                // The label defaults to "" when its key is absent, so O_2 never receives null from
                // this path.
                String string = bundle.getString(O_2.X, "");
                return new O_2(string, (r5.M_2[]) items.toArray(new r5.M_2[0]));
            }
            case 17: {
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(U5.P_2.e);
                O_2[] entries;
                if (parcelableArrayList == null) {
                    // A missing list becomes a zero-length O_2 array instead of null.
                    entries = new O_2[0];
                } else {
                    entries = (O_2[]) F_2.o(O_2.Y, parcelableArrayList).toArray(new O_2[0]);
                }

                return new U5.P_2(entries);
            }
            case 18: {
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(V5.b_2.Y);
                V5.a_2[] entries;
                if (parcelableArrayList == null) {
                    entries = new V5.a_2[0];
                } else {
                    // Each element is restored one by one through V5.a_2.k0.e. Every element must
                    // be a Bundle, or the cast throws ClassCastException.
                    entries = new V5.a_2[parcelableArrayList.size()];
                    for (int i = 0; i < parcelableArrayList.size(); i++) {
                        entries[i] = (V5.a_2) V5.a_2.k0.e((Bundle) parcelableArrayList.get(i));
                    }

                }

                // firstLong defaults to 0, and secondLong defaults to -9223372036854775807, which
                // is Long.MIN_VALUE + 1. The trailing int defaults to 0.
                long firstLong = bundle.getLong(V5.b_2.Z, 0L);
                long secondLong = bundle.getLong(V5.b_2.d0, -9223372036854775807L);
                return new V5.b_2(entries, firstLong, secondLong, bundle.getInt(V5.b_2.e0, 0));
            }
            case 19: {
                // These getters take no default, so an absent long or int reads as 0 and an absent
                // boolean as false. Only the arrays are replaced below when absent.
                long firstLong = bundle.getLong(V5.a_2.Z);
                int firstInt = bundle.getInt(V5.a_2.d0);
                int secondInt = bundle.getInt(V5.a_2.j0);
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(V5.a_2.e0);
                int[] ints = bundle.getIntArray(V5.a_2.f0);
                long[] longs = bundle.getLongArray(V5.a_2.g0);
                long secondLong = bundle.getLong(V5.a_2.h0);
                boolean flag = bundle.getBoolean(V5.a_2.i0);
                if (ints == null) {
                    ints = new int[0];
                }

                // A missing Uri list becomes an empty array. An element that is not a Uri makes
                // toArray throw ArrayStoreException.
                Uri[] uris = parcelableArrayList == null ? new Uri[0]
                        : (Uri[]) parcelableArrayList.toArray(new Uri[0]);
                if (longs == null) {
                    longs = new long[0];
                }

                return new V5.a_2(firstLong, firstInt, secondInt, ints, uris, longs, secondLong, flag);
            }
            case 22: {
                CharSequence sequence = bundle.getCharSequence(W5.b_2.m0);
                Layout.Alignment firstAlignment = (Layout.Alignment) bundle.getSerializable(W5.b_2.n0);
                Layout.Alignment secondAlignment = (Layout.Alignment) bundle.getSerializable(W5.b_2.o0);
                Bitmap bitmap = (Bitmap) bundle.getParcelable(W5.b_2.p0);
                String firstPairFloatKey = W5.b_2.q0;
                // Every optional int in this kind defaults to Integer.MIN_VALUE, and every
                // optional float except fourthFloat defaults to -3.4028235E38F, which is
                // -Float.MAX_VALUE.
                float firstPairFloat = -3.4028235E38F;
                int firstPairInt = Integer.MIN_VALUE;
                // The first pair is read only when both of its keys are present. If q0 exists but
                // r0 does not, the pair stays at (-3.4028235E38F, Integer.MIN_VALUE).
                if (bundle.containsKey(firstPairFloatKey)) {
                    String firstPairIntKey = W5.b_2.r0;
                    if (bundle.containsKey(firstPairIntKey)) {
                        firstPairFloat = bundle.getFloat(firstPairFloatKey);
                        firstPairInt = bundle.getInt(firstPairIntKey);
                    }

                }

                String firstIntKey = W5.b_2.s0;
                int firstInt = bundle.containsKey(firstIntKey) ? bundle.getInt(firstIntKey) : Integer.MIN_VALUE;
                String firstFloatKey = W5.b_2.t0;
                float firstFloat = bundle.containsKey(firstFloatKey) ? bundle.getFloat(firstFloatKey) : -3.4028235E38F;
                String secondIntKey = W5.b_2.u0;
                int secondInt = bundle.containsKey(secondIntKey) ? bundle.getInt(secondIntKey) : Integer.MIN_VALUE;
                String secondPairFloatKey = W5.b_2.w0;
                int secondPairInt = Integer.MIN_VALUE;
                float secondPairFloat = -3.4028235E38F;
                // The second pair follows the same both-or-neither rule. Its float comes from key
                // w0 and its int from key v0.
                if (bundle.containsKey(secondPairFloatKey)) {
                    String secondPairIntKey = W5.b_2.v0;
                    if (bundle.containsKey(secondPairIntKey)) {
                        secondPairFloat = bundle.getFloat(secondPairFloatKey);
                        secondPairInt = bundle.getInt(secondPairIntKey);
                    }

                }

                String secondFloatKey = W5.b_2.x0;
                float secondFloat = bundle.containsKey(secondFloatKey) ? bundle.getFloat(secondFloatKey) : -3.4028235E38F;
                String thirdFloatKey = W5.b_2.y0;
                float thirdFloat = bundle.containsKey(thirdFloatKey) ? bundle.getFloat(thirdFloatKey) : -3.4028235E38F;
                String colorKey = W5.b_2.z0;
                // The color value is read whenever its key exists, but colorSet stays true only if
                // the boolean under A0 is also true. For example, z0 = 5 with A0 absent gives
                // colorSet false and color 5.
                boolean colorSet = bundle.containsKey(colorKey);
                int color = colorSet ? bundle.getInt(colorKey) : -16777216;
                if (!bundle.getBoolean(W5.b_2.A0, false)) {
                    colorSet = false;
                }

                String thirdIntKey = W5.b_2.B0;
                int thirdInt = bundle.containsKey(thirdIntKey) ? bundle.getInt(thirdIntKey) : Integer.MIN_VALUE;
                String fourthFloatKey = W5.b_2.C0;
                // Unlike the other floats here, fourthFloat defaults to 0.0F.
                float fourthFloat = bundle.containsKey(fourthFloatKey) ? bundle.getFloat(fourthFloatKey) : 0.0F;
                // The constructor order differs from the read order. The first pair is passed
                // float then int, while the second pair is passed int then float.
                return new W5.b_2(sequence, firstAlignment, secondAlignment, bitmap, firstPairFloat, firstPairInt,
                        firstInt, firstFloat, secondInt, secondPairInt, secondPairFloat, secondFloat, thirdFloat,
                        colorSet, color, thirdInt, fourthFloat);
            }
            case 25: {
                // Both indexes default to -1, so a missing key fails checkArgument with
                // IllegalArgumentException. A missing int array fails requireNonNull with
                // NullPointerException.
                int firstIndex = bundle.getInt(g6.i_2.d, -1);
                int[] intArray = bundle.getIntArray(g6.i_2.e);
                int secondIndex = bundle.getInt(g6.i_2.f, -1);
                Assertions.checkArgument(firstIndex >= 0 && secondIndex >= 0);
                Objects.requireNonNull(intArray);
                return new g6.i_2(firstIndex, secondIndex, intArray);
            }
            case 26: {
                // Kind 26 has no defaults: both the nested Bundle and the int array are required,
                // and either one missing throws NullPointerException.
                Bundle nestedBundle = bundle.getBundle(g6.v_2.c);
                Objects.requireNonNull(nestedBundle);
                O_2 restored = (O_2) O_2.Y.e(nestedBundle);
                int[] intArray = bundle.getIntArray(g6.v_2.d);
                Objects.requireNonNull(intArray);
                // An empty array maps to the shared empty list. Otherwise Ints.asList gives a list
                // view backed by the array read from the Bundle.
                return new g6.v_2(restored, intArray.length == 0 ? Collections.emptyList()
                        : Ints.asList(intArray));
            }
            default: {
                Object creatorRef = k6.b_2.f;
                // All three ints default to -1. The byte array is passed through even when absent,
                // and the constructor takes it second, between first and second.
                int first = bundle.getInt(k6.b_2.X, -1);
                int second = bundle.getInt(k6.b_2.Y, -1);
                int third = bundle.getInt(k6.b_2.Z, -1);
                byte[] byteArray = bundle.getByteArray(k6.b_2.d0);
                return new k6.b_2(first, byteArray, second, third);
            }
        }

    }

    @Override
    public void execute(Realm realm) {
    }

    @Override
    public Object f(z1_2 container) {
        // Returns the value registered for one Firebase component. Kinds 1 to 3 read
        // ExecutorsRegistrar fields a, c and b, in that order, so kind 2 maps to c and kind 3 maps
        // to b.
        switch (kind) {
            case 0: return AbtRegistrar.a(container);
            case 1: return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
            case 2: return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
            case 3: return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
            case 4: {
                U7.o_2 executors = ExecutorsRegistrar.a;
                // Kind 4 ignores the container and always returns V7.k_2.INSTANCE.
                return V7.k_2.INSTANCE;
            }
            case 5: return DatabaseRegistrar.a(container);
            case 6: return TransportRegistrar.a(container);
            case 7: return FirebaseDynamicLinkRegistrar.a(container);
            case 8: return FirebaseInstallationsRegistrar.a(container);
            case 9: return FirebaseMessagingRegistrar.a(container);
            case 10: return FirebasePerfRegistrar.a(container);
        }
        switch (kind) {
            case 11: {
                // Kind 11 takes the set of e9.a_2 values from container.j and pairs it with one
                // shared e9.c_2 that is created lazily.
                Set set = container.j(e9.a_2.class);
                e9.c_2 registry = e9.c_2.c;
                if (registry == null) {
                    // The static field is read again inside the class lock. A thread that waited
                    // on the lock then reuses the registry stored by the thread ahead of it
                    // instead of creating a second one.
                    synchronized (e9.c_2.class) {
                        registry = e9.c_2.c;
                        if (registry == null) {
                            registry = new e9.c_2(0);
                            e9.c_2.c = registry;
                        }

                    }

                }

                return new e9.b_2(set, registry);
            }
            case 12:
                return FirebaseSessionsRegistrar.e(container);
            case 13:
                return FirebaseSessionsRegistrar.f(container);
        }
        // Kinds 14, 15 and 16 map to a, b and d. Every kind not matched by any switch, including
        // negative values and values above 16, reaches c.
        switch (kind) {
            case 14:
                return FirebaseSessionsRegistrar.a(container);
            case 15:
                return FirebaseSessionsRegistrar.b(container);
            case 16:
                return FirebaseSessionsRegistrar.d(container);
            default:
                return FirebaseSessionsRegistrar.c(container);
        }

    }

    @Override
    public x5.l_2[] g(Uri uri, Map map) {
        // Ignores the Uri and the response headers. The extractor list is the same no matter what
        // is being opened.
        return buildExtractors();
    }

    /**
     * Casts the loaded result to a contest. A null result does nothing; otherwise the contest is
     * bound before open() is called, so the listener already holds it when it opens.
     */
    @Override
    public void onData(Object result) {
        BelsatroContestData contest = (BelsatroContestData) result;
        if (contest != null) {
            ContentClickListener contentClickListener = new ContentClickListener();
            contentClickListener.bindContest(contest);
            contentClickListener.open();
        }

    }

    public x5.l_2[] buildExtractors() {
        // Allocates a new single-element array on each call, so a caller that changes the array
        // does not affect later calls.
        return new x5.l_2[]{new I5.d_2()};
    }

    @Override
    public void invoke(Object listener) {
        // Both branches only check the listener. Null throws NullPointerException and a
        // non-AnalyticsListener throws ClassCastException; no listener method is called.
        switch (kind) {
            case 0:
                Objects.requireNonNull((AnalyticsListener) listener);
                break;
            default:
                Objects.requireNonNull((AnalyticsListener) listener);
                break;
        }

    }

    @Override
    public void onAfterTransaction(boolean success) {
        // The success flag is ignored, so consents are cleared after each transaction, whether or
        // not it succeeded.
        BelsatroSdk.instance.consentManager.clearAll();
    }

    @Override
    public void onTransactionResult(Object result) {
        // Handles loaded app data in a fixed order. It checks the key, stores the config flags,
        // starts the topic read, then stores the provider and Firebase keys. A null result or a
        // key mismatch stops after logging.
        BelsatroAppData belsatroAppData = (BelsatroAppData) result;
        BelsatroSdk logger = BelsatroSdk.instance;
        if (belsatroAppData == null) {
            logger.warn("AppData is null");
        } else {
            logger.getClass();
            String key = belsatroAppData.getKey();
            BelsatroSdk.instance.startScreenHelper.getClass();
            // Only data whose key equals the app's string resource is applied. Data stored for
            // another app key is logged and ignored.
            if (!key.equals(BelsatroSdk.getStringRes(2131951716))) {
                logger.debug("App key does not match apps personal app key");
            } else {
                BelsatroAppConfig belsatroAppConfig = belsatroAppData.getConfig();
                if (belsatroAppConfig != null) {
                    boolean isDataServiceEnabled = belsatroAppConfig.isDataServiceEnabled();
                    logger.debug("setDataServiceEnabled(%s)", isDataServiceEnabled);
                    BelsatroSdk.instance.preferences.putBoolean("belsatro_data_service_enabled", isDataServiceEnabled);
                    boolean isContestFirebaseConnection = belsatroAppConfig.isContestFirebaseConnection();
                    BelsatroSdk.instance.preferences.putBoolean("belsatro_contest_firebase_connection_enabled",
                            isContestFirebaseConnection);
                }

                BelsatroAppConfig appConfig = belsatroAppData.getConfig();
                if (appConfig != null) {
                    TopicData appWideTopic = appConfig.getAppWideTopic();
                    if (appWideTopic != null) {
                        String topicKey = appWideTopic.getTopicKey();
                        // The topic read runs asynchronously with KeyedTransaction kinds 26 and 27
                        // for the read and its result. This method returns before that chain
                        // finishes.
                        BelsatroRealmHelper.read(new KeyedTransaction(topicKey, 26))
                                .onResult(new KeyedTransaction(topicKey, 27)).runTransactionAsync();
                    }
                }

                StudioAppProfile studioAppProfile = belsatroAppData.getStudioAppProfile();
                if (studioAppProfile == null) {
                    logger.warn("AppProfile is null");
                } else {
                    String providerKey = studioAppProfile.getProviderKey();
                    logger.debug("setProviderKey: %s", providerKey);
                    // The old provider key is read before it is overwritten, so the first
                    // non-empty key can be detected.
                    String previousProviderKey = BelsatroSdk.instance.preferences.getString("BELSATRO_PROVIDER_KEY", "");
                    BelsatroSdk.instance.preferences.putString("BELSATRO_PROVIDER_KEY", providerKey);
                    // Anonymous login starts only on that first non-empty key. "" to "abc" logs
                    // in, while "abc" to "def" and "abc" to "" do not.
                    if (StringUtils.isEmpty(previousProviderKey) && !StringUtils.isEmpty(providerKey)) {
                        CacheFactory.loginAnonymous(new AuthCallbacks(0, 0));
                    }

                    String firebaseProject = studioAppProfile.getFirebaseProject();
                    logger.debug("setFirebaseKey: %s", firebaseProject);
                    BelsatroSdk.instance.preferences.putString("BELSATRO_FIREBASE_KEY", firebaseProject);
                    // Web intercepts are loaded after the Firebase key has been written to
                    // preferences.
                    InitHelper.loadWebIntercepts(BelsatroSdk.getContext());
                }

            }

        }

    }

    @Override
    public Object runTransaction(Realm realm) {
        // Each kind runs one read inside a Realm transaction. Kinds 12 and default return detached
        // copies, and kind 10 returns a Boolean or null.
        switch (kind) {
            case 9:
                return BelsatroSdk.instance.userSession.loadMyProfile(realm);
            case 10: {
                // When there is no app data for the default key, the result is null rather than
                // Boolean.FALSE, so callers must handle three outcomes.
                BelsatroAppData belsatroAppData = realm.where(BelsatroAppData.class)
                        .equalTo("key", CacheFactory.getDefaultKey()).findFirst();
                if (belsatroAppData == null) {
                    return null;
                }

                // Collects every consent and sub-consent key whose requirementFor contains
                // "analytics". The set drops a key that appears in both tables.
                Set<String> hashSet = new HashSet<>();
                for (BelsatroConsentData consentData : realm.where(BelsatroConsentData.class)
                        .contains("requirementFor", "analytics").findAll()) {
                    hashSet.add(consentData.getKey());
                }

                for (BelsatroSubConsentData subConsentData : realm.where(BelsatroSubConsentData.class)
                        .contains("requirementFor", "analytics").findAll()) {
                    hashSet.add(subConsentData.getKey());
                }

                Logger2.log("C-FirebaseAnalyticsHelper", "consentsRequiredFor: %s", 0, false, Arrays.toString(hashSet.toArray()));
                // Removes each granted user consent, matching on getConsentKey. For example,
                // required {a, b} with only a granted leaves {b}, which gives false.
                for (BelsatroUserConsentData userConsentData : realm.where(BelsatroUserConsentData.class)
                        .contains("requirementFor", "analytics").findAll()) {
                    if (userConsentData.isConsent()) {
                        hashSet.remove(userConsentData.getConsentKey());
                    }

                }

                Logger2.log("C-FirebaseAnalyticsHelper", "consentsLeftFor: %s", 0, false, Arrays.toString(hashSet.toArray()));
                // True only when every required key was granted. When no consent requires
                // analytics, the set starts empty and the result is true.
                return Boolean.valueOf(hashSet.isEmpty());
            }
            case 12: {
                BelsatroSdk.instance.userSession.getClass();
                // getClass() on userSession has no result used, but it throws NullPointerException
                // if that field is null before the profile lookup runs.
                BelsatroMyProfile belsatroMyProfile = BelsatroMyProfile.getMyProfile(realm, UserSession.getUserKey());
                if (belsatroMyProfile != null) {
                    // copyFromRealm returns an unmanaged copy that can be used after this
                    // transaction's Realm closes. A missing profile yields null.
                    return realm.copyFromRealm(belsatroMyProfile);
                }

                return belsatroMyProfile;
            }
            default: {
                BelsatroSdk.instance.startScreenHelper.getClass();
                // Looks up the app data for the alternate package from StartScreenHelper and, as
                // in kind 12, returns a detached copy or null.
                BelsatroAppData belsatroAppData = BelsatroAppData.getAppData(realm, StartScreenHelper.getAltAppPackage());
                if (belsatroAppData != null) {
                    return realm.copyFromRealm(belsatroAppData);
                }

                return belsatroAppData;
            }
        }

    }
}
