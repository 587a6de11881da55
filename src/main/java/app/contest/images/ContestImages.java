package app.contest.images;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import image.ImageRequest;

/** Image requests for contest pictures. */
public final class ContestImages {
    private ContestImages() {
    }

    /** The request for the contest's own image. */
    public static ImageRequest getImage(BelsatroContestData contest) {
        // Delegates to the shared image helper and passes the whole contest, not an image address.
        return BelsatroUtil.image().getImageChooser(contest);
    }
}
