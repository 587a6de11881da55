/*
 * Row holder for the data-service test list. create inflates the row without attaching it, and the
 * constructor keeps its button and results strip. addResultBall appends one tinted ball per
 * finished request, so balls accumulate in the strip until the row's click handler clears it.
 */
package com.belsatro.app.test.dataservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.studio.R;

class DataServiceTestViewHolder extends RecyclerView.ViewHolder {

    Button button;
    LinearLayout resultsLayout;

    private DataServiceTestViewHolder(View itemView) {
        super(itemView);
        button = itemView.findViewById(R.id.data_service_test_row_button);
        resultsLayout = itemView.findViewById(R.id.data_service_test_row_result_layout);
    }
    /**
     * Inflates with attachToRoot false; the caller adds holder.itemView to the parent itself.
     */
    static DataServiceTestViewHolder create(Context context, ViewGroup parent){
        return new DataServiceTestViewHolder(LayoutInflater.from(context).inflate(R.layout.data_service_test_row, parent, false));
    }

    /**
     * Inflates against resultsLayout only for layout params, adds the view explicitly, then tints
     * it with the given color.
     */
    void addResultBall(int color){
        ImageView v = (ImageView) LayoutInflater.from(resultsLayout.getContext()).inflate(R.layout.data_service_test_result_ball, this.resultsLayout, false);
        resultsLayout.addView(v);
        BelsatroUtil.image(v).changeIconTint(color);
    }
}
