/*
 * Binds SurveyFieldValueData items into rows through data binding. Drop-down rows reuse getView
 * and then show the divider, while plain rows hide it.
 */
package com.belsatro.sdk.activity.content.survey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.belsatro.sdk.R;
import com.belsatro.sdk.databinding.SurveyFieldValueRowBinding;
import com.belsatro.sdk.db.realm.model.survey.SurveyFieldValueData;

public class SurveyMultiSelectAdapter extends ArrayAdapter<SurveyFieldValueData> {

    public SurveyMultiSelectAdapter(Context context) {
        super(context, R.layout.survey_field_value_row);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View v = getView(position, convertView, parent);
        // Runs after getView has hidden the divider, so only drop-down rows end up showing it.
        v.findViewById(R.ViewIds.survey_field_value_row_divider).setVisibility(View.VISIBLE);
        return v;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.survey_field_value_row, parent, false);
        }

        // Binds on every call, so a recycled row gets the item at the current position.
        SurveyFieldValueRowBinding binding = (SurveyFieldValueRowBinding)DataBindingUtil.bind(convertView);
        binding.setData(getItem(position));

        // Reset on every bind, because a recycled view may last have been used as a drop-down row
        // with the divider visible.
        convertView.findViewById(R.ViewIds.survey_field_value_row_divider).setVisibility(View.GONE);

        return convertView;
    }
}
