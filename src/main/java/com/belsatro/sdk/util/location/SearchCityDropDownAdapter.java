/*
 * Supplies city rows for a drop-down list and keeps its own copy of the items in step with the
 * ArrayAdapter's storage through the overridden clear, add and addAll. While loading, the list
 * holds one null entry and every row shows only a progress bar. Its filter never narrows the list:
 * it reports all items and just refreshes the views. Row clicks go through each view holder's
 * listener to the listener given to setClickListener, with the row's position.
 */
package com.belsatro.sdk.util.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.location.BelsatroCityData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchCityDropDownAdapter extends ArrayAdapter<BelsatroCityData> {
    /**
     * When true, getView hides the texts and divider and shows the progress bar, and row clicks
     * are ignored.
     */
    private boolean isLoading = false;
    private Filter filter = new KNoFilter();
    /**
     * Mirrors every entry passed through add, addAll and clear; the filter reports this list as
     * its result.
     */
    private List<BelsatroCityData> items = new ArrayList<>();
    private AdapterView.OnItemClickListener onItemClickListener;

    public SearchCityDropDownAdapter(Context context) {
        super(context, R.layout.search_city_row);
    }

    @Override
    public void clear() {
        items.clear();
        super.clear();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows use the same layout and binding as regular rows.
        return getView(position, convertView, parent);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        DropDownViewHolder holder;

        // A recycled row keeps its holder in the view tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_city_row, parent, false);
            holder = new DropDownViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (DropDownViewHolder) view.getTag();
        }

        // Set on every bind because a recycled holder moves between positions, and the click
        // listener reads this value.
        holder.position = position;
        holder.mainText.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        holder.bottomText.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        holder.progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        holder.divider.setVisibility(isLoading ? View.GONE : View.VISIBLE);

        if(!isLoading) {
            BelsatroCityData city = getItem(position);

            // The null entry added by setLoading reaches this point once loading is turned off,
            // and its text is left unset.
            if (city != null) {
                holder.mainText.setText(city.getName());
                // The second line shows country code then full state name, for example "US,
                // California".
                holder.bottomText.setText(String.format("%s, %s", city.getCountryCode(), city.getState_full_name()));
            }
        }

        return view;
    }

    public void setClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Starting to load replaces the contents with a single null entry so the list shows exactly
     * one progress row. Ending loading does not remove that entry; the caller must clear or add
     * data itself.
     */
    public void setLoading(boolean loading) {
        if(loading) {
            clear();
            add(null);
        }
        isLoading = loading;
    }

    @Override
    public void add(BelsatroCityData city) {
        items.add(city);
        super.add(city);
    }

    @Override
    public void addAll(BelsatroCityData... citiesList) {
        items.addAll(Arrays.asList(citiesList));
        super.addAll(citiesList);
    }

    protected class DropDownViewHolder {
        protected int position = 0;

        protected TextView mainText;
        protected TextView bottomText;
        protected View divider;
        protected ProgressBar progressBar;

        private DropDownViewHolder(final View view) {
            // Clicks are caught on the row root and forwarded with a null parent and the holder's
            // current position as both position and id.
            view.findViewById(R.id.search_city_row_root).setOnClickListener(onClickListener);
            mainText = view.findViewById(R.id.search_city_row_main_text);
            bottomText = view.findViewById(R.id.search_city_row_bottom_text);
            divider = view.findViewById(R.id.search_city_row_divider);
            progressBar = view.findViewById(R.id.search_city_row_progressbar);
        }

        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLoading) return;
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, view, position, position);
                }
            }
        };
    }

    /**
     * Returns the full item list for any constraint, so typing in the attached field never removes
     * or reorders rows.
     */
    private class KNoFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            results.values = items;
            results.count = items.size();

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The results are not applied; the adapter's contents stay as they are, and observers
            // only redraw.
            notifyDataSetChanged();
        }
    }
}
