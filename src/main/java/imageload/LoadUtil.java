package imageload;

import com.belsatro.sdk.db.realm.model.ImageIdentifierInterface;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import image.ImageRequest;

public final class LoadUtil {
    /**
     * Holds only static helpers; the private constructor blocks instantiation.
     */
    private LoadUtil() {
    }

    /** The image request for a model's image. */
    public static ImageRequest from(ImageIdentifierInterface data) {
        return BelsatroUtil.image().getImageChooser(data);
    }
}
