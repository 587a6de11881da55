/*
 * Routes many kinds of asynchronous callbacks through one immutable object: the kind chosen at
 * construction picks the branch each callback method runs, and primary and secondary carry the two
 * objects that branch needs. onComplete and onSuccess turn Firebase task outcomes into log lines,
 * profile saves, splash steps or FirebaseUI view-model results, and then chains tasks for
 * credential linking, request cleanup, config-fetch bookkeeping and an HTTP response check. The
 * remaining methods serve event-store jobs, provider fan-out, player analytics listeners and
 * track-info list building. The caller must pair each kind with objects of the types that branch
 * casts to, or the callback fails with ClassCastException.
 */
package app.tasks;

import F7.P_2;
import F7.t0_2;

import P8.o_2;

import androidx.fragment.app.FragmentActivity;

import U5.O_2;
import com.google.android.exoplayer2.source.MediaSource;

import android.content.Intent;
import android.util.Log;

import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.Resource;
import com.firebase.ui.auth.data.model.User;
import com.firebase.ui.auth.viewmodel.AuthViewModelBase;
import com.firebase.ui.auth.viewmodel.SignInViewModelBase;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import android.graphics.Point;
import android.text.TextUtils;
import android.widget.Toast;

import app.core.StateHolder;

import com.belsatro.studio.R;
import com.belsatro.studio.splash.SplashActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import g6.m_2;

import g9.j_2;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.ListenerSet;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.FutureTask;

import com.google.android.exoplayer2.video.VideoSize;

import logging.Logger2;

import app.profile.ProfileFragment;

import com.google.android.exoplayer2.Player;
import r5.M_2;
import com.google.android.exoplayer2.Timeline;

import s5.q_2;
import s5.u_2;

import firebase.FirebaseHelper;
import inject.Provider;
import configstore.ConfigFetchHandler;

import app.callback.m0_2;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.FlagSet;

/**
 * Shared callback whose behaviour is selected by {@code kind}.
 */
public final class TaskDispatcher implements
        OnSuccessListener,
        Continuation,
        o5.b_2,
        ListenerSet.Event,
        ListenerSet.IterationFinishedEvent,
        m_2,
        I8.a_2,
        OnCompleteListener {
    /**
     * Numbers are read separately by each callback, so one value means different work in different
     * methods; kind 7 handles a sign-in result in onComplete but deletes stored events in e.
     */
    public final int kind;
    /**
     * Untyped on purpose; every branch casts them itself, so a wrong pairing with kind is only
     * detected when the callback runs.
     */
    public final Object primary, secondary;

    /**
     * Stores the arguments unchecked; nothing here validates kind against the objects.
     */
    public TaskDispatcher(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Called for both outcomes; branches that read getResult check isSuccessful first, because
     * getResult on a failed task throws instead of returning.
     */
    @Override
    public void onComplete(Task task) {
        Object first = this.primary;
        Object second = this.secondary;
        switch (this.kind) {
            // Reads only the success and completion flags, never the result, so a failed save just
            // logs false values.
            case 0:
                FirebaseHelper storage = (FirebaseHelper) first;
                String path = (String) second;
                // Dereferences the helper only, so a null helper throws NullPointerException here
                // rather than inside log.
                storage.getClass();
                storage.log("saveData path[%s] isSuccessful[%s] isComplete[%s]", path, Boolean.valueOf(task.isSuccessful()), Boolean.valueOf(task.isComplete()));
                return;
            case 1:
                ProfileFragment profileFragment = (ProfileFragment) first;
                FirebaseUser user = (FirebaseUser) second;
                profileFragment.getClass();
                // On success the fresh token goes on to saveProfile; on failure the exception is
                // read but only a fixed message is logged.
                if (task.isSuccessful()) {
                    String token = ((GetTokenResult) task.getResult()).getToken();
                    profileFragment.logDebug("FirebaseUser[%s] token received", user.getUid());
                    profileFragment.saveProfile(token);
                    return;
                }
                task.getException();
                Logger2.log(profileFragment.logTag, "Error getting firebase user token", 1, false, new Object[0]);
                // getActivity returns null once the fragment is detached, so the toast is shown
                // only while it is still attached.
                FragmentActivity activity = profileFragment.getActivity();
                if (activity != null) {
                    Toast.makeText(activity, R.string.profile_error_failed_get_firebase, Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            case 2:
                SplashActivity splashActivity = (SplashActivity) first;
                FutureTask futureTask = (FutureTask) second;
                splashActivity.logVerbose("DeepLink on Complete");
                // Handling is deferred by 300 ms instead of running inside this callback: the
                // deep link task counts as finished (run is a no-op once it is done) and the
                // splash end is checked again.
                StateHolder.postDelayed(() -> {
                    futureTask.run();
                    // Runs after the future so the splash-end check sees the deep link task as
                    // done.
                    splashActivity.scheduleSplashEnd();
                }, 300L);
                return;
            // On success the task's String result becomes the User's first constructor argument
            // and value its second; the other three are null.
            case 3:
                AuthViewModelBase credentialHandler = (AuthViewModelBase) first;
                String value = (String) second;
                credentialHandler.getClass();
                if (task.isSuccessful()) {
                    credentialHandler.setResult(Resource.forSuccess(new User((String) task.getResult(), value, null, null, null)));
                    return;
                } else {
                    credentialHandler.setResult(Resource.forFailure(task.getException()));
                    return;
                }
            // Every path reports failure and the task's own exception is dropped: success with
            // non-empty text gives code 10, success with null or "" gives 9 (TextUtils.isEmpty
            // treats both alike), and a failed task gives 7.
            case 4:
                AuthViewModelBase resultHandler = (AuthViewModelBase) first;
                String text = (String) second;
                resultHandler.getClass();
                if (task.isSuccessful()) {
                    if (!TextUtils.isEmpty(text)) {
                        resultHandler.setResult(Resource.forFailure(new FirebaseUiException(10)));
                        return;
                    } else {
                        resultHandler.setResult(Resource.forFailure(new FirebaseUiException(9)));
                        return;
                    }
                }
                resultHandler.setResult(Resource.forFailure(new FirebaseUiException(7)));
                return;
            // On success the view model receives the message passed at construction, not the
            // task's result.
            case 5:
                ApplicationStateViewModel stateViewModel = (ApplicationStateViewModel) first;
                String message = (String) second;
                stateViewModel.getClass();
                stateViewModel.setResult(task.isSuccessful() ? Resource.forSuccess(message) : Resource.forFailure(task.getException()));
                return;
            // A successful task sends the held credential to handleMergeFailure; the task's result
            // is not read.
            case 6:
                DeepLinkViewModel deepLinkViewModel = (DeepLinkViewModel) first;
                AuthCredential credential = (AuthCredential) second;
                deepLinkViewModel.getClass();
                if (task.isSuccessful()) {
                    deepLinkViewModel.handleMergeFailure(credential);
                    return;
                } else {
                    deepLinkViewModel.setResult(Resource.forFailure(task.getException()));
                    return;
                }
            case 7:
                SignInViewModelBase signInHandler = (SignInViewModelBase) first;
                IdpResponse response = (IdpResponse) second;
                signInHandler.getClass();
                if (task.isSuccessful()) {
                    signInHandler.handleSuccess(response, (AuthResult) task.getResult());
                    return;
                } else {
                    signInHandler.setResult(Resource.forFailure(task.getException()));
                    return;
                }
            // Any kind not listed above, including 8 or higher, hands the intent to receiver.a and
            // ignores the task entirely.
            default:
                P8.g_2 receiver = (P8.g_2) first;
                Intent intent = (Intent) second;
                receiver.a(intent);
                return;
        }
    }

    /**
     * Receives only the result of a successful task; kinds 1 and 5 route to handleMergeFailure and
     * ignore it, the rest pass it as the AuthResult to handleSuccess.
     */
    @Override
    public void onSuccess(Object obj) {
        // kind 2 has no case here and falls to the default branch, which casts primary to SignInViewModelBase.
        Object first = this.primary;
        Object second = this.secondary;
        switch (this.kind) {
            // Casts to ApplicationViewModel, so a different SignInViewModelBase subclass fails
            // here even though handleSuccess itself comes from the base class.
            case 0:
                ((ApplicationViewModel) first).handleSuccess((IdpResponse) second, (AuthResult) obj);
                return;
            case 1:
                SignInViewModelBase viewModel = (DeepLinkViewModel) first;
                AuthCredential credential = (AuthCredential) second;
                AuthResult result = (AuthResult) obj;
                viewModel.handleMergeFailure(credential);
                return;
            case 3:
                ((DeepLinkViewModel) first).handleSuccess((IdpResponse) second, (AuthResult) obj);
                return;
            case 4:
                ((SignInViewModelBase) first).handleSuccess((IdpResponse) second, (AuthResult) obj);
                return;
            case 5:
                SignInViewModelBase handlerModel = (SignInViewModelBase) first;
                AuthCredential linkedCredential = (AuthCredential) second;
                AuthResult linkResult = (AuthResult) obj;
                handlerModel.handleMergeFailure(linkedCredential);
                return;
            default:
                ((SignInViewModelBase) first).handleSuccess((IdpResponse) second, (AuthResult) obj);
                return;
        }
    }

    /**
     * Used as a continuation; its return value becomes the result of the chained task, whether
     * that is a new Task or the incoming one.
     */
    @Override
    public Object then(Task task) throws Exception {
        switch (this.kind) {
            case 2:
                AuthCredential credential = (AuthCredential) this.primary;
                IdpResponse response = (IdpResponse) this.secondary;
                // getResult(Exception.class) rethrows the previous task's exception, which makes
                // the chained task fail with that same exception.
                AuthResult result = (AuthResult) ((Task<?>) task).getResult(Exception.class);
                // Without a credential there is nothing to link, so the sign-in result is passed
                // on unchanged as an already-completed task.
                if (credential == null) {
                    return Tasks.forResult(result);
                }
                // Links the credential to the user that just signed in; the returned task carries
                // the link result.
                Task linkTask = result.getUser().linkWithCredential(credential);
                // The stand-in user keeps no profile, so there is no IdpResponse profile to merge
                // after linking; a failure is logged.
                return linkTask.addOnFailureListener(e -> Log.w("WBPasswordHandler", "linkWithCredential+merge failed.", e));
            // The key is removed whatever the outcome, and the same task is returned so later
            // steps see its original result or failure.
            case 25:
                removeRequest(task);
                return task;
            case 26:
                recordFetchResult(task);
                return task;
            // Starts a fetch through fetchIfCacheExpired with 0L as its first argument and the
            // held headers, after the prior task finishes.
            case 27:
                ConfigFetchHandler fetchHandler = (ConfigFetchHandler) this.primary;
                Map customHeaders = (Map) this.secondary;
                return fetchHandler.fetchIfCacheExpired(0L, task, customHeaders);
            // Checks an HTTP connection task: a 200 response sets client.c to 8 and reads the
            // body; the finally block then releases the connection and picks the follow-up.
            // Example: a failed connection task throws the IOException caught below, leaving
            // responseCode null, so retryable is true, l gets the current time and h runs.
            default:
                g9.l_2 client = (g9.l_2) this.primary;
                Task connectionTask = (Task) this.secondary;
                client.getClass();
                HttpURLConnection connection = null;
                Integer responseCode = null;
                try {
                    try {
                        if (!connectionTask.isSuccessful()) {
                            throw new IOException(connectionTask.getException());
                        }
                        client.i(true);
                        connection = (HttpURLConnection) connectionTask.getResult();
                        responseCode = Integer.valueOf(connection.getResponseCode());
                        if (responseCode.intValue() == 200) {
                            // Writes c under the client's lock.
                            synchronized (client) {
                                client.c = 8;
                            }
                            client.o.e(0, j_2.f);
                            client.k(connection).c();
                        }
                    } catch (IOException e) {
                        // Connection failures are reported through the status handling below.
                    }
                } finally {
                    // Called even when connection is still null because the connection task
                    // failed.
                    g9.l_2.b(connection);
                    // Runs on every path, including when i(true) was never reached.
                    client.i(false);
                    boolean retryable = responseCode == null || g9.l_2.d(responseCode.intValue());
                    if (retryable) {
                        client.n.getClass();
                        client.l(new Date(System.currentTimeMillis()));
                    }
                    // When retryable is false, responseCode is non-null, so the intValue calls on
                    // this side cannot throw NullPointerException.
                    if (retryable || responseCode.intValue() == 200) {
                        client.h();
                    } else {
                        String format = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", new Object[]{responseCode});
                        // For 403 the generic message is replaced by the text f reads from the
                        // connection's error stream.
                        if (responseCode.intValue() == 403) {
                            format = g9.l_2.f(connection.getErrorStream());
                        }
                        new f9.f_2(responseCode.intValue(), format, 0);
                        client.g();
                    }
                }
                // Completes with null on every path, so callers learn the outcome only through the
                // client calls above.
                return Tasks.forResult(null);
        }
    }

    /**
     * Runs as a continuation step whatever the task's outcome; removing under the holder's lock
     * keeps the map change atomic with other code that synchronizes on the same holder.
     */
    private void removeRequest(Task task) {
        o_2 requestHolder = (o_2) this.primary;
        String key = (String) this.secondary;
        synchronized (requestHolder) {
            requestHolder.b.remove(key);
        }
    }

    /**
     * Success stores status -1 and the fetch start time in milliseconds; a failure with an
     * exception calls g for f9.e_2 and f for any other type; a failure without an exception
     * records nothing.
     */
    private void recordFetchResult(Task task) {
        ConfigFetchHandler fetchHandler = (ConfigFetchHandler) this.primary;
        Date fetchTime = (Date) this.secondary;
        fetchHandler.getClass();
        if (task.isSuccessful()) {
            j_2 metadata = fetchHandler.metadata;
            synchronized (metadata.b) {
                // Both keys are written in one edit, under metadata.b's lock.
                metadata.a.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", fetchTime.getTime()).apply();
            }
        } else {
            Exception exception = task.getException();
            if (exception != null) {
                if (exception instanceof f9.e_2) {
                    fetchHandler.metadata.g();
                } else {
                    fetchHandler.metadata.f();
                }
            }
        }
    }

    /**
     * Both branches treat primary as the m5.g_2 owner; kind 7 removes stored event rows and any
     * other kind reports per-key counts.
     */
    @Override
    public Object e() {
        Object value = this.secondary;
        m5.g_2 uploader = (m5.g_2) this.primary;
        switch (this.kind) {
            case 7:
                Iterable events = (Iterable) value;
                n5.j_2 eventStore = (n5.j_2) uploader.c;
                eventStore.getClass();
                // An empty iterable is skipped, so no DELETE with an empty id list is built.
                if (events.iterator().hasNext()) {
                    String statement = "DELETE FROM events WHERE _id in " + n5.j_2.K(events);
                    eventStore.a().compileStatement(statement).execute();
                }
                return null;
            default:
                Map counts = (Map) value;
                uploader.getClass();
                // For each key, A receives the count, the INVALID_PAYLOD reason and the key.
                for (Map.Entry entry : (Set<Map.Entry>) counts.entrySet()) {
                    ((n5.j_2) uploader.i_3).A(((Integer) entry.getValue()).intValue(), k5.c_2.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
        }
    }

    /**
     * Forwards the provider to the first handler and then the second; if the first throws, the
     * second is not called.
     */
    @Override
    public void g(Provider provider) {
        I8.a_2 firstHandler = (I8.a_2) this.primary;
        I8.a_2 secondHandler = (I8.a_2) this.secondary;
        firstHandler.g(provider);
        secondHandler.g(provider);
    }

    /**
     * Combines the flags with collector.e and hands them to the listener together with the player;
     * the listener must be a u_2 or the cast fails.
     */
    @Override
    public void invoke(Object obj, FlagSet flags) {
        q_2 collector = (q_2) this.primary;
        Player source = (Player) this.secondary;
        AnalyticsListener listener = (AnalyticsListener) obj;
        G1.c_2 events = new G1.c_2(flags, collector.e);
        ((u_2) listener).d(source, events);
    }

    /**
     * Builds one info object per track in group; kind 21 first finds a pixel limit for video
     * tracks, and other kinds build text-track infos tagged with the selected string.
     */
    @Override
    public t0_2 a(int index, O_2 group, int[] supports) {
        Object second = this.secondary;
        Object first = this.primary;
        switch (this.kind) {
            case 21:
                g6.h_2 parameters = (g6.h_2) first;
                int[] rendererSupports = (int[]) second;
                int rendererSupport = rendererSupports[index];
                int boundWidth = parameters.Z;
                int boundHeight;
                int maxPixels;
                // maxPixels is the smallest pixel count among tracks that nearly fill the bounds Z
                // by d0; it stays Integer.MAX_VALUE when either bound is unset or no track
                // qualifies.
                if (boundWidth != Integer.MAX_VALUE && (boundHeight = parameters.d0) != Integer.MAX_VALUE) {
                    maxPixels = Integer.MAX_VALUE;
                    for (int track = 0; track < group.a; track++) {
                        M_2 format = group.c[track];
                        int width = format.k0;
                        // Tracks with unknown (zero or negative) width or height are skipped.
                        if (width > 0) {
                            int height = format.l0;
                            if (height > 0) {
                                int targetHeight;
                                int targetWidth;
                                // Swap the bounds when rotation is allowed and the orientations differ.
                                if (parameters.e0 && (width > height) != (boundWidth > boundHeight)) {
                                    targetHeight = boundWidth;
                                    targetWidth = boundHeight;
                                } else {
                                    targetWidth = boundWidth;
                                    targetHeight = boundHeight;
                                }
                                int scaledWidth = width * targetHeight;
                                int scaledHeight = height * targetWidth;
                                Point point;
                                // Fits the track's aspect ratio into the bounds, rounding up.
                                // Example: bounds 1920x1080 without swap and a 1920x1080 track
                                // give scaledWidth = scaledHeight = 2073600, so point = (1920,
                                // 1080).
                                if (scaledWidth >= scaledHeight) {
                                    point = new Point(targetWidth, Util.ceilDivide(scaledHeight, width));
                                } else {
                                    point = new Point(Util.ceilDivide(scaledWidth, height), targetHeight);
                                }
                                int formatWidth = format.k0;
                                int pixels = formatWidth * height;
                                // Allows 2% slack, truncated to int. Continuing the example: 1920
                                // >= 1881 and 1080 >= 1058, so maxPixels becomes 2073600, while a
                                // 1280x720 track fails 1280 >= 1881 and is not counted.
                                if (formatWidth >= (int) (point.x * 0.98F) && height >= (int) (point.y * 0.98F) && pixels < maxPixels) {
                                    maxPixels = pixels;
                                }
                            }
                        }
                    }
                } else {
                    maxPixels = Integer.MAX_VALUE;
                }
                o4.d_2.f(4, "initialCapacity");
                Object[] items = new Object[4];
                int position = 0;
                int size = 0;
                while (position < group.a) {
                    int pixelCount = group.c[position].b();
                    // A track is within the limit when no limit applies, or when its pixel count
                    // from b() is known (not -1) and at most maxPixels.
                    boolean withinLimit = maxPixels == Integer.MAX_VALUE || pixelCount != -1 && pixelCount <= maxPixels;
                    g6.o_2 trackInfo = new g6.o_2(index, group, position, parameters, supports[position], rendererSupport, withinLimit);
                    int newSize = size + 1;
                    // The array starts at 4 slots and is enlarged through F.p_2.e only when the
                    // next entry would not fit.
                    if (items.length < newSize) {
                        items = Arrays.copyOf(items, F.p_2.e(items.length, newSize));
                    }
                    items[size] = trackInfo;
                    position++;
                    size = newSize;
                }
                // Passes the filled count with the array, so unused trailing slots are not part of
                // the result.
                return P_2.C(size, items);
            default:
                g6.h_2 textParameters = (g6.h_2) first;
                String selected = (String) second;
                o4.d_2.f(4, "initialCapacity");
                Object[] entries = new Object[4];
                int count = 0;
                // Every track in the group gets an entry; the selected string is stored in each
                // one.
                for (int trackIndex = 0; trackIndex < group.a; trackIndex++) {
                    g6.l_2 textInfo = new g6.l_2(index, group, trackIndex, textParameters, supports[trackIndex], selected);
                    int newCount = count + 1;
                    if (entries.length < newCount) {
                        entries = Arrays.copyOf(entries, F.p_2.e(entries.length, newCount));
                    }
                    entries[count] = textInfo;
                    count = newCount;
                }
                return P_2.C(count, entries);
        }
    }

    /**
     * Most kinds only null-check the listener; kind 12 stores a loaded format and kind 19 fills in
     * a missing video size.
     */
    @Override
    public void invoke(Object obj) {
        Object first = this.primary;
        AnalyticsListener listener = (AnalyticsListener) obj;
        Object second = this.secondary;
        switch (this.kind) {
            case 9:
                listener.getClass();
                return;
            case 10:
                listener.getClass();
                return;
            case 12:
                s5.b_2 eventInfo = (s5.b_2) first;
                U5.o_2 loadInfo = (U5.o_2) second;
                u_2 metricsListener = (u_2) listener;
                metricsListener.getClass();
                MediaSource.MediaPeriodId periodId = eventInfo.d;
                // Loads without a media period are ignored.
                if (periodId != null) {
                    M_2 format = loadInfo.c;
                    format.getClass();
                    periodId.getClass();
                    Timeline timeline = eventInfo.b;
                    m0_2 update = new m0_2(format, loadInfo.d, metricsListener.b.d(timeline, periodId));
                    // Load type 0 or 2 goes to o, 1 to p, 3 to q, and any other type is dropped.
                    int type = loadInfo.b;
                    if (type != 0) {
                        if (type == 1) {
                            metricsListener.p = update;
                            return;
                        }
                        if (type != 2) {
                            if (type == 3) {
                                metricsListener.q = update;
                                return;
                            }
                            return;
                        }
                    }
                    metricsListener.o = update;
                    return;
                }
                return;
            case 13:
                listener.getClass();
                return;
            case 14:
                listener.getClass();
                return;
            case 15:
                listener.getClass();
                return;
            case 16:
                listener.getClass();
                return;
            case 17:
                listener.getClass();
                return;
            case 18:
                listener.getClass();
                return;
            case 19:
                VideoSize videoSize = (VideoSize) second;
                u_2 sizeListener = (u_2) listener;
                m0_2 pending = sizeListener.o;
                if (pending != null) {
                    M_2 pendingFormat = (M_2) pending.b;
                    // Only a pending format with unknown height (-1) is rebuilt with the reported
                    // width and height; its type and key are kept.
                    if (pendingFormat.l0 == -1) {
                        r5.L_2 builder = pendingFormat.a();
                        builder.p = videoSize.width;
                        builder.q = videoSize.height;
                        M_2 resized = new M_2(builder);
                        int pendingType = pending.a;
                        String pendingKey = (String) pending.c;
                        sizeListener.o = new m0_2(resized, pendingType, pendingKey);
                    }
                }
                int width = videoSize.width;
                return;
            default:
                listener.getClass();
                return;
        }
    }
}
