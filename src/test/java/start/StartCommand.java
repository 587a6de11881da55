package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;
import androidx.test.core.app.ApplicationProvider;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the host's part only. Starts the backend stand-in on the port the app's
 * host strings name (127.0.0.1:8080), lets Robolectric create the manifest's application, launches the
 * launcher activity (with -Dlink=belsatro://type/key handed over as a notification does), follows the
 * started activities to the first screen and writes what it shows to -Dout (screen.txt, screen.png).
 * The J1/J2 tests use the same host.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCommand {
    private static FileLock portLock;
    private static BackendServer backend;

    /** One run at a time holds port 8080 (parallel builds on one machine wait here). */
    @BeforeClass
    public static void startBackend() throws Exception {
        portLock = new RandomAccessFile(new File(System.getProperty("java.io.tmpdir"), "belsatro-8080.lock"), "rw").getChannel().lock();
        backend = new BackendServer(new File("stubs/backend/seed.json"), new File("src/main/res/values"));
        backend.start(8080);
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        backend.stop();
        portLock.release();
    }

    /** Runs the main looper (and the app's worker threads) until the condition holds or the time is up. */
    public static boolean idleUntil(java.util.function.BooleanSupplier condition, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // The app's clock moves with the wall clock, so its delayed steps run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * Launches the launcher activity with an optional link, waits for it to finish and starts the
     * activities it started, in order; returns the top one.
     */
    public static Activity launch(String link) {
        Application app = ApplicationProvider.getApplicationContext();
        // The system creates the manifest's providers at start; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.belsatro.app.androidx-startup");
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (link != null) launcher.putExtra("intent_internal_url", link);
        Activity splash = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        idleUntil(splash::isFinishing, 15_000);
        Activity top = splash;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            top = Robolectric.buildActivity(activityClass(started), started).setup().get();
        }
        return top;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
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
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ".repeat(depth)).append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) appendText(((ViewGroup) view).getChildAt(i), depth + 1, out);
        }
    }

    @Test
    public void start() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out; // DEBUG
        Activity screen = launch(System.getProperty("link"));
        idleUntil(() -> false, 3_000);
        View root = screen.getWindow().getDecorView();
        File out = new File(System.getProperty("out", "target/start"));
        out.mkdirs();
        String shown = screen.getClass().getName() + "\n" + text(root);
        Files.write(new File(out, "screen.txt").toPath(), shown.getBytes("UTF-8"));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println(shown);
    }
}
