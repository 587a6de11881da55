/*
 * Holds a countdown row's views so they are looked up once. create inflates the layout into
 * parent, finds the timer, image, title, badge and subtitle views, and gives the timer a finish
 * listener bound to the holder.
 */
package app.contest.vote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsatro.sdk.service.image.BelsatroImageView;
import com.belsatro.sdk.util.view.time.CircleTimer;

import recycler.BaseViewHolder;
import work.WorkCompletion;

public final class CountdownViewHolder extends BaseViewHolder {
    public BelsatroImageView imageView;
    public View badgeView;
    public TextView subtitleView;
    public CircleTimer timer;
    public TextView titleView;

    public CountdownViewHolder(View view) {
        super(view);
    }

    public static CountdownViewHolder create(Context context, ViewGroup parent) {
        // With attachToRoot true, inflate returns parent itself, so the holder wraps parent and
        // the lookups below search all of parent's descendants.
        View itemView = LayoutInflater.from(context).inflate(2131558533, parent, true);
        CountdownViewHolder holder = new CountdownViewHolder(itemView);
        holder.timer = itemView.findViewById(2131362200);
        holder.timer.setOnTimerFinishesListener(new WorkCompletion(holder, 25));
        holder.imageView = itemView.findViewById(2131363247);
        holder.titleView = itemView.findViewById(2131363254);
        holder.badgeView = itemView.findViewById(2131363249);
        holder.subtitleView = itemView.findViewById(2131363250);
        return holder;
    }
}
