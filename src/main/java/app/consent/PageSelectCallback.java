package app.consent;

import android.view.Gravity;

import androidx.viewpager2.widget.ViewPager2;

import com.belsatro.sdk.util.engine.BelsatroUtil;

/**
 * Page callback of ConsentFragment's pager (kind 2): a swipe moves the card under the legal titles
 * to the page shown, as a tap on a title does (ConsentClickListener 2 and 3).
 */
public final class PageSelectCallback extends ViewPager2.OnPageChangeCallback {
	public final ConsentFragment fragment;
	public final int kind;

	public PageSelectCallback(ConsentFragment fragment, int kind) {
		this.fragment = fragment;
		this.kind = kind;
	}

	@Override
	public void onPageSelected(int position) {
		// Page 0 puts the card left and every other position puts it right, so only two pages are
		// told apart.
		BelsatroUtil.view(fragment.card).setGravity(position == 0 ? Gravity.LEFT : Gravity.RIGHT);
	}
}
