/*
 * Shows three columns for gender, age and location that let the user fill in their profile from a
 * results-style screen. Each column has a pie chart and one selectable row per subgroup, and both
 * are built from locally constructed result groups. updateContent rebuilds the columns inside a
 * BelsatroRealmHelper transaction run through runOnUiThread. It then replays taps on rows whose
 * ids match the stored profile, so earlier choices show as selected. Tapping a gender or age row
 * clears its siblings and sends the value to an async Realm transaction, while the location row
 * opens a location picker. Once all three values are known, the listener gets onProfileFilled and
 * the profile is pushed to the server.
 */
package com.belsatro.sdk.util.view.contest.result;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.ContestResultGroup;
import com.belsatro.sdk.db.realm.model.contest.SubResultGroup;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.service.image.BelsatroImageService;
import com.belsatro.sdk.service.image.ImageChooser;
import logging.Logger2;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.BelsatroValues;
import com.belsatro.sdk.util.view.BelsatroLifecycleFrameLayout;

import f.c.b.c0.e.d.n0.d_2;
import f.c.b.c0.e.d.n0.e_2;

import io.realm.Realm;
import io.realm.RealmList;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Creates a view to fill user profile for result view
 */
public class FillProfileForResultsView extends BelsatroLifecycleFrameLayout {

    private static final String TAG = "FillProfileForResultsView";
    /**
     * Row of column views. init assigns it before its first updateContent, and addGroup and clear
     * both work on it.
     */
    private LinearLayout horizontalLinearLayout;

    /**
     * These ids serve both as ContestResultGroup ids and as switch keys in onClick,
     * onSubgroupSelected and addGroup, so each value must stay identical in every place it is
     * used.
     */
    private static final String GENDER_GROUP_ID = "gender_group_id";
    private static final String AGE_GROUP_ID = "age_group_id";
    private static final String LOCATION_GROUP_ID = "location_group_id";

    /**
     * This class help to construct append the sub group to main group layout
     */
    public class GroupViewHolder {
        /**
         * The views are looked up once in the constructor. The subtitle is forced visible because
         * addGroup always writes a label into it.
         */
        private ImageView icon;
        private TextView title;
        private TextView subTitle;
        private PieChartView pieChart;
        private LinearLayout subGroupLayout;

        public GroupViewHolder(View itemView) {
            icon = (ImageView) itemView.findViewById(R.id.contest_statistic_column_pie_chart_icon);
            title = (TextView) itemView.findViewById(R.id.contest_statistic_column_pie_chart_title);
            subTitle = (TextView) itemView.findViewById(R.id.contest_statistic_column_sub_title);
            subTitle.setVisibility(VISIBLE);
            pieChart = (PieChartView) itemView.findViewById(R.id.contest_statistic_column__pie_chart);

            subGroupLayout = (LinearLayout) itemView.findViewById(R.id.contest_statistic_column_results_layout);
        }

        /**
         * Append the subgroup with row values
         *
         * @param group {@link ContestResultGroup} group component
         * @param sub   {@link SubResultGroup} sub group component
         */
        public void addResultRow(ContestResultGroup group, SubResultGroup sub) {

            // The row is inflated against subGroupLayout without attaching it, so it gets that
            // parent's layout params. It is only added after it is filled in.
            View row = LayoutInflater.from(subGroupLayout.getContext()).inflate(R.layout.contest_result_statistic_row, subGroupLayout, false);
            SubGroupViewHolder rowHolder = new SubGroupViewHolder(row);
            // Registers the row in the list shared by every column, which onClick uses to find
            // siblings and updateContent uses to restore the selection.
            list.add(rowHolder);
            row.setTag(rowHolder);

            // Color.parseColor throws IllegalArgumentException if the subgroup color string is not
            // a valid color.
            int color = (Color.parseColor(sub.getColor()));
            rowHolder.groupID = group.getGroup_id();
            rowHolder.subGroupID = sub.getSub_group_id();
            rowHolder.text.setText(sub.getTitle());
            rowHolder.icon.setColorFilter(color);
            rowHolder.selectedView.setBackgroundColor(color);
            // Float division, then truncation to int. With 1000 of 3000 voters this gives 33.33
            // and shows 33. A group with zero voters gives Infinity, which casts to
            // Integer.MAX_VALUE, or NaN, which casts to 0.
            int percentage = (int) (((float) sub.getUnique_voters() / group.getUnique_voters()) * 100F);
            rowHolder.percentage.setText(subGroupLayout.getResources().getString(R.string.belsatro_percentage_format, percentage));
            subGroupLayout.addView(row);

            // The pie slice uses the same truncated percentage and row color as the label, so
            // chart and text agree.
            pieChart.addAngle(percentage, color);
        }
    }
    /**
     * This is class for sub group layout holder
     * to handler click event
     * to handler sub group view component
     */
    public class SubGroupViewHolder implements OnClickListener {

        private TextView text;
        private ImageView icon;
        private TextView percentage;
        private View clickView;
        private View selectedView;
        /**
         * addResultRow sets these after construction, and onClick reads groupID without a null
         * check, so a row must be filled in before it can be clicked.
         */
        private String groupID;
        private String subGroupID;
        /**
         * Every row starts unselected, which is why updateContent can call onClick(null) on
         * freshly built rows to switch them on.
         */
        private boolean selected = false;

        public SubGroupViewHolder(View item) {
            this.clickView = item.findViewById(R.id.contest_result_statistic_click_view);
            this.selectedView = item.findViewById(R.id.contest_result_statistic_selected_view);
            // The highlight view starts fully transparent. setSelected fades it in and out, and
            // the icon and percentage are hidden so only the centered title shows.
            selectedView.setAlpha(0f);
            clickView.setOnClickListener(this);
            this.text = (TextView) item.findViewById(R.id.contest_result_statistic_title);
            text.setGravity(Gravity.CENTER);
            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) text.getLayoutParams();
            int margin = item.getResources().getDimensionPixelSize(R.dimen.margin_normal);
            params.setMargins(margin, 0, margin, 0);
            text.setLayoutParams(params);
            this.icon = (ImageView) item.findViewById(R.id.contest_result_statistic_icon);
            icon.setVisibility(GONE);
            this.percentage = (TextView) item.findViewById(R.id.contest_result_statistic_percentage);
            percentage.setVisibility(GONE);
        }

        /**
         * when click call this method implementation
         *
         * @param v {@link View}
         */
        @Override
        public void onClick(View v) {

            // Gender and age rows toggle. A real tap on a selected row turns it off.
            boolean select = !selected;
            // The location row never toggles itself. Its state mirrors locationSelected, which
            // updateContent sets only when the profile has a city.
            if (groupID.equals(LOCATION_GROUP_ID)) {
                select = locationSelected;
                // A null view marks a replayed selection from updateContent, so the picker opens
                // only on a real tap.
                if (v != null) {
                    // Triggers the Location select fragment from the contest
                    new OnBelsatroContentClick().setTarget("select_location").openContent();
                }
            } else {
                // Single choice within a group: every other row with the same groupID is turned
                // off. Rows in other columns are left alone.
                for (SubGroupViewHolder subGroupViewHolder : list) {
                    if (subGroupViewHolder.groupID.equals(groupID)) {
                        if (!subGroupViewHolder.equals(this)) {
                            subGroupViewHolder.setSelected(false);
                        }
                    }
                }
            }

            // The selection is applied before the callback, so onSubgroupSelected receives the
            // row's final state.
            setSelected(select);
            onSubgroupSelected(groupID, subGroupID, selected);

        }

        /**
         * Set this component selected or un selected
         *
         * @param selected {@link Boolean}
         */
        public void setSelected(boolean selected) {

            // Returning early keeps repeated calls from restarting the fade or recoloring the
            // text.
            if (this.selected == selected) {
                return; // no action needed
            }

            text.setTextColor(selected ? Color.WHITE : Color.BLACK);

            this.selected = selected;

            // When selecting, the fade starts from the current alpha so an interrupted fade-out
            // continues smoothly. When deselecting, it starts at full opacity and fades to 0.
            float begin = selected ? selectedView.getAlpha() : 1f;
            float end = selected ? 1f : 0f;
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", begin, end);
            ObjectAnimator valueAnim = ObjectAnimator.ofPropertyValuesHolder(selectedView, alpha);
            // A 400 ms fade with acceleration at the start and deceleration at the end.
            valueAnim.setDuration(400);
            valueAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnim.start();
        }
    }

    /**
     * Records the tapped subgroup id for its group. The profile is written only when the row ended
     * up selected. Location taps change nothing here, because locationSelected comes from the
     * stored profile.
     */
    private void onSubgroupSelected(String groupID, String subGroupID, boolean selected) {
        Logger2.d(TAG, "onSubgroupSelected: %s", subGroupID);

        switch (groupID) {
            case AGE_GROUP_ID:
                selectedAgeID = subGroupID;
                if (selected) {
                    updateProfileAgeGroup(subGroupID);
                }
                break;

            case GENDER_GROUP_ID:
                selectedGenderID = subGroupID;
                if (selected) {
                    updateProfileGender(subGroupID);
                }
                break;
            case LOCATION_GROUP_ID:
                break;
            default:
                break;
        }

    }

    private void updateProfileGender(String genderValue) {
        // The write happens in d_2 with the gender value, on an async transaction. On success, the
        // listener is told once gender, age and location are all known, and updateProfileToServer
        // applies the same check before pushing.
        BelsatroRealmHelper.transaction(new d_2(genderValue))
                .onSuccess(() -> {
                    if (selectedGenderID != null && selectedAgeID != null && locationSelected) {
                        if (listener != null) {
                            listener.onProfileFilled();
                        }
                    }
                    updateProfileToServer();
                })
                .runTransactionAsync();
    }

    /**
     * Nothing is sent until all three values are known, so a partly filled profile stays local.
     */
    private void updateProfileToServer() {
        if (selectedGenderID != null && selectedAgeID != null && locationSelected) {
            BelsatroSettings.user().updateProfileToServer();
        }
    }

    /**
     * Runs inside the caller's Realm transaction. The profile is written and mirrored into
     * settings only when the value is non-null, a profile exists and its gender differs. Any other
     * case, including a null value or a missing profile, throws IllegalStateException.
     */
    public static void setGenderInRealm(String genderValue, Realm realm) {
        BelsatroMyProfile mProfile = BelsatroSettings.user().getMyProfile(realm);

        if (genderValue != null && mProfile != null && !genderValue.equals(mProfile.getGender())) {
            mProfile.setGender(genderValue);
            realm.copyToRealmOrUpdate(mProfile);
            BelsatroSettings.user().updateMyProfile(mProfile);
        } else {
            throw new IllegalStateException("Gender was already set");
        }
    }

    private void updateProfileAgeGroup(String ageValue) {

        // Same flow as the gender update, but built on e_2. Here onAfterTransaction passes a
        // boolean, and the listener check and server push run only when it is true.
        BelsatroRealmHelper.transaction(new e_2(ageValue))
                .onAfterTransaction(result -> {
                    if (result) {
                        if (selectedGenderID != null && selectedAgeID != null && locationSelected) {
                            if (listener != null) {
                                listener.onProfileFilled();
                            }
                        }
                        updateProfileToServer();
                    }
                })
                .runTransactionAsync();
    }

    /**
     * Same rules as setGenderInRealm, applied to the age group. It throws IllegalStateException
     * unless the value is new, and returns null after a successful write.
     */
    public static Object setAgeGroupInRealm(String ageValue, Realm realm) {
        BelsatroMyProfile mProfile = BelsatroSettings.user().getMyProfile(realm);
        if (mProfile != null && ageValue != null && !ageValue.equals(mProfile.getAgeGroup())) {
            mProfile.setAgeGroup(ageValue);
            realm.copyToRealmOrUpdate(mProfile);
            BelsatroSettings.user().updateMyProfile(mProfile);
        } else {
            throw new IllegalStateException("Age group was already set");
        }
        return null;
    }


    private OnFillProfileListener listener;
    /**
     * Holds every row of every column in insertion order. updateContent and clear empty it
     * whenever the columns are removed, so it never refers to views that are gone.
     */
    private final List<SubGroupViewHolder> list = new ArrayList<>();
    /**
     * Chosen gender and age subgroup ids, plus whether the profile has a city. Together they
     * decide when the profile counts as filled.
     */
    private String selectedGenderID = null;
    private String selectedAgeID = null;
    private boolean locationSelected = false;

    public FillProfileForResultsView(Context context) {
        super(context);
        init(context);
    }
    /**
     * Only the constructors that receive an AttributeSet call readAttributes. All of them inflate
     * and populate through init.
     */
    public FillProfileForResultsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        readAttributes(attrs);
    }

    public FillProfileForResultsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        readAttributes(attrs);
    }


    public interface OnFillProfileListener {
        void onProfileFilled();
    }

    public void setOnFillProfileListener(OnFillProfileListener listener) {
        this.listener = listener;
    }

    private void readAttributes(AttributeSet attrs) {


    }

    /**
     * The layout is inflated into this view before the container lookup. updateContent needs
     * horizontalLinearLayout to be non-null.
     */
    private void init(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.fill_profile_layout, this, true);
        horizontalLinearLayout = (LinearLayout) findViewById(R.id.fill_profile_layout_horizontal_linear_layout);
        updateContent();
    }

    @Override
    public void onDestroy() {
        // Lifecycle callback that drops every row and column view.
        clear();
    }

    @Override
    public void onResume() {
        // Rebuilds from the current profile so a location picked in the opened picker shows when
        // the view comes back.
        updateContent();
    }

    private void updateContent() {

        BelsatroRealmHelper.transaction(realm -> {
            BelsatroMyProfile mProfile = BelsatroSettings.user().getMyProfile(realm);

            // The list and the views are cleared together before rebuilding, so the shared list
            // only ever holds live rows.
            list.clear();
            horizontalLinearLayout.removeAllViews();
            addGroup(createGenderGroup());
            addGroup(createAgeGroup());

            // Collects the subgroup ids the profile already matches: the city name, an age range
            // string, and a gender value. These are compared against each row's subGroupID.
            Set<String> selected = new HashSet<>();
            String locationName = null;

            if (mProfile != null) {
                if (mProfile.getCityData() != null) {
                    locationName = mProfile.getCityData().getName();
                    selected.add(locationName);
                    // locationSelected is set before the location column is built and replayed, so
                    // the location row's onClick sees true and shows as selected.
                    locationSelected = true;
                }

                // The birthday takes precedence over a stored age group. The age range is computed
                // from it, so it can differ from the stored value.
                if (mProfile.getBirthDay() != null) {
                    Calendar currentCalendar = Calendar.getInstance();
                    currentCalendar.setTime(mProfile.getBirthDay());
                    selected.add(AgeGroups.getAgeGroup(currentCalendar));
                } else if (!TextUtils.isEmpty(mProfile.getAgeGroup())) {
                    selected.add(mProfile.getAgeGroup());
                }

                selected.add(BelsatroValues.BelsatroGender.getGender(mProfile.getGender()).value);
            }

            // The location column is added last because its only row is titled, and given an id,
            // from the city name found above.
            addGroup(createLocationGroup(locationName));

            // The rows are new and unselected, so onClick(null) selects each match without opening
            // the location picker. For gender and age, this also runs onSubgroupSelected, which
            // starts the same profile write as a tap.
            for (SubGroupViewHolder subGroupViewHolder : list) {
                if (selected.contains(subGroupViewHolder.subGroupID)) {
                    subGroupViewHolder.onClick(null);
                }
            }
            // Checked once more after the replay, so a profile that was already complete notifies
            // the listener on every rebuild.
            if (selectedGenderID != null && selectedAgeID != null && locationSelected) {
                if (listener != null) {
                    listener.onProfileFilled();
                }
            }
        }).runOnUiThread();
    }

    public void addGroup(ContestResultGroup resultGroup) {


        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with the container as parent gives the column LinearLayout.LayoutParams, which
        // makes the cast below valid.
        View column = inflater.inflate(R.layout.contest_results_column, horizontalLinearLayout, false);

        GroupViewHolder holder = new GroupViewHolder(column);

        String groupValue = resultGroup.getGroup_id();

        // The switch has no default, so an unknown group id keeps whatever subtitle the layout
        // defines.
        switch (groupValue) {

            case GENDER_GROUP_ID:
                holder.subTitle.setText(R.string.belsatro_gender);
                break;
            case AGE_GROUP_ID:
                holder.subTitle.setText(R.string.belsatro_age);
                break;
            case LOCATION_GROUP_ID:
                holder.subTitle.setText(R.string.belsatro_location);
                break;
        }

        ImageChooser imageChooser = new ImageChooser(resultGroup.getIcon());
        BelsatroImageService.getInstance().setImage(imageChooser, holder.icon);

        RealmList<SubResultGroup> subGroups = resultGroup.getSub_groups();
        holder.title.setText(resultGroup.getTitle());

        // Rows are added in list order, so the pie slices and the row order match the RealmList
        // order.
        for (int i = 0; i < subGroups.size(); i++) {
            holder.addResultRow(resultGroup, subGroups.get(i));
        }

        horizontalLinearLayout.addView(column);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) column.getLayoutParams();
        // A weight of 1 on every column shares the container width equally among the three
        // columns.
        layoutParams.weight = 1f;
        column.setLayoutParams(layoutParams);

    }

    public void clear() {
        list.clear();
        // Guarded because clear can be called while the container is null.
        if (horizontalLinearLayout != null) {
            horizontalLinearLayout.removeAllViews();
        }
    }

    public static final int DEFAULT_VALUE = 0;

    /**
     * Builds an in-memory gender group with fixed counts: 3000 voters in total and 1000 in each of
     * three subgroups, so each row shows 33%. The subgroup ids are the gender enum values, which
     * lets the profile's mapped gender match a row.
     */
    public ContestResultGroup createGenderGroup() {
        ContestResultGroup group = new ContestResultGroup();
        group.setIcon("https://results-test.example/static/images/result_groups/gender.png");
        group.setGroup_id(GENDER_GROUP_ID);
        group.setTitle(getResources().getString(R.string.belsatro_gender));
        group.setUnique_voters(3000);

        RealmList<SubResultGroup> subGroup = new RealmList<>();
        SubResultGroup male = new SubResultGroup();
        male.setTitle(BelsatroSettings.getString(BelsatroValues.BelsatroGender.MALE.resString));
        male.setSub_group_id(BelsatroValues.BelsatroGender.MALE.value);
        male.setGroup_id(GENDER_GROUP_ID);
        male.setColor("#F4624E");
        male.setUnique_voters(1000);
        subGroup.add(male);

        SubResultGroup female = new SubResultGroup();
        female.setTitle(BelsatroSettings.getString(BelsatroValues.BelsatroGender.FEMALE.resString));
        female.setSub_group_id(BelsatroValues.BelsatroGender.FEMALE.value);
        female.setGroup_id(GENDER_GROUP_ID);
        female.setColor("#F9BFEE");
        female.setUnique_voters(1000);
        subGroup.add(female);


        SubResultGroup other = new SubResultGroup();
        other.setTitle(BelsatroSettings.getString(BelsatroValues.BelsatroGender.OTHER.resString));
        other.setSub_group_id(BelsatroValues.BelsatroGender.OTHER.value);
        other.setGroup_id(GENDER_GROUP_ID);
        other.setColor("#82788C");
        other.setUnique_voters(1000);
        subGroup.add(other);

        group.setSub_groups(subGroup);

        return group;
    }


    public static class AgeGroups {

        public static final String AGE_UNDER_18 = "0-17";
        public static final String AGE_18_24 = "18-24";
        public static final String AGE_25_34 = "25-34";
        public static final String AGE_35_44 = "35-44";
        public static final String AGE_45_54 = "45-54";
        public static final String AGE_55_64 = "55-64";
        public static final String AGE_OVER_65 = "65+";

        /**
         * Returns an age group based on the age
         *
         * @param birthCalendar the birthCalendar
         *
         * @return AgeGroups
         */
        public static String getAgeGroup(Calendar birthCalendar) {
            // A null calendar gives null, and adding null to the selected set in updateContent
            // matches no row.
            if (birthCalendar == null) {
                return null;
            }
            final Calendar currentCalendar = Calendar.getInstance();
            int currentYear = currentCalendar.get(Calendar.YEAR);
            int currentMonth = currentCalendar.get(Calendar.MONTH);
            int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);

            int birthYear = birthCalendar.get(Calendar.YEAR);
            int birthMonth = birthCalendar.get(Calendar.MONTH);
            int birthDay = birthCalendar.get(Calendar.DAY_OF_MONTH);

            // Whole years between the two dates, reduced by one if this year's birthday has not
            // yet come. For example, a 25-year difference with the birthday later this month gives
            // 24.
            int age = currentYear - birthYear;
            // Only the order of the month fields is compared, so zero-based Calendar months work
            // unchanged.
            if (birthMonth > currentMonth || (currentMonth == birthMonth && birthDay > currentDay)) { // birthday not yet reached this year so we subtract
                --age;
            }

            // The upper bounds are exclusive. An age of 17 maps to "0-17", 18 to "18-24" and 65 to
            // "65+". A negative age from a future birth date falls into "0-17".
            return age < 18 ? AgeGroups.AGE_UNDER_18 :
                    age < 25 ? AgeGroups.AGE_18_24 :
                            age < 35 ? AgeGroups.AGE_25_34 :
                                    age < 45 ? AgeGroups.AGE_35_44 :
                                            age < 55 ? AgeGroups.AGE_45_54 :
                                                    age < 65 ? AgeGroups.AGE_55_64 : AgeGroups.AGE_OVER_65;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BelsatroAgeGroup {
    }

    /**
     * Seven subgroups of 1000 voters each against a total of 5000, so each row shows 20%. The
     * subgroup ids are the AgeGroups strings, which lets a stored or computed age group select the
     * matching row.
     */
    public ContestResultGroup createAgeGroup() {
        ContestResultGroup group = new ContestResultGroup();
        group.setIcon("https://results-test.example/static/images/result_groups/age_group.png");
        group.setGroup_id(AGE_GROUP_ID);
        group.setTitle(getResources().getString(R.string.belsatro_age));
        group.setUnique_voters(5000);

        RealmList<SubResultGroup> subGroup = new RealmList<>();

        SubResultGroup under18 = new SubResultGroup();
        // Only the under-18 row takes its title from a string resource. The other rows use their
        // range string as the title.
        under18.setTitle(getResources().getString(R.string.belsatro_under_18));
        under18.setSub_group_id(AgeGroups.AGE_UNDER_18);
        under18.setGroup_id(AGE_GROUP_ID);
        under18.setColor("#A2EAF2");
        under18.setUnique_voters(1000);
        subGroup.add(under18);


        SubResultGroup ageGroup18_24 = new SubResultGroup();
        ageGroup18_24.setTitle(AgeGroups.AGE_18_24);
        ageGroup18_24.setSub_group_id(AgeGroups.AGE_18_24);
        ageGroup18_24.setGroup_id(AGE_GROUP_ID);
        ageGroup18_24.setColor("#7Ad9F4");
        ageGroup18_24.setUnique_voters(1000);
        subGroup.add(ageGroup18_24);

        SubResultGroup ageGroup25_34 = new SubResultGroup();
        ageGroup25_34.setTitle(AgeGroups.AGE_25_34);
        ageGroup25_34.setSub_group_id(AgeGroups.AGE_25_34);
        ageGroup25_34.setGroup_id(AGE_GROUP_ID);
        ageGroup25_34.setColor("#07C7D1");
        ageGroup25_34.setUnique_voters(1000);
        subGroup.add(ageGroup25_34);

        SubResultGroup ageGroup35_44 = new SubResultGroup();
        ageGroup35_44.setTitle(AgeGroups.AGE_35_44);
        ageGroup35_44.setSub_group_id(AgeGroups.AGE_35_44);
        ageGroup35_44.setGroup_id(AGE_GROUP_ID);
        ageGroup35_44.setColor("#00A9BB");
        ageGroup35_44.setUnique_voters(1000);
        subGroup.add(ageGroup35_44);

        SubResultGroup ageGroup45_54 = new SubResultGroup();
        ageGroup45_54.setTitle(AgeGroups.AGE_45_54);
        ageGroup45_54.setSub_group_id(AgeGroups.AGE_45_54);
        ageGroup45_54.setGroup_id(AGE_GROUP_ID);
        ageGroup45_54.setColor("#009299");
        ageGroup45_54.setUnique_voters(1000);
        subGroup.add(ageGroup45_54);

        SubResultGroup ageGroup55_64 = new SubResultGroup();
        ageGroup55_64.setTitle(AgeGroups.AGE_55_64);
        ageGroup55_64.setSub_group_id(AgeGroups.AGE_55_64);
        ageGroup55_64.setGroup_id(AGE_GROUP_ID);
        ageGroup55_64.setColor("#005C64");
        ageGroup55_64.setUnique_voters(1000);
        subGroup.add(ageGroup55_64);

        SubResultGroup ageOver65 = new SubResultGroup();
        ageOver65.setTitle(AgeGroups.AGE_OVER_65);
        ageOver65.setSub_group_id(AgeGroups.AGE_OVER_65);
        ageOver65.setGroup_id(AGE_GROUP_ID);
        ageOver65.setColor("#003D42");
        ageOver65.setUnique_voters(1000);
        subGroup.add(ageOver65);

        group.setSub_groups(subGroup);

        return group;
    }

    public ContestResultGroup createLocationGroup(String locationName) {

        ContestResultGroup group = new ContestResultGroup();
        group.setIcon("https://results-test.example/static/images/result_groups/location.png");
        group.setGroup_id(LOCATION_GROUP_ID);
        group.setTitle(getResources().getString(R.string.belsatro_location));
        group.setUnique_voters(1000);

        RealmList<SubResultGroup> subGroup = new RealmList<>();
        SubResultGroup location = new SubResultGroup();


        // Without a city, the row shows the generic location label.
        location.setTitle((locationName != null)
                ? locationName
                : getResources().getString(R.string.belsatro_location));
        // The id equals the title, so with a city the id is the city name, and the replay in
        // updateContent finds it in the selected set.
        location.setSub_group_id(location.getTitle());
        location.setGroup_id(LOCATION_GROUP_ID);
        location.setColor("#5357B2");
        // 1000 of 1000 voters gives 100%, so the single location row fills the whole pie.
        location.setUnique_voters(1000);
        subGroup.add(location);

        group.setSub_groups(subGroup);

        return group;
    }

}
