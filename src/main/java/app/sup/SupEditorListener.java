/*
 * Handles several callbacks for SupEditFragment, and the constructor's kind picks the branch.
 * onAfterTransaction starts a SupRequest for the SUP that was read, and onResult with a non-1 kind
 * loads its JSON into the draft or finishes the activity. onResult kind 1 handles the outcome of
 * posting. onData kind 0 fills the author image and name, and other kinds append an image to the
 * adapter. In the shown code the fragment creates kinds 0, 1, 2 and 4.
 */
package app.sup;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import android.widget.Toast;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.sup.BelsatroSUPData;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.net.ResultListener;
import app.request.SupRequest;
import belsatro.sdk.core.BelsatroSdk;
import data.loader.DataCallback;

import java.util.ArrayList;
import java.util.Iterator;

public final class SupEditorListener implements DataCallback, ResultListener, BelsatroRealmHelper.OnAfterTransactionListener {

    public final int kind;
    public final SupEditFragment fragment;

    public SupEditorListener(SupEditFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onResult(boolean success) {
        SupEditFragment fragment = this.fragment;
        switch (this.kind) {
            case 1:
                // Loading ends and saving is cleared on both outcomes, so after the failure toast
                // the user can close again to retry.
                fragment.startContentPhase();
                fragment.saving = false;
                if (success) {
                    fragment.finishActivity();
                    return;
                } else {
                    Toast.makeText(fragment.getContext(), BelsatroSdk.getStringRes(R.string.message_auth_failed_to_save), Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                // Reached by kind 4, the SupRequest started in onAfterTransaction.
                if (success) {
                    SupRequest supRequest = fragment.supRequest;
                    if (supRequest != null) {
                        JsonObject supJson = supRequest.json;
                        if (supJson != null) {
                            fragment.draft.json = supJson;
                            // The response must contain a thumbnail_fields array; each element is
                            // passed to SupHelper.logFieldInputs.
                            Iterable<JsonElement> thumbnails = supJson.get("thumbnail_fields").getAsJsonArray();
                            Iterator<JsonElement> it = thumbnails.iterator();
                            while (it.hasNext()) {
                                SupHelper.logFieldInputs(it.next());
                            }
                            fragment.startContentPhase();
                            fragment.notifyReady();
                            return;
                        }
                    }
                } else {
                }
                // Failure, a missing request or null JSON all close the editor.
                fragment.finishActivity();
                return;
        }
    }

    @Override
    public final void onData(Object obj) {
        SupEditFragment fragment = this.fragment;
        int kind = this.kind;
        // Non-zero kinds treat the data as a picked image and append it after the last item;
        // nothing is added if loadContent has not yet created the adapter.
        if (kind != 0) {
            BelsatroImageData image = (BelsatroImageData) obj;
            if (image != null) {
                if (fragment.imageAdapter != null) {
                    fragment.imageAdapter.insertImage(fragment.imageAdapter.items.size(), image);
                    fragment.imageAdapter.notifyDataSetChanged();
                }
            } else {
                fragment.getClass();
            }
        } else {
            BelsatroMyProfile author = (BelsatroMyProfile) obj;
            fragment.getClass();
            if (author != null) {
                BelsatroUtil.image().getImageChooser(author).into(fragment.coverImage);
                fragment.authorName.setText(author.getFullName());
            }
        }
    }

    @Override
    public final void onAfterTransaction(boolean success) {
        SupEditFragment fragment = this.fragment;
        // A successful read that found the SUP leads to fetching it by its article key; a failed
        // read or a missing SUP finishes the activity.
        if (success) {
            BelsatroSUPData belsatroSUPData = fragment.sup;
            if (belsatroSUPData != null) {
                SupRequest supRequest = new SupRequest(belsatroSUPData.getArticleKey());
                fragment.supRequest = supRequest;
                supRequest.listener = new SupEditorListener(fragment, 4);
                supRequest.execute();
                return;
            }
        } else {
        }
        fragment.finishActivity();
    }
}
