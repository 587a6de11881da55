package app.contest.vote;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.contest.BelsatroContestView;

import app.auth.ui.ContentClickListener;
import app.net.ApiClient;
import image.ImageRequest;
import belsatro.sdk.core.BelsatroSdk;
import util.StringUtils;

import io.realm.Realm;

/**
 * Reads the contest for a contest view in Realm, then binds it on success. When the contest is
 * missing locally, it fetches the contest from the server.
 */
public final class ContestViewLoader implements BelsatroRealmHelper.BelsatroRealmRead, BelsatroRealmHelper.TransactionSuccessListener {
    public final BelsatroContestView contestView;

    public ContestViewLoader(BelsatroContestView contestView) {
        this.contestView = contestView;
    }

    @Override
    public final void readRealm(Realm realm) {
        this.contestView.contest = BelsatroContestData.getContest(realm, this.contestView.contestKey);
    }

    @Override
    public final void onSuccess() {
        int timeColor;
        if (this.contestView.contest == null) {
            // An empty key cannot be fetched, so the view stays as it is.
            if (!StringUtils.isEmpty(this.contestView.contestKey)) {
                this.contestView.progressView.setVisibility(0);
                ApiClient.getInstance().enqueue(new ContestRefreshTask(this.contestView, this.contestView.contestKey));
            }
            return;
        }
        this.contestView.progressView.setVisibility(8);
        // The key is taken back from the loaded contest so the view holds the stored key.
        this.contestView.contestKey = this.contestView.contest.getKey();
        this.contestView.titleText.setText(this.contestView.contest.getTitle());
        this.contestView.timerView.setEndTime(this.contestView.contest.getContestConfig().getEnd());
        BelsatroUtil.text(this.contestView.voteCountText).formatNumber(this.contestView.contest.getVoteCountData().getTotalVoteCount());
        this.contestView.startTimeText.setText(BelsatroUtil.time().timeAgo(this.contestView.contest.getContestConfig().getStart(), true));
        ImageRequest imageRequest = BelsatroUtil.image().getImageChooser(this.contestView.contest);
        BelsatroImageData image = this.contestView.contest.getImage();
        // The image view's height is set from the image ratio and the view's current width before
        // loading, so the image does not jump when it arrives.
        if (image != null) {
            BelsatroUtil.view(this.contestView.imageView).setupViewHeight(image.getRatio(), this.contestView.getWidth());
        }
        imageRequest.placeholderColor = 2131099764;
        imageRequest.inAnimation = this.contestView.imageAnimation;
        imageRequest.into(this.contestView.imageView);
        this.contestView.cardView.setVisibility(0);
        ContentClickListener clickListener = new ContentClickListener();
        clickListener.bindContest(this.contestView.contest);
        this.contestView.cardView.setOnClickListener(clickListener);
        // A running contest shows a countdown with a prefix. An ended contest shows expiration
        // text in a different color.
        if (this.contestView.contest.isRunning()) {
            this.contestView.timerView.expirationText = null;
            timeColor = this.contestView.getResources().getColor(2131099741);
            this.contestView.timerView.setPrefix(BelsatroSdk.getStringRes(2131951749));
            this.contestView.timerView.setTextColor(timeColor);
            return;
        }
        this.contestView.timerView.expirationText = BelsatroSdk.getStringRes(2131951748);
        timeColor = this.contestView.getResources().getColor(2131099718);
        this.contestView.timerView.setTextColor(timeColor);
    }
}
