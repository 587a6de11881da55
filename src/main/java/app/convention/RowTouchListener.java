/*
 * Turns raw touches on a time slot row into pressed feedback and tap detection, then passes every
 * event on to the parent view.
 */
package app.convention;

import android.view.MotionEvent;
import android.view.View;

public final class RowTouchListener implements View.OnTouchListener {
    public final TimeSlotViewHolder row;
    public float downX;
    public float downY;

    public RowTouchListener(TimeSlotViewHolder row) {
        this.row = row;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        TimeSlotViewHolder row = this.row;
        switch (event.getAction()) {
            // Actions 0 to 3 are MotionEvent's DOWN, UP, MOVE and CANCEL. Pressed state is shown
            // only for rows that have an action.
            case 0:
                if (row.hasAction) {
                    view.setPressed(true);
                }

                downX = event.getX();
                downY = event.getY();
                break;

            case 1:
                if (row.hasAction) {
                    view.setPressed(false);
                }
                float x = event.getX();
                float y = event.getY();

                // Only a touch that stayed in place counts as a click
                if (!(Math.abs(downX - x) > 20.0f) && !(Math.abs(downY - y) > 20.0f)) {
                    row.onActionClick(view);
                }
                break;
            case 2:
            default:
                break;
            case 3:
                if (row.hasAction) {
                    view.setPressed(false);
                }
                break;
        }
        ((View) view.getParent()).onTouchEvent(event);
        return true;
    }
}
