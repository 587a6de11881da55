/*
 * Removes an image from its owner's list when given its key as a String result, then refreshes; a
 * null or empty key changes nothing.
 */
package survey.input;

import app.ui.util.ResultCallback;
import util.StringUtils;

public final class StringResultCallback implements ResultCallback {

    public final SurveyImageInput owner;
    public StringResultCallback(final SurveyImageInput owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object result) {
        String key = (String) result;
        if (!StringUtils.isEmpty(key)) {
            owner.imageAdapter.removeItem(key);
            owner.imageAdapter.notifyDataSetChanged();
        }

    }
}
