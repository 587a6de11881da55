/*
 * Shows a collapsible panel of contest results, one column per group with an icon, title, pie
 * chart and up to five tappable sub-group rows, and tells registered listeners when a row is
 * tapped. The row container starts at height zero, and each header tap animates it between zero
 * and a fixed dimension while rotating the header icon. addGroup builds a column through
 * GroupViewHolder, which creates one SubGroupViewHolder per row and records it in a list shared by
 * all columns, so a tap in any column can deselect the rows in every other column. The header is
 * shown only while the user's profile is filled; this is checked at construction and again on each
 * onResume.
 */
package com.belsatro.sdk.util.view.contest.result;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.contest.ContestResultGroup;
import com.belsatro.sdk.db.realm.model.contest.SubResultGroup;
import com.belsatro.sdk.service.image.BelsatroImageService;
import com.belsatro.sdk.service.image.ImageChooser;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.debug.DebugResultHelper;
import com.belsatro.sdk.util.view.BelsatroLifecycleFrameLayout;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContestResultsView extends BelsatroLifecycleFrameLayout {
    private static final String TAG = "ContestResultsView";
    /**
     * Caps the rows per column; sub-groups past the fifth get no row and no pie slice.
     */
    private static final int MAX_SUB_GROUPS = 5;

    /**
     * Holds the row holders from every column, filled by addResultRow and emptied by clear;
     * onClick walks it so that at most one row is selected at a time.
     */
    private final List<SubGroupViewHolder> list = new ArrayList<>();
    /**
     * Being a set, adding the same listener twice still notifies it only once per tap.
     */
    private final Set<ResultFilterListener> listenerSet = new HashSet<>();

    private View headerLayout;
    private LinearLayout linearLayout;
    private ImageView headerIcon;

    /**
     * Flipped at the start of each header tap, before the target height and icon angle are chosen
     * from it.
     */
    private boolean open = false;

    public ContestResultsView(Context context) {
        super(context);
        init(context);
    }

    public ContestResultsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        readAttributes(attrs);
    }

    public ContestResultsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
    }

    private void init(Context context) {
        //Inflate layout
        LayoutInflater.from(context).inflate(R.layout.contest_result_layout, this, true);
        linearLayout = (LinearLayout) findViewById(R.ViewIds.contest_result_layout_horizontal_linear_layout);
        // Outside the layout editor the row container is collapsed to zero height so the panel
        // starts closed; in edit mode it keeps its layout height so the sample groups stay
        // visible.
        if(!isInEditMode()) {
            ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
            layoutParams.height = 0;
            linearLayout.setLayoutParams(layoutParams);
        }

        //Header
        headerLayout = findViewById(R.ViewIds.contest_result_layout_title_layout);
        headerLayout.setOnClickListener(onHeaderClick);
        headerIcon = (ImageView) findViewById(R.ViewIds.contest_result_layout_title_icon);

        //Add dummy data in edit mode for easier debugging
        if (isInEditMode()) {
            addGroup(DebugResultHelper.debugCreateGenderGroup());
            addGroup(DebugResultHelper.debugCreateAgeGroup());
            addGroup(DebugResultHelper.debugCreateLocationGroup());
        }

        updateContent();
    }

    /**
     * Fans one tap out to every listener; HashSet iteration means listeners are called in no fixed
     * order.
     */
    private void onSubGroupSelected(String groupID, String subGroupID, boolean selected) {
        for (ResultFilterListener listener : listenerSet) {
            listener.onSubGroupSelected(groupID, subGroupID, selected);
        }
    }

    private final OnClickListener onHeaderClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            open = !open;

            int maxHeight = getResources().getDimensionPixelSize(R.dimen.contest_result_detail_height);
            // Starts from the current measured height rather than from zero or the maximum, so a
            // tap while the panel is moving runs from wherever it is now.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(linearLayout.getHeight(), open ? maxHeight : 0);
            valueAnimator.addUpdateListener(animation -> {
                int val = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
                layoutParams.height = val;
                linearLayout.setLayoutParams(layoutParams);
            });

            valueAnimator.setDuration(400);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.start();

            // The icon turns to 180 when opening and to 360 when closing.
            float currentValue = headerIcon.getRotation();
            float targetValue = open ? 180 : 360;

            // After a close the rotation sits at 360, so it is reset to 0; the next open then
            // turns 0 to 180 forward instead of 360 to 180 backwards.
            if (currentValue >= 359) {
                currentValue = 0;
            }

            ObjectAnimator iconRotationAnimator = ObjectAnimator.ofPropertyValuesHolder(headerIcon, PropertyValuesHolder.ofFloat("rotation", currentValue, targetValue));
            iconRotationAnimator.setDuration(400);
            iconRotationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            iconRotationAnimator.start();
        }
    };

    private void updateContent() {
        boolean profileVisible = BelsatroSettings.user().isProfileFilled();
        if (headerLayout != null) {
            headerLayout.setVisibility(profileVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each call appends one column; columns are never merged or replaced, so calling this twice
     * with the same group shows it twice until clear is called.
     */
    public void addGroup(ContestResultGroup resultGroup) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.contest_results_column, linearLayout, false);
        GroupViewHolder viewHolder = new GroupViewHolder(itemView);

        BelsatroImageService.getInstance().setImage(new ImageChooser(resultGroup.getIcon()), viewHolder.icon);

        RealmList<SubResultGroup> sub_groups = resultGroup.getSub_groups();

        viewHolder.title.setText(resultGroup.getTitle());
        // Example: a group with 7 sub-groups gives count 5, so rows 0 to 4 are added and the last
        // two are dropped.
        for (int i = 0, count = Math.min(sub_groups.size(), MAX_SUB_GROUPS); i < count; i++) {
            viewHolder.addResultRow(resultGroup, sub_groups.get(i));
        }

        linearLayout.addView(itemView);
        // The cast works because the column was inflated with linearLayout as its parent; a weight
        // of 1 on every column splits the width equally between them.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
        layoutParams.weight = 1;
        itemView.setLayoutParams(layoutParams);
    }

    public void addListener(ResultFilterListener resultFilterListener) {
        listenerSet.add(resultFilterListener);
    }

    /**
     * Removes the row holders and column views but keeps every registered listener.
     */
    public void clear() {
        list.clear();
        linearLayout.removeAllViews();
    }

    @Override
    protected void finalize() throws Throwable {
        clear();
        super.finalize();
    }

    @Override
    public void onResume() {
        // Re-reads the profile state, so filling in the profile elsewhere shows the header when
        // this view resumes.
        updateContent();
    }

    public void removeListener(ResultFilterListener resultFilterListener) {
        listenerSet.remove(resultFilterListener);
    }

    private class GroupViewHolder {
        private ImageView icon;
        private TextView title;
        private PieChartView pieChart;
        private LinearLayout subGroupLayout;

        GroupViewHolder(View itemView) {
            this.icon = (ImageView) itemView.findViewById(R.ViewIds.contest_statistic_column_pie_chart_icon);
            this.title = (TextView) itemView.findViewById(R.ViewIds.contest_statistic_column_pie_chart_title);
            this.pieChart = (PieChartView) itemView.findViewById(R.ViewIds.contest_statistic_column__pie_chart);
            this.subGroupLayout = (LinearLayout) itemView.findViewById(R.ViewIds.contest_statistic_column_results_layout);
        }

        void addResultRow(ContestResultGroup resultGroup, SubResultGroup subResultGroup) {
            View itemView = LayoutInflater.from(subGroupLayout.getContext()).inflate(R.layout.contest_result_statistic_row, subGroupLayout, false);
            SubGroupViewHolder holder = new SubGroupViewHolder(itemView);
            // Registered in the outer shared list rather than per column, which is what makes
            // selection exclusive across all groups.
            list.add(holder);
            itemView.setTag(holder);

            // Color.parseColor throws IllegalArgumentException if the sub-group color string
            // cannot be parsed, which aborts the whole addGroup call.
            int angleColor = Color.parseColor(subResultGroup.getColor());

            holder.groupID = resultGroup.getGroup_id();
            holder.subGroupID = subResultGroup.getSub_group_id();

            holder.text.setText(subResultGroup.getTitle());
            holder.icon.setColorFilter(angleColor);

            //Calculate percentage that is shown in the row
            int angleWeight = (int) (((float) subResultGroup.getUnique_voters() / (float) resultGroup.getUnique_voters()) * 100);

            holder.percentage.setText(subGroupLayout.getResources().getString(R.string.belsatro_percentage_format, angleWeight));
            subGroupLayout.addView(itemView);
            pieChart.addAngle(angleWeight, angleColor);
        }
    }

    private class SubGroupViewHolder implements OnClickListener {
        private TextView text;
        private ImageView icon;
        private View clickView;
        private View selectedView;
        private TextView percentage;

        private boolean selected = false;

        private String groupID;
        private String subGroupID;

        SubGroupViewHolder(View itemView) {
            clickView = itemView.findViewById(R.ViewIds.contest_result_statistic_click_view);
            selectedView = itemView.findViewById(R.ViewIds.contest_result_statistic_selected_view);
            selectedView.setAlpha(0);

            clickView.setOnClickListener(this);
            text = (TextView) itemView.findViewById(R.ViewIds.contest_result_statistic_title);
            icon = (ImageView) itemView.findViewById(R.ViewIds.contest_result_statistic_icon);
            percentage = (TextView) itemView.findViewById(R.ViewIds.contest_result_statistic_percentage);
        }

        @Override
        public void onClick(View v) {
            // Toggles itself first, then deselects all the others; tapping the row that is already
            // selected therefore leaves no row selected.
            setSelected(!selected);

            for (SubGroupViewHolder viewHolder : list) {
                if (!viewHolder.equals(this)) {
                    viewHolder.setSelected(false);
                }
            }

            // Only the tapped row is reported; rows deselected by the loop above raise no
            // callback.
            onSubGroupSelected(groupID, subGroupID, selected);
        }

        public void setSelected(boolean selected) {
            // Skipping an unchanged state means that deselecting rows which are already off starts
            // no animation.
            if (this.selected == selected) {
                return;
            }

            this.selected = selected;
            // A fade-in starts from the current alpha, but a fade-out always starts at fully
            // opaque, so a row deselected mid fade-in first jumps to 1.0.
            float currentAlpha = selected ? selectedView.getAlpha() : 1.0f;
            float endAlpha = selected ? 1.0f : 0.0f;

            ObjectAnimator fadeInAnimator = ObjectAnimator.ofPropertyValuesHolder(selectedView, PropertyValuesHolder.ofFloat("alpha", currentAlpha, endAlpha));
            fadeInAnimator.setDuration(400);
            fadeInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            fadeInAnimator.start();
        }
    }

    /**
     * selected is false when the tapped row was turned off; both IDs come from the row's group and
     * sub-group data.
     */
    public interface ResultFilterListener {
        void onSubGroupSelected(String groupID, String subGroupID, boolean selected);
    }
}
