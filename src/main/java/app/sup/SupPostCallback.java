/*
 * Receives the draft JSON assembled through the profile chain and acts by kind. Kind 0, from
 * loadContent, puts the activity's toolbar into continue mode. Any other kind, used by
 * onContentClosed while the article screen is open, posts the SUP and marks the fragment as
 * saving. A null JSON makes either kind stop without changes; kind 1 also logs it.
 */
package app.sup;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.util.view.toolbar.BelsatroToolbar;
import com.google.gson.JsonObject;

import app.auth.ui.ActivityClickListener;
import app.ui.util.ResultCallback;
import androidx.fragment.app.FragmentActivity;
import belsatro.sdk.core.BelsatroSdk;
import menu.MenuAction;
import app.upload.PostSupRequest;

public final class SupPostCallback implements ResultCallback {

    public final int kind;
    public final SupEditFragment fragment;

    public SupPostCallback(SupEditFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object obj) {
        JsonObject json = (JsonObject) obj;
        SupEditFragment fragment = this.fragment;
        switch (this.kind) {
            case 0:
                if (json == null) {
                    fragment.getClass();
                    return;
                }
                FragmentActivity activity = fragment.getActivity();
                // Each activity step re-checks the type separately, and a
                // non-BelsatroScreenActivity host leaves the toolbar untouched.
                if (activity instanceof BelsatroScreenActivity) {
                    ((BelsatroScreenActivity) activity).closeOnOk = false;
                }
                FragmentActivity activity2 = fragment.getActivity();
                if (activity2 instanceof BelsatroScreenActivity) {
                    ((BelsatroScreenActivity) activity2).setDoneButton();
                }
                String stringRes = BelsatroSdk.getStringRes(R.string.part_sup_continue);
                FragmentActivity activity3 = fragment.getActivity();
                if (activity3 instanceof BelsatroScreenActivity) {
                    BelsatroScreenActivity activity4 = (BelsatroScreenActivity) activity3;
                    BelsatroToolbar toolbar = activity4.toolbar;
                    MenuAction menuAction = new MenuAction("DONE");
                    menuAction.title = stringRes;
                    menuAction.listener = new ActivityClickListener(activity4, 0);
                    toolbar.setRightButton(menuAction);
                    return;
                }
                return;
            default:
                if (json == null) {
                    fragment.logDebug("JSON is null, unable to post SUP");
                    return;
                }
                fragment.getClass();
                // article_key is dropped from the body, and the SUP key is passed separately to
                // PostSupRequest.
                json.remove("article_key");
                fragment.logVerbose("PostSUP: \n%s", json);
                // articleFragment is non-null on this path, because only the article-screen branch
                // of onContentClosed creates this kind; the latest body is copied into draft.label
                // so the post carries current edits.
                String bodyText = fragment.articleFragment.getBodyText();
                SupHelper draft = fragment.draft;
                draft.label = bodyText;
                // Loading and saving are set before execute, so a repeated close is ignored until
                // SupEditorListener kind 1 reports the result.
                fragment.startLoadingPhase();
                fragment.saving = true;
                PostSupRequest postSupRequest = new PostSupRequest(fragment.sup.getKey(), json, draft.dirty, draft.label, draft.subtitle);
                postSupRequest.listener = new SupEditorListener(fragment, 1);
                postSupRequest.execute();
                return;
        }
    }
}
