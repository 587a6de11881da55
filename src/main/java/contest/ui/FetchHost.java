package contest.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.engine.BelsatroUtil;

/**
 * One row of the data service test screen: the button that fires its request (FetchClickListener)
 * and the container where each outcome adds a ball, green for success and red for an error.
 */
public final class FetchHost {
    public final View itemView;
    public final Button button;
    public final LinearLayout container;

    public FetchHost(ViewGroup parent) {
        // attachToRoot is false because the caller adds itemView to the parent itself.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.data_service_test_row, parent, false);
        button = itemView.findViewById(R.id.data_service_test_row_button);
        container = itemView.findViewById(R.id.data_service_test_row_result_layout);
    }

    /** Adds one ball in the given colour; balls stay until the next click clears the container. */
    public final void showStatus(int color) {
        // Inflated against container to get its layout params, but not attached. The next line
        // adds it.
        ImageView ball = (ImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.data_service_test_result_ball, container, false);
        container.addView(ball);
        // The tint is applied after the ball is added, so each ball keeps its own colour.
        BelsatroUtil.image(ball).changeIconTint(color);
    }
}
