package start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): launches the app as StartHost does, with -Dlink=belsatro://type/key
 * handed over as a notification does, and writes what the first screen shows to -Dout (screen.txt,
 * screen.png).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCommand extends StartHost {
    @Test
    public void start() throws Exception {
        // -Dlog sends the app's log to stdout.
        if (System.getProperty("log") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        Activity screen = launch(System.getProperty("link"));
        // A fixed three seconds for the first screen to settle, since no condition marks it done.
        idleUntil(() -> false, 3_000);
        View root = screen.getWindow().getDecorView();
        File out = new File(System.getProperty("out", "target/start"));
        out.mkdirs();
        String shown = screen.getClass().getName() + "\n" + text(root);
        // A dialog over the screen has a window of its own.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) shown += "dialog:\n" + text(dialog.getWindow().getDecorView());
        // The text is written as UTF-8 whatever the platform default is.
        Files.write(new File(out, "screen.txt").toPath(), shown.getBytes("UTF-8"));
        // createBitmap rejects a zero width or height, so a root that was never laid out still
        // gets a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // Centres the dialog over the screen: a 1080x1920 root and an 800x600 dialog put its
            // corner at (140, 660).
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println(shown);
    }
}
