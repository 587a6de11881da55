package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;
import androidx.test.core.app.ApplicationProvider;

import backend.BackendServer;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of a start (the start command and the tests through the start): the backend
 * stand-in on the port the app's host strings name (127.0.0.1:8080), the manifest's application
 * (created by Robolectric), the launcher activity and the activities it starts. Each subclass holds
 * one test: the application's singletons live for the whole JVM (surefire forks one per start class).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StartHost {
    private static FileLock portLock;
    protected static BackendServer backend;

    /** One run at a time holds port 8080 (parallel builds on one machine wait here). */
    @BeforeClass
    public static void startBackend() throws Exception {
        // Blocks until no other JVM on the machine holds the lock file in the temp directory; it
        // is held until stopBackend.
        portLock = new RandomAccessFile(new File(System.getProperty("java.io.tmpdir"), "belsatro-8080.lock"), "rw").getChannel().lock();
        // Both paths are relative to the working directory, so runs must start from the module
        // root.
        backend = new BackendServer(new File("stubs/backend/seed.json"), new File("src/main/res/values"));
        backend.start(8080);
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        // The server stops before the lock is released, so the port is free when the next run gets
        // the lock.
        backend.stop();
        portLock.release();
    }

    /** Runs the main looper (and the app's worker threads) until the condition holds or the time is up. */
    public static boolean idleUntil(java.util.function.BooleanSupplier condition, long timeoutMs) {
        // The deadline is wall-clock time, since each pass both idles the looper and sleeps.
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // The app's clock moves with the wall clock, so its delayed steps run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // Idling the main looper does not run the app's worker threads; the sleep gives
                // them time.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // The condition is checked once more after the deadline, so one that became true during
        // the last pass still counts.
        return condition.getAsBoolean();
    }

    /**
     * Launches the launcher activity with an optional link; an activity that finishes after
     * starting others (the splash, a link's loader) hands over to them, started in order. Returns
     * the top one.
     */
    public static Activity launch(String link) {
        Application app = ApplicationProvider.getApplicationContext();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The app reads the link from the intent_internal_url extra; with no link, the plain
        // launcher starts.
        if (link != null) launcher.putExtra("intent_internal_url", link);
        return launchWith(launcher);
    }

    /** Launches with the given launcher intent (e.g. one that carries a shared link as its data). */
    public static Activity launchWith(Intent launcher) {
        Application app = ApplicationProvider.getApplicationContext();
        // The system creates the manifest's providers at start; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.belsatro.app.androidx-startup");
        Activity top = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        // The first activity gets 15 seconds to finish, and each later hop 3 seconds. The loop
        // ends with the first activity that does not finish in time.
        for (long wait = 15_000; idleUntil(top::isFinishing, wait); wait = 3_000) {
            Activity next = startStarted(app);
            // A finishing activity that started nothing in this app stays as the top one returned.
            if (next == null) break;
            top = next;
        }
        return top;
    }

    /** Starts the activities started so far, oldest first; returns the last, or null. */
    private static Activity startStarted(Application app) {
        // Robolectric hands the started intents back newest first.
        java.util.LinkedList<Intent> stack = new java.util.LinkedList<>();
        // Drains every started intent; addFirst turns the newest-first order into oldest-first.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) stack.addFirst(started);
        Activity last = null;
        for (Intent started : stack) {
            // Intents for other apps (browser, share) are only reported.
            if (started.resolveActivity(app.getPackageManager()) == null) {
                System.out.println("not in this app: " + started);
                continue;
            }
            // Every started activity is built, not just the last, so the earlier ones lie under
            // it.
            last = Robolectric.buildActivity(activityClass(started), started).setup().get();
        }
        return last;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.resolveActivity(ApplicationProvider.getApplicationContext().getPackageManager()).getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the visible views, one per line, indented by depth. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        appendText(view, 0, out);
        return out.toString();
    }

    private static void appendText(View view, int depth, StringBuilder out) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped so they add no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Two spaces per level: a text at depth 3 is indented by six spaces.
            out.append("  ".repeat(depth)).append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) appendText(((ViewGroup) view).getChildAt(i), depth + 1, out);
        }
    }

}
