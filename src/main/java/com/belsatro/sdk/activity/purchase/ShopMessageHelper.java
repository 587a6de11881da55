/*
 * Shows a gold toast when a shop visit has raised the user's star votes for a contest participant.
 * onShopOpen snapshots the participant's votes through VoteCountComparer before the shop is shown,
 * and onReturnFromShop reads them again afterwards. Only a gain in star votes produces the toast,
 * which carries the participant's image and a plural message with its title and the gain.
 */
package com.belsatro.sdk.activity.purchase;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.toast.ImageToast;

public final class ShopMessageHelper {

    private BelsatroContestParticipant participant;
    private final VoteCountComparer afterShopVoteCountComparer;

    private ShopMessageHelper(BelsatroContestParticipant participant) {
        this.afterShopVoteCountComparer = VoteCountComparer.start(participant);
        this.participant = participant;
    }

    public static ShopMessageHelper onShopOpen(String participantKey) {
        // The participant is copied out of Realm so it can be used outside the read callback.
        BelsatroContestParticipant p = BelsatroRealmHelper.read(realm -> realm.copyFromRealm(BelsatroContestParticipant.getContestParticipant(realm, participantKey))).getData();
        return onShopOpen(p);
    }

    public static ShopMessageHelper onShopOpen(BelsatroContestParticipant participant) {
        return new ShopMessageHelper(participant);
    }

    public void onReturnFromShop() {
        if (afterShopVoteCountComparer != null && participant != null) {
            // Re-reads the votes now, so the gain is measured from shop open to this return rather
            // than to any earlier read.
            afterShopVoteCountComparer.recordCompared();
            if (!afterShopVoteCountComparer.hasGainedStarVotes()) {
                return;
            }

            final Context context = BelsatroSettings.getContext();
            final ImageToast toast = ImageToast.make(context)
                    .setBackgroundColor(context.getResources().getColor(R.color.belsatro_gold))
                    .setTextColor(Color.WHITE)
                    .setImage(participant.getImageChooser());
            // Always positive here; it picks the plural form and fills the second format argument,
            // e.g. a gain of 3 gives the title and "3".
            final int voteChange = afterShopVoteCountComparer.getStarVoteChange();
            // The flags overload of Html.fromHtml exists from API 24; older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                toast.setText(Html.fromHtml(
                        String.format(
                                context.getResources().getQuantityText(R.plurals.belsatro_plural_after_shop_vote_message, voteChange).toString(),
                                participant.getTitle(),
                                String.valueOf(voteChange)),
                        Html.FROM_HTML_MODE_COMPACT));
            } else {
                toast.setText(Html.fromHtml(
                        String.format(
                                context.getResources().getQuantityText(R.plurals.belsatro_plural_after_shop_vote_message, voteChange).toString(),
                                participant.getTitle(),
                                String.valueOf(voteChange))));
            }
            toast.show();
        }
    }
}
