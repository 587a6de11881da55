package app.dispatch;

import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

import app.sup.SupHelper;
import app.ui.util.ResultCallback;
import data.loader.DataCallback;
import util.StringUtils;

/**
 * Data callbacks of the SUP editor, one case per kind. Kind 27: with the loaded profile, fills a
 * fresh copy of the draft's template article and hands it to the next callback.
 */
public final class DispatchCallback implements DataCallback {

    public final int kind;
    public final Object receiver;
    public final Object argument;

    public DispatchCallback(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final void onData(Object data) {
        switch (kind) {
            case 27:
                SupHelper helper = (SupHelper) receiver;
                // Works on a deep copy, so removing fields never changes the stored template. With
                // no template, the article is null and null is passed on.
                JsonObject article = helper.json == null ? null : helper.json.deepCopy();
                // Without thumbnail_fields the copy is passed on unchanged.
                if (article != null && article.has("thumbnail_fields")) {
                    Iterator<JsonElement> fields = article.getAsJsonArray("thumbnail_fields").iterator();
                    while (fields.hasNext()) {
                        JsonObject field = fields.next().getAsJsonObject();
                        // Input fields left empty by the user are dropped from the article.
                        if (isEmptyInput(helper, field)) {
                            // Removed through the iterator, so the array can shrink while it is
                            // walked.
                            fields.remove();
                        } else {
                            // Fields that are kept are filled from the loaded profile.
                            helper.updateField((BelsatroMyProfile) data, field);
                        }
                    }
                }
                ((ResultCallback) argument).onResult(article);
                return;
            default:
                // Any kind but 27 fails at once.
                throw new IllegalStateException("DispatchCallback kind " + kind);
        }
    }

    static boolean isEmptyInput(SupHelper helper, JsonObject field) {
        JsonElement customData = field.get("custom_data");
        JsonElement inputType = customData == null ? null : customData.getAsJsonObject().get("belsatro_sup_input");
        // A field with no custom_data or no input type is never dropped.
        if (inputType == null) return false;
        switch (inputType.getAsString()) {
            case "text":
                return StringUtils.isEmpty(helper.text);
            case "video":
                return StringUtils.isEmpty(helper.videoLink);
            case "images":
                // images must not be null. An empty list drops the field.
                return helper.images.isEmpty();
            default:
                // Unknown input types are kept.
                return false;
        }
    }
}
