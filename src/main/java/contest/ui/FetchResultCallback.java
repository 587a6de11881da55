/*
 * Logs the outcome of one fetch request and colors the host's status green on success or red on
 * error. The position fixed at construction selects the log tag and message. FetchClickListener
 * gives success callbacks even positions and error callbacks odd ones, so onSuccess handles even
 * values and onError odd values. Every branch ends in the same showStatus call, so the cases
 * differ only in their log line.
 */
package contest.ui;

import android.graphics.Color;

import app.net.ErrorListener;
import app.net.SuccessListener;
import logging.Logger2;

/**
 * Both listener interfaces are implemented, yet each instance that FetchClickListener creates is
 * registered for only one of them.
 */
public final class FetchResultCallback implements SuccessListener, ErrorListener {
    /**
     * Even values choose a success message and odd values an error message; 28 and 29 fall through
     * to the defaults.
     */
    public final int position;
    public final FetchHost host;

    public FetchResultCallback(FetchHost host, int position) {
        this.position = position;
        this.host = host;
    }

    @Override
    public void onSuccess() {
        // Only the even positions 0 to 26 have their own case; any other value, including 28 and
        // every odd position, logs the survey success message.
        switch (position) {
            case 0:
                Logger2.success("TestAdData", "AdData request success");
                // Every success case ends with a green status; only the tag and text differ.
                host.showStatus(Color.GREEN);
                break;
            case 2:
                Logger2.success("TestAppData", "AppData request success");
                host.showStatus(Color.GREEN);
                break;
            case 4:
                Logger2.success("TestArticleData", "Article request success");
                host.showStatus(Color.GREEN);
                break;
            case 6:
                Logger2.success("TestArticleFeed", "Feed request success");
                host.showStatus(Color.GREEN);
                break;
            case 8:
                Logger2.success("TestArticleFeedPage", "Feed-page request success");
                host.showStatus(Color.GREEN);
                break;
            // Positions 10 and 12 both log under TestContestStatic, with ACTIVE or STATIC
            // appearing only in the message text.
            case 10:
                Logger2.success("TestContestStatic", "contest ACTIVE request success");
                host.showStatus(Color.GREEN);
                break;
            case 12:
                Logger2.success("TestContestStatic", "contest STATIC request success");
                host.showStatus(Color.GREEN);
                break;
            case 14:
                Logger2.success("TestMyImages", "My images request success");
                host.showStatus(Color.GREEN);
                break;
            // 16 and 18 come from the two participant-list requests, and 22 and 24 from the two
            // single-participant requests.
            case 16:
                Logger2.success("TestParticipantsActive", "participants ACTIVE request success");
                host.showStatus(Color.GREEN);
                break;
            case 18:
                Logger2.success("TestParticipantStatic", "participants STATIC request success");
                host.showStatus(Color.GREEN);
                break;
            case 20:
                Logger2.success("TestSingleImage", "image request success");
                host.showStatus(Color.GREEN);
                break;
            case 22:
                Logger2.success("TestSingleParticipantActive", "participant ACTIVE request success");
                host.showStatus(Color.GREEN);
                break;
            case 24:
                Logger2.success("TestSingleParticipantStatic", "participant STATIC request success");
                host.showStatus(Color.GREEN);
                break;
            case 26:
                Logger2.success("TestSingleShop", "shop request success");
                host.showStatus(Color.GREEN);
                break;
            // Covers the survey request, position 28, from the default branch of
            // FetchClickListener.
            default:
                Logger2.success("TestSurvey", "survey request success");
                host.showStatus(Color.GREEN);
                break;
        }
    }

    @Override
    public void onError(int errorCode) {
        // Only the odd positions 1 to 27 have their own case; any other value, including 29 and
        // every even position, logs the survey error and shows red.
        switch (position) {
            case 1:
                // The errorCode fills the %d placeholder, so code 5 gives "[5] AdData request
                // error".
                Logger2.error("TestAdData", "[%d] AdData request error", errorCode);
                host.showStatus(Color.RED);
                break;
            case 3:
                Logger2.error("TestAppData", "[%d] AppData request error", errorCode);
                host.showStatus(Color.RED);
                break;
            case 5:
                Logger2.error("TestArticleData", "[%d] Article request error", errorCode);
                host.showStatus(Color.RED);
                break;
            case 7:
                Logger2.error("TestArticleFeed", "[%d] Feed request error", errorCode);
                host.showStatus(Color.RED);
                break;
            case 9:
                Logger2.error("TestArticleFeedPage", "[%d] Feed-page request error", errorCode);
                host.showStatus(Color.RED);
                break;
            // 11 and 13 share the TestContestStatic tag, just as their success counterparts do.
            case 11:
                Logger2.error("TestContestStatic", "[%d] contest ACTIVE request error", errorCode);
                host.showStatus(Color.RED);
                break;
            case 13:
                Logger2.error("TestContestStatic", "[%d] contest STATIC request error", errorCode);
                host.showStatus(Color.RED);
                break;
            case 15:
                Logger2.error("TestMyImages", "[%d] My images request error", errorCode);
                host.showStatus(Color.RED);
                break;
            case 17:
                Logger2.error("TestParticipantsActive", "[%d] participant ACTIVE request error", errorCode);
                host.showStatus(Color.RED);
                break;
            case 19:
                Logger2.error("TestParticipantStatic", "[%d] participant STATIC request error", errorCode);
                host.showStatus(Color.RED);
                break;
            case 21:
                Logger2.error("TestSingleImage", "[%d] image request error", errorCode);
                host.showStatus(Color.RED);
                break;
            case 23:
                Logger2.error("TestSingleParticipantActive", "[%d] participant ACTIVE request error", errorCode);
                host.showStatus(Color.RED);
                break;
            case 25:
                Logger2.error("TestSingleParticipantStatic", "[%d] participant STATIC request error", errorCode);
                host.showStatus(Color.RED);
                break;
            case 27:
                Logger2.error("TestSingleShop", "[%d] shop request error", errorCode);
                host.showStatus(Color.RED);
                break;
            // Reached by position 29 from the survey request, among others.
            default:
                Logger2.error("TestSurvey", "[%d] survey request error", errorCode);
                host.showStatus(Color.RED);
                break;
        }
    }
}
