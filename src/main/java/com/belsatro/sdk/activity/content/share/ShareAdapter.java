/*
 * Lists the apps that can receive a plain-text share and sends the stored url to the one the user
 * taps. The constructor asks the package manager for handlers of a text/plain ACTION_SEND on the
 * work service. Back on the UI thread it builds one package-targeted intent per handler and
 * refreshes the list. Rows load their icon and label off the UI thread, and a view tag drops
 * results meant for a row that has since been rebound. A tap looks up the intent by position and
 * starts it from the activity if that is still reachable.
 */
package com.belsatro.sdk.activity.content.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belsatro.sdk.R;
import com.belsatro.sdk.service.BelsatroWorkService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ShareAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private final String TAG = "ShareAdapter";

    /**
     * The activity is held weakly, so onItemClick does nothing once it has been collected.
     */
    private WeakReference<Activity> weakActivity;
    private PackageManager pm;
    private BelsatroWorkService workService = BelsatroWorkService.getInstance();

    /**
     * Maps each handler to its prepared intent; every entry in shareOrder has a matching key here.
     */
    private Map<ResolveInfo, Intent> shareIntents = new HashMap<>();
    /**
     * Keeps the handlers in the order the query returned them, since the HashMap has none; list
     * positions index into this list.
     */
    private List<ResolveInfo> shareOrder = new ArrayList<>();
    private String url;

    ShareAdapter(Activity activity, String url) {
        weakActivity = new WeakReference<>(activity);
        // The url is stored before the query is posted, so the intents built later on the UI
        // thread carry it as EXTRA_TEXT.
        setShareUrl(url);
        pm = activity.getPackageManager();
        createShareIntents();
    }

    private void createShareIntents() {
        workService.postWork(() -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            List<ResolveInfo> activities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // The list and map are filled and the adapter notified on the UI thread, the same
            // thread that reads them in getCount and getView.
            BelsatroWorkService.runOnUiThread(() -> {
            for (ResolveInfo ri : activities) {
                // Skips a handler already in the list, so a repeated call would not add duplicate
                // rows.
                if (!shareOrder.contains(ri)) {
                    Intent webIntent = new Intent(Intent.ACTION_SEND);
                    webIntent.setType("text/plain");
                    webIntent.setPackage(ri.activityInfo.packageName);
                    webIntent.putExtra(Intent.EXTRA_TEXT, url);
                    shareIntents.put(ri, webIntent);
                    shareOrder.add(ri);
                }
            }

            notifyDataSetChanged();
            });
        });
    }

    private void setData(TextView label, ImageView image, ResolveInfo info) {
        // The tag under this key records which package the view is showing; if it already shows
        // this package, nothing is reloaded.
        Object tag = image.getTag(R.color.belsatro_transparent);
        if (tag != null && tag.equals(info.activityInfo.packageName)) return;
        image.setTag(R.color.belsatro_transparent, info.activityInfo.packageName);
        // Clears to the transparent placeholder so a recycled row does not keep showing the
        // previous app's icon while the new one loads.
        image.setImageResource(R.color.belsatro_transparent);
        workService.postWork(() -> {
            final Drawable drawable = info.loadIcon(pm);
            final CharSequence text = info.loadLabel(pm);

            BelsatroWorkService.runOnUiThread(() -> {
                Object currentTag = image.getTag(R.color.belsatro_transparent);
                // Applies the result only if the view is still tagged for this package: if a row
                // is rebound from app A to app B before A's icon loads, the tag reads B and A's
                // icon and label are dropped.
                if (currentTag == null || currentTag.equals(info.activityInfo.packageName)) {
                    image.setImageDrawable(drawable);
                    label.setText(text);
                }
            });
        });
    }

    private void setShareUrl(String url) {
        Activity activity = weakActivity.get();
        // A null or empty url is ignored, leaving the field null.
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }
    }

    @Override
    public int getCount() {
        // While url is null the list shows zero rows, even if handlers were found.
        return url != null ? shareIntents.size() : 0;
    }

    @Override
    public Object getItem(int location) { return shareIntents.get(shareOrder.get(location)); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.share_row, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder vh = (ViewHolder)convertView.getTag();

        ResolveInfo info = shareOrder.get(position);
        setData(vh.text, vh.image, info);

        return convertView;
    }

    private static class ViewHolder {
        ImageView image;
        TextView text;
        ViewHolder(@NonNull final View row) {
            image = row.findViewById(R.ViewIds.share_row_image);
            text = row.findViewById(R.ViewIds.share_row_text);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Activity activity = weakActivity.get();
        if (activity == null) return;

        Intent shareIntent = shareIntents.get(shareOrder.get(position));
        if (shareIntent == null) return;

        // Puts the url again at tap time, overwriting the extra set when the intent was built.
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        activity.startActivity(shareIntent);
    }
}
