package spinner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belsatro.sdk.db.realm.model.survey.BelsatroInputValueData;

/** Spinner adapter of a survey field's choices, showing each choice's value. */
public final class SpinnerValueAdapter extends ArrayAdapter<BelsatroInputValueData> {

    public SpinnerValueAdapter(Context context) {
        // simple_spinner_item is a single TextView, which the cast in bind relies on.
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * The closed spinner and its drop-down rows both get the value text.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * Replaces the text the superclass sets from the item's toString with the item's value.
     */
    private View bind(View view, int position) {
        // getItem can give null, and the row then shows empty text instead of throwing.
        BelsatroInputValueData item = getItem(position);
        ((TextView) view).setText(item != null ? item.getValue() : null);
        return view;
    }
}
