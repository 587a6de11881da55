package o;

import android.text.Editable;
import android.text.TextWatcher;

import com.belsatro.sdk.util.location.CitySearchView;

/**
 * Watches the city field: typed text becomes the query and, once it has at least minLength
 * characters and differs from the selected city, the search runs after a short pause.
 */
public final class QueryWatcher implements TextWatcher {

    public static final long SEARCH_DELAY_MS = 300L;

    public final CitySearchView view;
    public final int minLength;

    public QueryWatcher(CitySearchView view, int minLength) {
        this.view = view;
        this.minLength = minLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String query = s.toString();
        // Any pending search is cancelled first, so only the last pause in typing starts one.
        view.mainHandler.removeCallbacks(view.searchTask);
        // Text equal to the selected city's name starts no search and leaves cityQuery unchanged.
        if (view.selectedCity != null && query.equals(view.selectedCity.getCityName())) return;
        view.cityQuery = query;
        // Length is counted after trimming: with minLength 3, "  ab " does not search.
        if (query.trim().length() >= minLength) {
            view.mainHandler.postDelayed(view.searchTask, SEARCH_DELAY_MS);
        }
    }
}
