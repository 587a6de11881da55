package citysearch;

import com.belsatro.sdk.db.realm.model.location.BelsatroCityLocationData;

/** Told the city picked in a CitySearchView (null when the selection is cleared). */
public interface CitySelectListener {
    /**
     * Implementations must accept null, which signals a cleared selection.
     */
    void onCitySelected(BelsatroCityLocationData city);
}
