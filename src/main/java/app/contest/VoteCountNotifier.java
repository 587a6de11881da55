/*
 * Shows a toast when a participant's vote count has grown. The constructor snapshots the
 * participant's current my-votes into a MyVotesHolder. showVoteToast later reloads the stored
 * votes and maps the old and new data to integers through SdkCallbackRouter. Only if the new
 * figure is larger does it build a themed ImageToast with the participant's image and a pluralised
 * message.
 */
package app.contest;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;

import com.belsatro.sdk.db.realm.model.contest.BelsatroMyVotes;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import app.sdk.callbacks.SdkCallbackRouter;
import belsatro.sdk.core.BelsatroSdk;
import ui.toast.ImageToast;
import ui.toast.ToastLayout;
import html.HtmlHelper;

public final class VoteCountNotifier {

    public final MyVotesHolder myVotesHolder;
    public final BelsatroParticipantData participant;

    public VoteCountNotifier(BelsatroParticipantData participant) {
        // This snapshot is the baseline for the comparison. Construct the notifier before the new
        // vote is stored; otherwise the baseline already includes the vote and no toast appears.
        BelsatroMyVotes myVotes = participant.getVoteCountData().getMyVotes();
        this.myVotesHolder = new MyVotesHolder(participant.getKey(), myVotes);
        this.participant = participant;
    }

    public void showVoteToast() {

        MyVotesHolder h = this.myVotesHolder;
        if(h == null) {
            return;
        }

        final BelsatroParticipantData p = this.participant;
        if(p == null) {
            return;
        }

        // Rereads the participant's votes from the database, so cachedVotes reflects the latest
        // stored state rather than the snapshot.
        h.loadMyVotes();

        SdkCallbackRouter calculator = new SdkCallbackRouter(21);

        // compare vote counts
        int newVotes = 0;
        int oldVotes = 0;

        if (h.cachedVotes == null) {
            h.loadMyVotes();
        }

        if (h.cachedVotes != null) {
            BelsatroMyVotes myVotes = h.cachedVotes;
            // Router 21 maps the vote data to an Integer, and the same mapping applied to the
            // snapshot below gives the value to compare against.
            newVotes = (Integer) calculator.apply(myVotes);
        }

        BelsatroMyVotes oldVoteData = h.votes;
        oldVotes = (Integer) calculator.apply(oldVoteData);

        // if new > old, then notify
        if (newVotes > oldVotes) {

            final Context ctx = BelsatroSdk.getContext();

            ImageToast toast = new ImageToast(ctx);
            // The toast uses the theme colour as its background and white text.
            int color = ctx.getResources().getColor(R.color.belsatro_theme_default);
            ToastLayout l = toast.toastView;
            l.setToastBackgroundColor(color);
            l.setTextColor(Color.WHITE);

            toast.showImage(BelsatroUtil.image().getImageChooser(p));

            // create/choose text
            calculator = new SdkCallbackRouter(20);
            if (h.cachedVotes == null) {
                h.loadMyVotes();
            }

            newVotes = 0;
            if(h.cachedVotes != null) {
                newVotes = (Integer) calculator.apply(h.cachedVotes);
            }

            int total = newVotes;
            // diff is the gain under router 20, e.g. 7 now against 5 in the snapshot gives 2. That
            // value picks the plural form and fills the message together with the participant
            // title.
            int diff = total - (Integer) calculator.apply(oldVoteData);

            // On API 24 and later the text is parsed through HtmlHelper; older versions use
            // Html.fromHtml directly.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                l.setText(HtmlHelper.fromHtml(String.format(
                        ctx.getResources().getQuantityText(R.plurals.belsatro_vote_result, diff).toString(),
                        p.getTitle(),
                        diff)));
            } else {
                l.setText(Html.fromHtml(String.format(
                        ctx.getResources().getQuantityText(R.plurals.belsatro_vote_result, diff).toString(),
                        p.getTitle(),
                        diff)));
            }

            toast.show();
        }
    }

}
