/*
 * Caches the root, text and divider views of one gender_row row; DeselectArrayAdapter stores it as
 * the row's tag to skip repeated lookups.
 */
package com.belsatro.sdk.activity.profile.user;

import android.view.View;
import android.widget.TextView;

import com.belsatro.sdk.R;

public class UserViewHolder {

    public View root;
    public TextView text;
    public View divider;

    UserViewHolder(View view) {
        root = view.findViewById(R.ViewIds.gender_row_root);
        text = view.findViewById(R.ViewIds.gender_row_text);
        divider = view.findViewById(R.ViewIds.gender_row_divider);
    }
}
