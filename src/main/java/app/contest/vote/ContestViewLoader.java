/*
 * Loads a contest from Realm by the contest view's key and fills that view with it. readRealm runs
 * first and stores the result in the view's contestData; onSuccess then either starts a fetch when
 * nothing was found, or binds title, end time, total vote count, start time, image and click
 * handling, and colors the timer by whether the contest is running. All state lives in the view's
 * public fields, which this class reads and overwrites.
 */
package app.contest.vote;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.contest.BelsatroContestView;

import app.auth.ui.ContentClickListener;
import image.ImageRequest;
import belsatro.sdk.core.BelsatroSdk;
import util.StringUtils;

import io.realm.Realm;

public final class ContestViewLoader implements BelsatroRealmHelper.BelsatroRealmRead, BelsatroRealmHelper.TransactionSuccessListener {
    public final BelsatroContestView contestView;

    public ContestViewLoader(BelsatroContestView contestView) {
        this.contestView = contestView;
    }

    @Override
    public final void readRealm(Realm realm) {
        this.contestView.contestData = BelsatroContestData.getContest(realm, this.contestView.contestKey);
    }

    @Override
    public final void onSuccess() {
        int timeColor;
        if (this.contestView.contestData == null) {
            // No stored contest with a key shows the progress bar and starts a ContestRefreshTask,
            // whose success calls the view's loadContest; with an empty key nothing is shown or
            // fetched.
            if (!StringUtils.isEmpty(this.contestView.contestKey)) {
                this.contestView.progressBar.setVisibility(0);
                new ContestRefreshTask(this.contestView, this.contestView.contestKey).execute();
            }
            return;
        }
        this.contestView.progressBar.setVisibility(8);
        // The view's key is replaced by the stored contest's own key.
        this.contestView.contestKey = this.contestView.contestData.getKey();
        this.contestView.titleView.setText(this.contestView.contestData.getTitle());
        this.contestView.timeView.setEndTime(this.contestView.contestData.getContestConfig().getEnd());
        BelsatroUtil.text(this.contestView.detailView).formatNumber(this.contestView.contestData.getVoteCountData().getTotalVoteCount());
        this.contestView.subTitleView.setText(BelsatroUtil.time().timeAgo(this.contestView.contestData.getContestConfig().getStart(), true));
        ImageRequest imageRequest = BelsatroUtil.image().getImageChooser(this.contestView.contestData);
        BelsatroImageData image = this.contestView.contestData.getImage();
        // The icon height is set from the image ratio and the view's current width only when the
        // contest has an image.
        if (image != null) {
            BelsatroUtil.view(this.contestView.icon).setupViewHeight(image.getRatio(), this.contestView.getWidth());
        }
        imageRequest.backgroundColor = 2131099764;
        imageRequest.inAnimation = this.contestView.loadingAnimation;
        imageRequest.into(this.contestView.icon);
        this.contestView.placeholderView.setVisibility(0);
        ContentClickListener clickListener = new ContentClickListener();
        clickListener.bindContest(this.contestView.contestData);
        this.contestView.placeholderView.setOnClickListener(clickListener);
        // A running contest clears endText, sets a prefix and one color, then returns; a finished
        // contest sets endText and another color and leaves the prefix as it was.
        if (this.contestView.contestData.isRunning()) {
            this.contestView.timeView.endText = null;
            timeColor = this.contestView.getResources().getColor(2131099741);
            this.contestView.timeView.setPrefix(BelsatroSdk.getStringRes(2131951749));
            this.contestView.timeView.setTextColor(timeColor);
            return;
        }
        this.contestView.timeView.endText = BelsatroSdk.getStringRes(2131951748);
        timeColor = this.contestView.getResources().getColor(2131099718);
        this.contestView.timeView.setTextColor(timeColor);
    }
}
