/*
 * Inflates the search layout and watches the input field; after every edit it shows the clear
 * button only when text is present and hands the current text together with this view to
 * StateHolder.execute. Search hints are shown in a RecyclerView through a MultiTypeAdapter whose
 * payload callback is bound to this view, and the list is hidden when there are no hints.
 * searchListener is only stored here, in a public field.
 */
package com.belsatro.sdk.activity.search;

import app.core.StateHolder;

import app.core.tasks.RatingSetup;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.convention.BelsatroSearchHelp;

import appkey.ResultCallbacks;

import java.util.List;

import app.ui2.ClickDispatcher;

import app.auth.ui.MultiTypeAdapter;

import app.ui.util.ResultCallback;

import util.StringUtils;

public class BelsatroSearchView extends FrameLayout implements TextWatcher {

    public final EditText searchInput;
    public final View searchButtonLayout;
    public final RecyclerView resultsList;
    public final ImageButton clearButton;
    public ResultCallback searchListener;
    public final MultiTypeAdapter adapter = new MultiTypeAdapter(1);

    public BelsatroSearchView(Context context, AttributeSet attrs) {
        super(context, attrs, -1);

        LayoutInflater.from(context).inflate(R.layout.belsatro_search_layout, this, true);
        searchButtonLayout = findViewById(R.id.belsatro_button_layout);
        searchInput = findViewById(R.id.belsatro_search_input);
        searchInput.addTextChangedListener(this);
        clearButton = findViewById(R.id.belsatro_search_clear_button);
        clearButton.setOnClickListener(new ClickDispatcher(this, 21));

        resultsList = findViewById(R.id.belsatro_search_results_list);
        // The adapter gets its payload callback before it is attached to the list, so any item it
        // binds already has it.
        adapter.payload = new ResultCallbacks(this, 14);
        resultsList.setAdapter(adapter);
    }

    /**
     * Toggles the clear button and posts the changed text for handling.
     * @param editable editable.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        // Reads the text from the field itself rather than from the given Editable; this runs
        // after every change, including programmatic ones made through setSearchTerm.
        final String text = searchInput.getText().toString();
        boolean searchEmpty = StringUtils.isEmpty(text);

        // INVISIBLE keeps the button's space in the layout, so the input does not shift as text
        // appears or is cleared.
        int clearButtonVisibility = searchEmpty ? INVISIBLE : VISIBLE;
        clearButton.setVisibility(clearButtonVisibility);

        // Every change, including one that empties the field, is handed on with this view.
        StateHolder.execute(new RatingSetup(22, this, text));
    }

    /* Builder methods */

    public void setOnSearchListener(ResultCallback searchListener) {
        this.searchListener = searchListener;
    }

    /* UI methods */

    public void setShowSearchButton(boolean show) {
        int visibility = show ? VISIBLE : GONE;
        searchButtonLayout.setVisibility(visibility);
    }

    public void setSearchHints(List<BelsatroSearchHelp> searchHints) {
        // A null list leaves the current hints and visibility untouched, while an empty list
        // clears them and hides the list.
        if(searchHints == null) return;
        adapter.clearItems();
        for(BelsatroSearchHelp hint : searchHints) {
            String text = hint.getTerm();
            // Each hint's term is passed as both arguments.
            adapter.addItem(text, text);
        }
        adapter.notifyDataSetChanged();
        // For example, three hints make the list VISIBLE and zero hints make it GONE.
        int visibility = adapter.items.size() > 0 ? VISIBLE : GONE;
        resultsList.setVisibility(visibility);
    }

    public void setSearchTerm(String term) {
        searchInput.setText(term);
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {}
}
