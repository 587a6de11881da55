/*
 * Holder for a row with one BelsatroNavigationView laid out horizontally, with the row's click
 * listener attached to that view.
 */
package app.auth.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.view.navigation.BelsatroNavigationView;

import recycler.BaseViewHolder;

public final class NavigationViewHolder extends BaseViewHolder {

    public final BelsatroNavigationView navigationView;

    public NavigationViewHolder(View itemView, View.OnClickListener onClickListener) {
        super(itemView);
        navigationView = (BelsatroNavigationView) itemView.findViewById(R.id.c_navigation_view);
        navigationView.setOrientation(LinearLayout.HORIZONTAL);
        // Flips the current direction: LTR becomes RTL, and RTL or any other value becomes LTR.
        navigationView.setLayoutDirection(navigationView.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR
                ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        navigationView.setOrientation(navigationView.getOrientation());
        navigationView.setOnClickListener(onClickListener);
    }
}
