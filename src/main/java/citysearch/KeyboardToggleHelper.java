package citysearch;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.belsatro.sdk.db.realm.model.location.BelsatroCityLocationData;
import com.belsatro.sdk.util.location.CitySearchView;

/** Applies a city picked from the drop-down, closes the drop-down and hides the keyboard. */
public final class KeyboardToggleHelper {

    public final CitySearchView view;

    public KeyboardToggleHelper(CitySearchView view) {
        this.view = view;
    }

    public void select(BelsatroCityLocationData city) {
        // The city is applied before the drop-down is closed.
        view.applySelectedCity(city, true);
        view.autoCompleteText.dismissDropDown();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null; the keyboard is then left open.
        if (imm != null) {
            // Flag 0 asks to hide even a keyboard the user opened explicitly.
            imm.hideSoftInputFromWindow(view.autoCompleteText.getWindowToken(), 0);
        }
    }
}
