/*
 * Starts dragging the bound row in the ordering adapter as soon as a finger touches the view, and
 * both branches of kind behave the same. Returning false leaves the event unconsumed, so the
 * view's own touch handling still runs.
 */
package app.contest.voting;

import app.contest.ordering.BaseOrderingAdapter;

import android.view.MotionEvent;
import android.view.View;

public final class SelectOnTouchListener implements View.OnTouchListener {
	public final ParticipantAdapter target;
	public final RankingViewHolder item;
	public final int kind;

	public SelectOnTouchListener(ParticipantAdapter target, RankingViewHolder item, int kind) {
		this.kind = kind;
		this.target = target;
		this.item = item;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		BaseOrderingAdapter adapter = this.target;
		switch (this.kind) {
			case 0 -> {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					adapter.startDrag(item);
				}
				return false;
			}
			default -> {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					adapter.startDrag(item);
				}
				return false;
			}
		}
	}
}
