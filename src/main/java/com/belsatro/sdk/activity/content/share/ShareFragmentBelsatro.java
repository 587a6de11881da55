/*
 * Hosts the share list in a fragment. onCreateView inflates the layout, attaches a holder for the
 * list view and calls updateContent. The override posts contentUpdate to the work service, which
 * builds the adapter from the "intent_share_url" argument and attaches it to the list.
 */
package com.belsatro.sdk.activity.content.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroContentFragment;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;

/**
 * Fragment that lists the apps the share url can be sent to
 */
public class ShareFragmentBelsatro extends BelsatroContentFragment {

    private ShareAdapter adapter;
    /**
     * Returns early until the layout, the activity and the arguments are all present.
     */
    private Runnable contentUpdate = new Runnable() {
        @Override
        public void run() {
            Activity activity = getActivity();
            Bundle args = getArguments();
            if (layout == null || activity == null || args == null) return;

            ViewHolder vh = (ViewHolder)layout.getTag();

            // Created only once, so later content updates reuse the same adapter and intents
            // instead of querying again.
            if (adapter == null) {
                adapter = new ShareAdapter(activity, args.getString("intent_share_url"));
            }

            // The runnable runs on the work service, so attaching the adapter and the click
            // listener is moved to the UI thread.
            activity.runOnUiThread(() -> {
                vh.list.setAdapter(adapter);
                vh.list.setOnItemClickListener(adapter);
            });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.share_fragment, container, false);
        layout.setTag(new ViewHolder(layout));
        updateContent();
        return layout;
    }

    @Override
    protected void updateContent(BelsatroScreenActivity activity, Bundle args) {
        ws.postWork(contentUpdate);
    }

    private static class ViewHolder {
        ListView list;
        ViewHolder(@NonNull final View layout) {
            list = layout.findViewById(R.ViewIds.share_list);
        }
    }
}
