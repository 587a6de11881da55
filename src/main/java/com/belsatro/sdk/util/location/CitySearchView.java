/*
 * Shows an autocomplete text field, inflated from a layout and backed by a city adapter, and keeps
 * track of the chosen city. The constructor inflates the layout, finds the field, switches off the
 * field's own filtering, attaches a text watcher and then the adapter, which gets a keyboard
 * helper as its selection helper. applySelectedCity is the single path for a selection: it stores
 * the city, writes its name into the field when asked, and then informs the listener.
 */
package com.belsatro.sdk.util.location;

import citysearch.CityAdapter;
import citysearch.CitySelectListener;
import citysearch.KeyboardToggleHelper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.location.BelsatroCityLocationData;
import com.belsatro.sdk.util.view.InstantAutoComplete;

import handlers.ClickHandler;

import o.QueryWatcher;

public class CitySearchView extends FrameLayout {

    public final CityAdapter cityAdapter;
    public final InstantAutoComplete autoCompleteText;
    public String cityQuery = null;

    public CitySelectListener selectListener;
    public BelsatroCityLocationData selectedCity;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ClickHandler searchTask;

    public CitySearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TextWatcher cityFilterWatcher = new QueryWatcher(this, 2);
        KeyboardToggleHelper keyboardHelper = new KeyboardToggleHelper(this);
        searchTask = new ClickHandler(this, 22);

        // The layout must be inflated into this view before findViewById runs, otherwise the field
        // lookup just below returns null.
        LayoutInflater.from(getContext()).inflate(R.layout.view_city_search, this, true);

        autoCompleteText = findViewById(R.id.viewCitySearchAutoCompleteText);
        autoCompleteText.setFilterEnabled(false);
        autoCompleteText.addTextChangedListener(cityFilterWatcher);

        cityAdapter = new CityAdapter(getContext());
        cityAdapter.selectionHelper = keyboardHelper;

        autoCompleteText.setAdapter(cityAdapter);
    }

    public InstantAutoComplete getAutoCompleteText() {
        return autoCompleteText;
    }

    public void setSelectedCity(BelsatroCityLocationData city) {
        applySelectedCity(city, true);
    }

    /**
     * A null city is still stored and still passed to the listener, but leaves the field text and
     * adapter untouched; with updateCityView false the field is also left as it is.
     */
    public final void applySelectedCity(BelsatroCityLocationData city, boolean updateCityView) {
        this.selectedCity = city;
        if (city != null && updateCityView) {
            autoCompleteText.setText(city.getCityName());
            // do not stick previous filtered items
            cityAdapter.clear();
        }
        // The listener is told on every call, even when the same city is applied again.
        if (selectListener != null) {
            selectListener.onCitySelected(selectedCity);
        }
    }

    @Nullable
    public BelsatroCityLocationData getSelectedCity() {
        return selectedCity;
    }

    public void setSelectCityListener(CitySelectListener listener) {
        this.selectListener = listener;
    }
}
