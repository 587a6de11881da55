/*
 * Starts one fetch request, picked by a fixed position, when a view is clicked. Each branch clears
 * the host's container, builds a request with a hard-coded id, attaches a success callback and an
 * error callback, and executes it. The callbacks are FetchResultCallback instances sharing the
 * same host. They later log the outcome and set the host's status color, so the callback positions
 * chosen here must match the switch cases in FetchResultCallback.
 */
package contest.ui;

import android.view.View;

import realm.transactions.FetchAdDataRequest;
import app.image.FetchImageRequest;
import app.survey.FetchSurveyRequest;
import appdata.FetchAppRequest;
import article.FetchArticleRequest;
import contest.FetchContestRequest;
import contest.FetchParticipantRequest;
import contest.FetchParticipantsRequest;
import contest.ParticipantOrder;
import feed.FeedPageRequest;
import feed.FetchFeedRequest;
import logging.Logger2;
import account.FetchMyImagesRequest;
import request.ShopRequest;

/**
 * One listener serves one position; its host is handed on to every callback it creates.
 */
public final class FetchClickListener implements View.OnClickListener {
    public final int position;
    public final FetchHost host;

    public FetchClickListener(FetchHost host, int position) {
        this.position = position;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The same order, MOST_VOTED, goes to both participant-list requests in cases 8 and 9.
        ParticipantOrder defaultOrder = ParticipantOrder.MOST_VOTED;
        // Position p uses callback positions 2p for success and 2p + 1 for error. For example,
        // position 3 gets 6 and 7, so a successful feed fetch logs under TestArticleFeed and shows
        // green.
        switch (position) {
            case 0: {
                Logger2.log("TestAdData", "fetch AdData", 0, false);
                // Every branch empties the container before building and executing its request.
                host.container.removeAllViews();
                FetchAdDataRequest adDataRequest = new FetchAdDataRequest();
                // Success and error callbacks are separate instances, and their positions select
                // the log tag and message in FetchResultCallback.
                adDataRequest.successListener = new FetchResultCallback(host, 0);
                adDataRequest.errorListener = new FetchResultCallback(host, 1);
                // In every branch both listeners are assigned before execute is called.
                adDataRequest.execute();
                break;
            }
            case 1: {
                Logger2.log("TestAppData", "fetch AppData", 0, false);
                host.container.removeAllViews();
                // App, article and feed requests take an id string and a null second argument.
                FetchAppRequest appDataRequest = new FetchAppRequest("ag1zfmxvdmVudGVkYXBwchALEgNBcHAYgIDA1qfjuggM", null);
                appDataRequest.successListener = new FetchResultCallback(host, 2);
                appDataRequest.errorListener = new FetchResultCallback(host, 3);
                appDataRequest.execute();
                break;
            }
            case 2: {
                Logger2.log("TestArticleData", "fetch Article", 0, false);
                host.container.removeAllViews();
                FetchArticleRequest articleRequest = new FetchArticleRequest("ag1zfmxvdmVudGVkYXBwchQLEgdBcnRpY2xlGICAwOXqvPULDA", null);
                articleRequest.successListener = new FetchResultCallback(host, 4);
                articleRequest.errorListener = new FetchResultCallback(host, 5);
                articleRequest.execute();
                break;
            }
            case 3: {
                Logger2.log("TestArticleFeed", "fetch Feed", 0, false);
                host.container.removeAllViews();
                // Reports through positions 6 and 7.
                FetchFeedRequest articleFeedRequest = new FetchFeedRequest("ag1zfmxvdmVudGVkYXBwchELEgRGZWVkGICAgP_x1fELDA", null);
                articleFeedRequest.successListener = new FetchResultCallback(host, 6);
                articleFeedRequest.errorListener = new FetchResultCallback(host, 7);
                articleFeedRequest.execute();
                break;
            }
            case 4: {
                Logger2.log("TestArticleFeedPage", "fetch Feed-page", 0, false);
                host.container.removeAllViews();
                // The feed-page request takes an id and two null arguments, and reports through 8
                // and 9.
                FeedPageRequest articleFeedPageRequest = new FeedPageRequest("ag1zfmxvdmVudGVkYXBwciYLEgRGZWVkGICAgP_x1fELDAsSCEZlZWRQYWdlGICAwI73ycwJDA", null, null);
                articleFeedPageRequest.successListener = new FetchResultCallback(host, 8);
                articleFeedPageRequest.errorListener = new FetchResultCallback(host, 9);
                articleFeedPageRequest.execute();
                break;
            }
            // Cases 5 and 6 build the same contest request and differ only in callback positions,
            // which FetchResultCallback logs as ACTIVE and STATIC. Neither case logs a start
            // message.
            case 5: {
                host.container.removeAllViews();
                FetchContestRequest contestDataRequest = new FetchContestRequest("ag1zfmxvdmVudGVkYXBwciYLEgVCcmFuZBiAgMCm2arwCQwLEgdDb250ZXN0GICAwLXVycAKDA", null);
                contestDataRequest.successListener = new FetchResultCallback(host, 10);
                contestDataRequest.errorListener = new FetchResultCallback(host, 11);
                contestDataRequest.execute();
                break;
            }
            case 6: {
                host.container.removeAllViews();
                FetchContestRequest contestDataRequest = new FetchContestRequest("ag1zfmxvdmVudGVkYXBwciYLEgVCcmFuZBiAgMCm2arwCQwLEgdDb250ZXN0GICAwLXVycAKDA", null);
                contestDataRequest.successListener = new FetchResultCallback(host, 12);
                contestDataRequest.errorListener = new FetchResultCallback(host, 13);
                contestDataRequest.execute();
                break;
            }
            case 7: {
                Logger2.log("TestMyImages", "fetch My images", 0, false);
                host.container.removeAllViews();
                // The my-images request takes only a null argument and no id.
                FetchMyImagesRequest myImagesRequest = new FetchMyImagesRequest(null);
                myImagesRequest.successListener = new FetchResultCallback(host, 14);
                myImagesRequest.errorListener = new FetchResultCallback(host, 15);
                myImagesRequest.execute();
                break;
            }
            case 8: {
                Logger2.log("TestParticipantsActive", "fetchActive", 0, false);
                host.container.removeAllViews();
                // The participant list uses the same contest id as cases 5 and 6, with the
                // MOST_VOTED order.
                FetchParticipantsRequest fetchParticipantsRequest = new FetchParticipantsRequest("ag1zfmxvdmVudGVkYXBwciYLEgVCcmFuZBiAgMCm2arwCQwLEgdDb250ZXN0GICAwLXVycAKDA", null, defaultOrder);

                fetchParticipantsRequest.successListener = new FetchResultCallback(host, 16);
                fetchParticipantsRequest.errorListener = new FetchResultCallback(host, 17);
                fetchParticipantsRequest.execute();
                break;
            }
            case 9: {
                host.container.removeAllViews();
                // Same request as case 8 apart from callback positions 18 and 19 and the missing
                // start log.
                FetchParticipantsRequest fetchParticipantsRequest = new FetchParticipantsRequest("ag1zfmxvdmVudGVkYXBwciYLEgVCcmFuZBiAgMCm2arwCQwLEgdDb250ZXN0GICAwLXVycAKDA", null, defaultOrder);

                fetchParticipantsRequest.successListener = new FetchResultCallback(host, 18);
                fetchParticipantsRequest.errorListener = new FetchResultCallback(host, 19);
                fetchParticipantsRequest.execute();
                break;
            }
            case 10: {
                Logger2.log("TestSingleImage", "fetch image", 0, false);
                host.container.removeAllViews();
                // The image request takes a single id string and reports through 20 and 21.
                FetchImageRequest imageRequest = new FetchImageRequest("78a8befa-e86d-11e9-a020-f129e125ca6f");
                imageRequest.successListener = new FetchResultCallback(host, 20);
                imageRequest.errorListener = new FetchResultCallback(host, 21);
                imageRequest.execute();
                break;
            }
            case 11: {
                Logger2.log("TestSingleParticipantActive", "fetchActive", 0, false);
                host.container.removeAllViews();
                // Cases 11 and 12 fetch the same participant; only case 11 logs a start message.
                FetchParticipantRequest fetchParticipantRequest = new FetchParticipantRequest("ag1zfmxvdmVudGVkYXBwcj4LEgVCcmFuZBiAgMCm2arwCQwLEgdDb250ZXN0GICAwLXVycAKDAsSC1BhcnRpY2lwYW50GICAwI2is-ELDA");

                fetchParticipantRequest.successListener = new FetchResultCallback(host, 22);
                fetchParticipantRequest.errorListener = new FetchResultCallback(host, 23);
                fetchParticipantRequest.execute();
                break;
            }
            case 12: {
                host.container.removeAllViews();
                FetchParticipantRequest fetchParticipantRequest = new FetchParticipantRequest("ag1zfmxvdmVudGVkYXBwcj4LEgVCcmFuZBiAgMCm2arwCQwLEgdDb250ZXN0GICAwLXVycAKDAsSC1BhcnRpY2lwYW50GICAwI2is-ELDA");

                fetchParticipantRequest.successListener = new FetchResultCallback(host, 24);
                fetchParticipantRequest.errorListener = new FetchResultCallback(host, 25);
                fetchParticipantRequest.execute();
                break;
            }
            case 13: {
                Logger2.log("TestSingleShop", "fetch image", 0, false);
                host.container.removeAllViews();
                // The shop request takes only an id and reports through positions 26 and 27.
                ShopRequest shopRequest = new ShopRequest("ag1zfmxvdmVudGVkYXBwchELEgRTaG9wGICAwN695dEKDA");
                shopRequest.successListener = new FetchResultCallback(host, 26);
                shopRequest.errorListener = new FetchResultCallback(host, 27);
                shopRequest.execute();
                break;
            }
            // Any position other than 0 to 13, negatives included, fetches the survey and reports
            // through positions 28 and 29.
            default: {
                Logger2.log("TestSurvey", "fetch survey", 0, false);
                host.container.removeAllViews();
                FetchSurveyRequest surveyRequest = new FetchSurveyRequest("ag1zfmxvdmVudGVkYXBwciULEgVCcmFuZBiAgICQr4CaCgwLEgZTdXJ2ZXkYgIDAiozjgwsM");
                surveyRequest.successListener = new FetchResultCallback(host, 28);
                surveyRequest.errorListener = new FetchResultCallback(host, 29);
                surveyRequest.execute();
                break;
            }
        }
    }
}
