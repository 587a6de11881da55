package scheduling;

import java.io.File;
import java.io.FileReader;

import org.json.JSONObject;

import settingsdata.SettingsData;

/**
 * The crash reporter's settings: the ones in use (currentSettings), the task waiting for the
 * first ones (pendingSettings) and what loads them (request, cache, call).
 */
public final class CrashHandlerSetup {
    public Object currentSettings;
    public Object pendingSettings;
    public Object context;
    public Object request;
    public Object clock;
    public Object parser;
    public Object cache;
    public Object call;
    public Object collectionGate;

    /**
     * The cached settings, or null. Behaviour 1 takes them only while they have not expired, 3 also
     * takes expired ones.
     */
    public SettingsData loadCached(int behaviour) {
        // The cache lives under a fixed name in the app's private files directory.
        File file = new File(((android.content.Context) context).getFilesDir(), "com.crashlytics.settings.json");
        if (!file.exists()) {
            return null;
        }
        // try-with-resources closes the reader on every path, including parse failures.
        try (FileReader reader = new FileReader(file)) {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[1024];
            int n;
            // read returns -1 at the end of the file.
            while ((n = reader.read(buf)) > 0) {
                sb.append(buf, 0, n);
            }
            SettingsData data = new SettingsData(new JSONObject(sb.toString()));
            // Behaviour 3 skips this check, so expired settings are still returned.
            if (behaviour == 1 && data.expiresAt < System.currentTimeMillis()) {
                return null;
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }
}
