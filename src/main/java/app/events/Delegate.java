/*
 * One class plays many unrelated callback roles. Each instance stores an int kind and an untyped
 * target, and each interface method casts target to the type it needs, so a method works only on
 * an instance built with a matching target. The int constructor builds the target itself from
 * kind, while the other constructors take it from the caller. then() is the only method that reads
 * kind at call time, choosing between provider-list filtering and Uri rebuilding. The
 * preference-store methods all delegate to GsonDecoder with this instance as receiver.
 */
package app.events;

import app.decoding.GsonDecoder;

import app.prefs.DefaultOptions;
import app.prefs.LiveState;
import app.prefs.PreferenceKey;
import app.prefs.PreferenceOptions;
import app.prefs.PreferenceStore;
import app.prefs.SynchronizedStore;

import app.measurement.AnalyticsHost;
import app.measurement.LoggerContext;
import app.measurement.MeasurementClient;
import app.measurement.ResultHandler;
import app.measurement.ServiceHelper;

import app.auth.ProvidersResult;
import app.auth.RecaptchaConfig;

import android.content.Context;
import android.graphics.Path;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;

import app.content.Content;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.android.gms.common.api.internal.s_2;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.v_2;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.internal.RecaptchaActivity;

import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.UserSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;

import app.lifecycle.LifecycleApi;
import app.lifecycle.ListenerRegistry;

import app.connection.ConnectCallback;
import app.connection.ConnectOptions;
import app.connection.ConnectionApi;
import app.connection.ConnectionManager;
import app.connection.ConnectionSource;

import app.insets.InsetsListener;
import app.insets.WindowInsetsCompat;

import app.callback.CallbackDispatcher;
import app.callback.CameraSession;
import app.callback.CaptureDevice;
import app.callback.SessionStates;

import app.factory.HelperFactory;

import app.helpers.Helper;

import app.clients.ClientSource;

import app.instances.InstanceProvider;

import app.services.ConfigService;
import app.services.ServiceRegistry;

import com.google.android.gms.common.internal.Preconditions;

import app.support.LogHelper;
import app.support.PathTrimmer;

import app.screen.ScreenModel;

import app.flow.ProviderList;
import app.fragments.FragmentProvider;
import app.futures.ResultSink;
import app.holders.ProviderHolder;
import jwt.JwtBuilder;
import app.naming.ProviderNames;
import app.sync.ObserverGroup;
import app.paths.TrimPathUtils;
import inject.ValueProvider;
import app.remote.ServiceClient;
import app.remote.ServiceProxy;
import app.results.ResultUtils;
import app.signin.ProviderEntry;
import app.signin.ProviderLookupException;
import app.targets.ConnectTarget;
import util.StringUtils;
import app.work.EventTask;

public class Delegate implements LifecycleApi, ListenerRegistry, ResultSink, PreferenceStore, Continuation, s_2, ResultHandler, InsetsListener, HelperFactory, ConnectionApi, InstanceProvider {
    // Selects which of the roles below this instance plays.
    public int kind;
    /**
     * Untyped payload whose real type depends on kind and on which constructor ran; a wrong
     * pairing shows up as a ClassCastException in whichever method casts it.
     */
    public Object target;

    public Delegate(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    public Delegate(ClientSource clientSource) {
        this(clientSource, 17);
    }

    /**
     * The null check runs before target is assigned, so a null client fails here rather than later
     * inside logEvent or another cast.
     */
    public Delegate(MeasurementClient measurementClient) {
        this.kind = 19;
        Preconditions.checkNotNull(measurementClient);
        this.target = measurementClient;
    }

    public Delegate(FragmentProvider fragmentProvider) {
        this.kind = 8;
        this.target = fragmentProvider;
    }

    /**
     * Moves str to the front when z is true, or to the end when false, but only if it was already
     * in the list; remove drops only the first occurrence, so a duplicate keeps its place.
     * Example: [a, password, b] with z true becomes [password, a, b], while a missing str leaves
     * the list unchanged.
     */
    public static void reorderProvider(String str, ArrayList arrayList, boolean z) {
        if (arrayList.remove(str)) {
            if (z) {
                arrayList.add(0, str);
            } else {
                arrayList.add(str);
            }
        }
    }

    /**
     * Rethrows any throwable unchanged. The unchecked cast to T lets checked exceptions leave a
     * method that declares none, and the RuntimeException return type only lets callers write
     * throw sneakyThrow(th) so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public final Set getKeys() {
        return GsonDecoder.keysOf(this);
    }

    @Override
    public final Object resolveValue(PreferenceKey preferenceKey, LiveState liveState) {
        return GsonDecoder.resolveValue(this, preferenceKey, liveState);
    }

    @Override
    public final LiveState getLiveState(PreferenceKey preferenceKey) {
        return GsonDecoder.liveStateOf(this, preferenceKey);
    }

    @Override
    public final Set getDependencies(PreferenceKey preferenceKey) {
        return GsonDecoder.dependenciesOf(this, preferenceKey);
    }

    /**
     * Copies only the left, top and right insets into the ScreenModel target before refreshing it,
     * so the bottom inset never reaches the model; the insets are returned exactly as received.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat viewInsets) {
        ((ScreenModel) this.target).insetLeft = viewInsets.getLeft();
        ((ScreenModel) this.target).insetTop = viewInsets.getTop();
        ((ScreenModel) this.target).insetRight = viewInsets.getRight();
        ((ScreenModel) this.target).refresh();
        return viewInsets;
    }

    @Override
    public final void applyConfiguration(CallbackDispatcher callbackDispatcher) {
        GsonDecoder.applyConfiguration(this, callbackDispatcher);
    }

    /**
     * obj must be a ServiceClient and obj2 a TaskCompletionSource; target is written into a parcel
     * and sent through the service, and the source is completed with null only after that call
     * returns. If anything throws, the throwable propagates through sneakyThrow and this method
     * leaves the source uncompleted.
     */
    @Override
    public final void accept(Object obj, Object obj2) {
        try {
            v_2 payload = (v_2) this.target;
            BaseGmsClient client = (ServiceClient) obj;
            TaskCompletionSource source = (TaskCompletionSource) obj2;
            zaa service = (ServiceProxy) client.getService();
            Parcel parcel = service.zaa();
            zac.zad(parcel, payload);
            service.zad(1, parcel);
            source.setResult(null);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final void logEvent(String str, String str2, Bundle bundle) {
        // TextUtils.isEmpty is true for null as well as "", so a missing app id takes this branch;
        // the event is then dropped, with a log line only when a ServiceHelper exists.
        if (TextUtils.isEmpty(str)) {
            ServiceHelper serviceHelper = ((AnalyticsHost) this.target).serviceHelper;
            if (serviceHelper != null) {
                LoggerContext loggerContext = serviceHelper.loggerContext;
                // The logger context is initialized before its logger field is read.
                ServiceHelper.ensureInitialized(loggerContext);
                loggerContext.logger.log("AppId not known when logging event", str2);
                return;
            }
            return;
        }
        ((AnalyticsHost) this.target).getExecutor().execute(new EventTask(this, str, str2, bundle, 6));
    }

    /**
     * Returns the holder's provider, failing at once with a NullPointerException when none has
     * been set.
     */
    @Override
    public final Object get() {
        ValueProvider provider = ((ProviderHolder) this.target).provider;
        Preconditions.checkNotNull(provider);
        return provider;
    }

    /**
     * Walks the list from its last element to its first, skipping null and paused groups. Each
     * active group's first and second values are divided by 100 and its third by 360 before being
     * applied to the path; for example 50, 75 and 90 become 0.5, 0.75 and 0.25.
     */
    public final void applyTrimPath(Path path) {
        for (int size = ((List) this.target).size() - 1; size >= 0; size--) {
            ObserverGroup observerGroup = (ObserverGroup) ((List) this.target).get(size);
            PathTrimmer trimmer = TrimPathUtils.pathTrimmer;
            if (observerGroup != null && !observerGroup.paused) {
                TrimPathUtils.createAnimatablePathTrimValues(path, observerGroup.first.getFloatValue() / 100.0f, observerGroup.second.getFloatValue() / 100.0f, observerGroup.third.getFloatValue() / 360.0f);
            }
        }
    }

    /**
     * Only target2 and source2 are carried into the ConnectCallback that the ConnectionManager
     * target receives.
     */
    @Override
    public final void connect(ConnectTarget target2, ConnectOptions connectOptions, ConnectionSource source, ConnectionSource source2) {
        ((ConnectionManager) this.target).connect(new ConnectCallback(this, target2, source2));
    }

    @Override
    public final void onDetached(ConnectTarget target2) {
    }

    @Override
    public final Object getValueOrNull(PreferenceKey preferenceKey) {
        return GsonDecoder.valueOrNull(this, preferenceKey);
    }

    @Override
    public final void onSuccess(Object obj) {
        Void unused = (Void) obj;
    }

    /**
     * Only null is rejected, so an empty string still builds a Content. A null target throws with
     * the message "Missing required properties: content".
     */
    public final Content build() {
        String str;
        if (((String) this.target) == null) {
            str = " content";
        } else {
            str = "";
        }
        if (str.isEmpty()) {
            return new Content((String) this.target);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    @Override
    public final PreferenceOptions getDefaultOptions() {
        return DefaultOptions.DEFAULT;
    }

    @Override
    public final boolean containsKey(PreferenceKey preferenceKey) {
        return GsonDecoder.containsKey(this, preferenceKey);
    }

    /**
     * Runs under the session's lock, so the state check and release cannot interleave with other
     * code holding the same lock. The device is stopped on every error, but the session is
     * released only when its state maps to 3, 5 or 6 and the error is not a CancellationException,
     * so cancellations leave the session in place.
     */
    @Override
    public final void onSessionError(Throwable th) {
        synchronized (((CameraSession) this.target).lock) {
            ((CaptureDevice) ((CameraSession) this.target).controller.device).stop();
            int stateOrdinal = SessionStates.state(((CameraSession) this.target).state);
            if ((stateOrdinal == 3 || stateOrdinal == 5 || stateOrdinal == 6) && !(th instanceof CancellationException)) {
                int state = ((CameraSession) this.target).state;
                LogHelper.error("CaptureSession");
                ((CameraSession) this.target).release();
            }
        }
    }

    @Override
    public final Object setValue(PreferenceKey preferenceKey, Object obj) {
        return GsonDecoder.setValue(this, preferenceKey, obj);
    }

    /**
     * The target factory's result must be a Context or the cast fails; the Helper returned is
     * constructed without that context.
     */
    @Override
    public final Object createHelper() {
        Context context = (Context) ((HelperFactory) this.target).createHelper();
        Helper helper = new Helper();
        context.getPackageName();
        return helper;
    }

    /**
     * Builds target from kind: 6 gives a LinkedHashSet, 7 a SynchronizedStore, 9 a
     * WindowInsetsCompat.Builder, 13 an ArrayList, 14 a Bundle and 15 a JWT builder. Kind 26
     * leaves target null, and any other kind looks up the ConfigService from ServiceRegistry.
     */
    public Delegate(int i) {
        Object obj;
        this.kind = i;
        if (i == 6) {
            this.target = new LinkedHashSet();
        } else if (i != 7) {
            if (i != 9) {
                if (i != 26) {
                    switch (i) {
                        case 13:
                            this.target = new ArrayList();
                            return;
                        case 14:
                            this.target = new Bundle();
                            return;
                        case 15:
                            BelsatroSdk.instance.userSession.getClass();
                            // The device secret used to sign the token comes from UserSession,
                            // which returns an existing one or creates it.
                            String orCreateDeviceSecret = UserSession.getOrCreateDeviceSecret();
                            this.target = new JwtBuilder(orCreateDeviceSecret);
                            String stringRes = BelsatroSdk.getStringRes(R.string.calculation_name);
                            // The app name is lowercased with spaces replaced by hyphens, so "My
                            // App" becomes "my-app"; a name StringUtils reports as empty is left
                            // as it is.
                            if (!StringUtils.isEmpty(stringRes)) {
                                stringRes = stringRes.toLowerCase().replace(" ", "-");
                            }
                            String appVersion = BelsatroSdk.instance.sdkConfig.getAppVersionName();
                            JwtBuilder tokenBuilder = (JwtBuilder) this.target;
                            tokenBuilder.addHeader("alg", "HS256");
                            ((JwtBuilder) this.target).addHeader("typ", "JWT");
                            ((JwtBuilder) this.target).addClaim("device_id", BelsatroSdk.instance.sdkConfig.getDeviceId());
                            // The os claim reads like "Android 33", the model claim is
                            // manufacturer and model joined by a space, and the client claim is
                            // the formatted app name followed by the version, for example "my-app
                            // 1.2".
                            StringBuilder sb = new StringBuilder("Android ");
                            sb.append(Build.VERSION.SDK_INT);
                            String sb2 = sb.toString();
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append(Build.MANUFACTURER);
                            sb3.append(" ");
                            sb3.append(Build.MODEL);
                            String sb4 = sb3.toString();
                            StringBuilder sb5 = new StringBuilder();
                            sb5.append(stringRes);
                            sb5.append(" ");
                            sb5.append(appVersion);
                            ((JwtBuilder) this.target).addClaim("os", sb2);
                            ((JwtBuilder) this.target).addClaim("model", sb4);
                            ((JwtBuilder) this.target).addClaim("client", sb5.toString());
                            ((JwtBuilder) this.target).setIssuedAt(BelsatroUtil.time().getMsNow() / 1000);
                            return;
                        default:
                            this.target = (ConfigService) ServiceRegistry.instance.master(ConfigService.class);
                            return;
                    }
                }
                return;
            }
            // All three branches construct the same builder type, so the result does not depend on
            // the SDK level.
            if (Build.VERSION.SDK_INT >= 30) {
                obj = new androidx.core.view.WindowInsetsCompat.Builder();
            } else if (Build.VERSION.SDK_INT >= 29) {
                obj = new androidx.core.view.WindowInsetsCompat.Builder();
            } else {
                obj = new androidx.core.view.WindowInsetsCompat.Builder();
            }
            this.target = obj;
        } else {
            // A fresh Object is created for each instance and passed to SynchronizedStore, so no
            // other store shares it.
            Object obj2 = new Object();
            this.target = new SynchronizedStore(obj2);
        }
    }

    @Override
    public final Object then(Task task) {
        switch (this.kind) {
            case 16:
                // A null provider list from the result is treated as empty.
                List list = ((ProvidersResult) task.getResult()).providers;
                if (list == null) {
                    list = new ArrayList();
                }
                // Collects the ids of the entries the target allows, to filter the providers the
                // task returned.
                ArrayList arrayList = new ArrayList(((ProviderList) this.target).entries.size());
                for (ProviderEntry providerEntry : (List<ProviderEntry>) ((ProviderList) this.target).entries) {
                    arrayList.add(providerEntry.id);
                }
                ArrayList arrayList2 = new ArrayList(list.size());
                Iterator it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    // Each allowed provider is inserted at index 0, so the kept names end up in
                    // reverse order: returned [a, b] with both allowed gives [b, a].
                    String normalize = ProviderNames.normalize((String) it.next());
                    if (arrayList.contains(normalize)) {
                        arrayList2.add(0, normalize);
                    }
                }
                // An allowed emailLink is added when the result offers password but not emailLink.
                if (arrayList.contains("emailLink") && list.contains("password") && !list.contains("emailLink")) {
                    arrayList2.add(0, ProviderNames.normalize("emailLink"));
                }
                // A successful lookup that returned providers, none of them allowed, becomes a
                // failed task with ProviderLookupException(3); an empty result instead yields an
                // empty list.
                if (task.isSuccessful() && arrayList2.isEmpty() && !list.isEmpty()) {
                    return Tasks.forException(new ProviderLookupException(3));
                }
                // Order matters: password goes to the front, then google.com goes ahead of it,
                // then emailLink goes to the end. Example: [emailLink, password, google.com]
                // becomes [password, emailLink, google.com], then [google.com, password,
                // emailLink], and emailLink is already last.
                reorderProvider("password", arrayList2, true);
                reorderProvider("google.com", arrayList2, true);
                reorderProvider("emailLink", arrayList2, false);
                return Tasks.forResult(arrayList2);
            default:
                // Returns a copy of the target Uri whether the task succeeded or not; only on
                // success is the result first passed to ResultUtils.checkResult.
                Uri uri = (Uri) this.target;
                RecaptchaConfig recaptchaConfig = RecaptchaActivity.v0;
                Uri.Builder buildUpon = uri.buildUpon();
                if (task.isSuccessful()) {
                    ResultUtils.checkResult(task.getResult());
                    return buildUpon.build();
                }
                task.getException().getMessage();
                return buildUpon.build();
        }
    }
}
