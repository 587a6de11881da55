/*
 * Screen content where the user picks a city from a CitySearchView, with the choice saved when the
 * content closes. onContentViewCreated binds the views and registers a ContestSuccessListener,
 * which hides the message view once a city is picked. loadContent schedules a keyboard toggle.
 * onContentClosed either saves the city in an asynchronous Realm transaction or shows the
 * not-selected message. When that transaction succeeds, the same listener enqueues a profile sync
 * and goes back. The view fields are set in onContentViewCreated, so the other calls must come
 * after it.
 */
package app.auth.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.location.BelsatroCityLocationData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.location.CitySearchView;

import belsatro.sdk.core.BelsatroSdk;
import tasks.RealmRunnable;

public class CitySelectFragment extends ContentFragment {

    public static final int STATE_NONE = 0;

    public CitySearchView citySearchView;
    public TextView cityMessageView;

    public final void onPrepare(Bundle args, View root) {
    }

    @Override
    public final int getLayoutId() {
        return R.layout.c_activity_city_select;
    }

    @Override
    public final void onContentViewCreated(Bundle localValues, View contentView) {
        citySearchView = (CitySearchView) contentView.findViewById(R.id.c_city_search);
        citySearchView.setSelectCityListener(new ContestSuccessListener(this));

        Button buttonNoCitySelected = (Button) contentView.findViewById(R.id.c_button_no_city_selected);
        buttonNoCitySelected.setOnClickListener(delayedPhase);

        cityMessageView = (TextView) contentView.findViewById(R.id.c_body_city_message);
    }

    @Override
    public final void loadContent(BelsatroScreenActivity activity, Bundle extras) {
        Runnable runnable = new ScreenTaskRunnable(activity, 0);
        // Action code 0 makes ScreenTaskRunnable toggle the keyboard; posting on the search view
        // runs it on the UI thread 200 ms later.
        citySearchView.postDelayed(runnable, 200);
    }

    @Override
    public final void onContentClosed() {
        BelsatroCityLocationData cityData = citySearchView.getSelectedCity();
        if (cityData != null) {
            RealmRunnable runnable = new RealmRunnable(cityData, 21);
            BelsatroRealmHelper.transaction(runnable).onSuccess(new ContestSuccessListener(this))
                    .runTransactionAsync();
        } else {
            String cityMessage = BelsatroSdk.getStringRes(R.string.c_city_not_selected);
            // With no city chosen the message is shown as HTML, or hidden when the string resource
            // resolves to empty.
            BelsatroUtil.text(cityMessageView).html(cityMessage).setVisibility(TextUtils.isEmpty(cityMessage) ? View.GONE : View.VISIBLE);
        }
    }
}
