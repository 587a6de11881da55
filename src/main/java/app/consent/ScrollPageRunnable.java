/*
 * Posted by the tab clicks to switch the consent pager; index 0 selects page 0 and any other index
 * selects page 1.
 */
package app.consent;

public final class ScrollPageRunnable implements Runnable {

	public final ConsentFragment fragment;
	public final int pageIndex;

	public ScrollPageRunnable(ConsentFragment fragment, int pageIndex) {
		this.pageIndex = pageIndex;
		this.fragment = fragment;
	}

	@Override
	public void run() {
		switch (pageIndex) {
			case 0: {
				ConsentFragment fragment = this.fragment;
				fragment.pager.setCurrentItem(0);
				return;
			}
			default: {
				ConsentFragment fragment = this.fragment;
				fragment.pager.setCurrentItem(1);
			}
		}
	}
}
