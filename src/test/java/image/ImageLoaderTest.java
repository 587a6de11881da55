package image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {

    @Test
    public void displayDownloadsTheUrlAndSetsTheBitmapOnTheImageView() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4x3 PNG is used so that decoding succeeds. Its pixels do not matter.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] bytes = png.toByteArray();
        // Port 0 lets the system pick a free port, which is then read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/images/a.png", exchange -> {
            // The content length is the exact byte count, and it is sent before the body.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            Application app = ApplicationProvider.getApplicationContext();
            ImageLoader loader = new ImageLoader(app, 1, 1);
            ImageView view = new ImageView(app);
            ImageRequest request = new ImageRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/images/a.png");

            loader.display(request, view, true);
            // Shutting the executor down and awaiting it waits out the download. The bitmap is set
            // by a task on the main looper, which idle then runs.
            loader.executor.shutdown();
            assertTrue(loader.executor.awaitTermination(10, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(loader.isCached(request));
            assertTrue(view.getDrawable() instanceof BitmapDrawable);
            // The view shows the very bitmap instance held in the cache.
            assertEquals(loader.getCachedBitmap(request.url), ((BitmapDrawable) view.getDrawable()).getBitmap());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aViewClearedWhileItsImageLoadsStaysEmpty() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        Application app = ApplicationProvider.getApplicationContext();
        ImageLoader loader = new ImageLoader(app, 1, 1);
        ImageView view = new ImageView(app);
        ImageRequest request = new ImageRequest(null);
        // The request has no URL, and its key carries the PNG as Base64. It is still expected to
        // end up cached.
        request.key = Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);

        loader.display(request, view, true);
        // The view is cleared before the load ends. The late result must still reach the cache but
        // must stay off the view.
        ImageLoader.clear(view);
        loader.executor.shutdown();
        assertTrue(loader.executor.awaitTermination(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(loader.isCached(request));
        assertNull(view.getDrawable());
    }
}
