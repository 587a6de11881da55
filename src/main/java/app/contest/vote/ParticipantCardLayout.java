/*
 * Plain FrameLayout that exposes public references to a participant card's images and texts. Its
 * constructor only calls super, so every field starts null until whoever builds the card assigns
 * it.
 */
package app.contest.vote;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatro.sdk.util.view.time.TimeView;

public final class ParticipantCardLayout extends FrameLayout {
    public ImageView avatarView;
    public TextView nameView;
    public TextView scoreView;
    public TimeView timeView;
    public ImageView crownView;
    public ImageView flagView;
    public ImageView firstImage;
    public ImageView secondImage;
    public ImageView thirdImage;
    public TextView titleText;
    public TextView descriptionText;

    public ParticipantCardLayout(Context context) {
        super(context);
    }
}
