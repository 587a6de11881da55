package app.analytics;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.google.android.gms.measurement.internal.MeasurementLogger;

import app.archive.MultiTypeWrapper;
import measurement.ConsentType;

/** Runs the measurement work of the apps: their consent, configs, user properties and instance ids. */
public class MeasurementManager {
    public final ConfigStore configStore = new ConfigStore();
    public final RegionSettings regionSettings = new RegionSettings();
    public final MeasurementDatabase database = new MeasurementDatabase();
    private final MeasurementLogger logger = new MeasurementLogger();
    private final Worker worker = new Worker();
    private final Map<String, ConsentSettings> consents = new HashMap<>();
    private final Map<String, ConsentSettings> storedConsents = new HashMap<>();
    private final Map<String, AppState> appStates = new HashMap<>();
    private boolean started;

    /** Starts the manager; the calling thread becomes its worker thread. */
    public synchronized void ensureStarted() {
        if (!started) {
            // The first caller's thread is kept. Later calls from other threads do not change it.
            worker.thread = Thread.currentThread();
            started = true;
        }
    }

    public synchronized void ensureReady() {
        // Throws until ensureStarted has run once.
        if (!started) throw new IllegalStateException("UploadController is not initialized");
    }

    public static void checkInitialized(Object component) {
        if (component == null) throw new IllegalStateException("Upload Component not created");
    }

    public Worker zzl() {
        return worker;
    }

    public MeasurementLogger zzj() {
        return logger;
    }

    public synchronized void setConsentSettings(String appId, ConsentSettings settings) {
        consents.put(appId, settings);
    }

    /** The app's current consent; none set yet means nothing denied. */
    public synchronized ConsentSettings getConsentSettings(String appId) {
        ConsentSettings settings = consents.get(appId);
        // Each call returns a fresh settings with priority 100 that is not stored, so changes to
        // it are lost. Every type in it counts as granted.
        return settings != null ? settings : new ConsentSettings(100);
    }

    public synchronized ConsentSettings getStoredConsent(String appId) {
        ConsentSettings settings = storedConsents.get(appId);
        return settings != null ? settings : new ConsentSettings(100);
    }

    /** Stored states win over local ones where set. */
    public ConsentResult resolveConsent(String appId, ConsentSettings stored, ConsentSettings local,
            MultiTypeWrapper callback) {
        ConsentResult result = new ConsentResult();
        // For example, stored unset with local denied gives denied, and stored granted with local
        // denied gives granted.
        for (ConsentType type : ConsentType.values()) {
            Boolean state = stored.states.get(type);
            // When both sources are unset, the type holds an explicit null.
            result.states.put(type, state != null ? state : local.states.get(type));
        }
        return result;
    }

    public synchronized AppState getAppState(AppInfo app) {
        AppState state = appStates.get(app.appId);
        // Made on first request and then kept, so one app id always gets the same state and
        // instance id.
        if (state == null) {
            state = new AppState();
            appStates.put(app.appId, state);
        }
        return state;
    }

    /** The thread the manager's work runs on. */
    public static final class Worker {
        Thread thread;

        public void assertOnWorkerThread() {
            // Before ensureStarted no thread is set, so a call from any thread passes.
            if (thread != null && Thread.currentThread() != thread) {
                throw new IllegalStateException("Call expected from worker thread");
            }
        }
    }

    /** Per-app state: the app instance id, made on first use. */
    public static final class AppState {
        private String appInstanceId;

        public synchronized String getAppInstanceId() {
            // 32 hex characters: a random UUID with its four dashes removed.
            if (appInstanceId == null) appInstanceId = UUID.randomUUID().toString().replace("-", "");
            return appInstanceId;
        }
    }
}
