package citysearch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belsatro.sdk.db.realm.model.location.BelsatroCityLocationData;

/**
 * Drop-down rows of a CitySearchView: "city, state, country"; a tapped row is handed to the
 * selection helper. searching is set while a search runs.
 */
public final class CityAdapter extends ArrayAdapter<BelsatroCityLocationData> {

    /**
     * Null until set; row taps then do nothing.
     */
    public KeyboardToggleHelper selectionHelper;
    public boolean searching;

    public CityAdapter(Context context) {
        super(context, android.R.layout.simple_dropdown_item_1line);
    }

    public void setSearching(boolean searching) {
        this.searching = searching;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because simple_dropdown_item_1line is a single TextView.
        TextView row = (TextView) super.getView(position, convertView, parent);
        BelsatroCityLocationData city = getItem(position);
        // String.valueOf writes "null" for a missing city name. A null or empty state or country
        // is skipped, so city "Paris", state "", country "France" gives "Paris, France".
        StringBuilder text = new StringBuilder(String.valueOf(city.getCityName()));
        if (city.getStateName() != null && !city.getStateName().isEmpty()) text.append(", ").append(city.getStateName());
        if (city.getCountryName() != null && !city.getCountryName().isEmpty()) text.append(", ").append(city.getCountryName());
        row.setText(text);
        // The listener is set on every bind, so a recycled row picks the city at its new position.
        row.setOnClickListener(v -> {
            if (selectionHelper != null) selectionHelper.select(city);
        });
        return row;
    }
}
