/*
 * Fills a field tree held in Gson JSON with the user's entries and profile data before the tree is
 * used. Callers set text, videoLink and images, then call updateField on a field object. It edits
 * that object in place and recurses through its subfields. logFieldInputs walks the same tree
 * read-only and logs which fields take images, text or video.
 */
package app.sup;

import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.UUID;

import logging.Logger2;

public final class SupHelper {
    private static final String TAG = "SUPHelper";

    public final ArrayList<BelsatroImageData> images = new ArrayList<>();
    public String label;
    public String subtitle;
    public String text;
    public String videoLink;
    public String fullName = null;

    public JsonObject json;

    public boolean dirty = false;

    /**
     * Depth-first: the node's own input type is logged, then each element of its subfields array
     * in order. Input values other than the three known ones are not logged. The node, and
     * custom_data if present, must be JSON objects, or Gson throws.
     */
    public static void logFieldInputs(JsonElement field) {
        JsonObject obj = field.getAsJsonObject();
        if (obj.has("custom_data")) {
            JsonElement inputJson = obj.get("custom_data").getAsJsonObject().get("belsatro_sup_input");
            if (inputJson != null) {
                final String input = inputJson.getAsString();
                switch (input) {
                    case "images":
                        Logger2.log(TAG, "field[%s] isImages=true", 0, false, obj.get("field_id"));
                        break;
                    case "text":
                        Logger2.log(TAG, "field[%s] isText=true", 0, false, obj.get("field_id"));
                        break;
                    case "video":
                        Logger2.log(TAG, "field[%s] isVideo=true", 0, false, obj.get("field_id"));
                        break;
                }
            }
        }

        final JsonElement subfields = obj.get("subfields");
        if (subfields != null) {
            final JsonArray array = subfields.getAsJsonArray();
            if (array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    logFieldInputs(array.get(i));
                }
            }
        }
    }

    /**
     * A null profile leaves the tree untouched. A node without field_id is skipped entirely,
     * children included.
     */
    public final void updateField(BelsatroMyProfile profile, JsonObject obj) {
        if (profile == null) return;
        final JsonElement fieldJson = obj.get("field_id");
        if (fieldJson != null) {
            Logger2.log(TAG, "Update field: %s", 0, false, fieldJson.getAsString());

            if (obj.has("custom_data")) {
                final JsonObject customDataJson = obj.get("custom_data").getAsJsonObject();
                final JsonElement inputTypeJson = customDataJson.get("belsatro_sup_input"); // text, images, video
                final JsonElement autoJson = customDataJson.get("belsatro_sup_auto"); // user_name, user_image
                final JsonElement autoTimeJson = customDataJson.get("belsatro_sup_auto_time");

                // Auto fields take priority: a field carrying both belsatro_sup_auto and
                // belsatro_sup_input is filled from the profile and the manual input is ignored.
                if (autoJson != null) {
                    // Auto fields
                    switch (autoJson.getAsString()) {
                        case "user_name":
                            // The name is also stored in fullName, so the caller can read it after
                            // the update.
                            fullName = profile.getFullName();
                            obj.addProperty("text", fullName);
                            break;
                        case "user_image":
                            final BelsatroImageData image = profile.getImage();
                            // If the profile has no image, the node is left as it was and no image
                            // property is added.
                            JsonObject imageObj = null;
                            if (image != null) {
                                imageObj = new JsonObject();
                                imageObj.addProperty("image_id", image.getImageKey());
                                imageObj.add("is_icon", new JsonPrimitive(image.hasAlpha()));
                            }
                            if (imageObj != null) {
                                obj.add("image", imageObj);
                            }
                            break;
                    }
                } else if (inputTypeJson != null) {
                    // Manual inputs
                    switch (inputTypeJson.getAsString()) {
                        case "text":
                            // A null text is written by Gson as JSON null, so an earlier value is
                            // cleared rather than kept.
                            obj.addProperty("text", text);
                            break;
                        case "images":
                            // Existing children are dropped and replaced by one generated image
                            // field per picked image. Each gets a random UUID as its field_id.
                            // With an empty images list the node ends up with no subfields at all.
                            // A null entry still yields a child, whose image is stored as JSON
                            // null.
                            obj.remove("subfields");
                            final JsonArray subfields = new JsonArray();
                            for (final BelsatroImageData img : images) {
                                final JsonObject imgObj = new JsonObject();
                                imgObj.addProperty("field_id", UUID.randomUUID().toString());
                                imgObj.addProperty("type", "image");
                                JsonObject img2 = null;
                                if (img != null) {
                                    img2 = new JsonObject();
                                    img2.addProperty("image_id", img.getImageKey());
                                    img2.add("is_icon", new JsonPrimitive(img.hasAlpha()));
                                }
                                imgObj.add("image", img2);
                                subfields.add(imgObj);
                            }
                            if (subfields.size() > 0) {
                                obj.add("subfields", subfields);
                            }
                            break;
                        // The link is always set. An existing video object loses its stored ids,
                        // timestamps and metadata and is remarked as an external source that
                        // points to videoLink. Without a video object only the link changes.
                        case "video":
                            obj.addProperty("link", videoLink);
                            final JsonElement videoJson = obj.get("video");
                            if (videoJson == null) break;
                            final JsonObject video = videoJson.getAsJsonObject();
                            video.remove("video_id");
                            video.remove("video_key");
                            video.remove("brand");
                            video.remove("updated");
                            video.remove("created");
                            video.remove("custom_data");
                            video.remove("link");
                            video.addProperty("source", "external");
                            video.addProperty("external_link", videoLink);
                            obj.add("video", video);
                            break;
                    }
                } else if (autoTimeJson != null) {
                    // The value is read but not used.
                    autoTimeJson.getAsString();
                }
            }

            // This reads subfields after the switch, so generated image children are visited too.
            // They have a field_id but no custom_data, so the recursion only logs their ids.
            final JsonElement childrenJson = obj.get("subfields");
            if (childrenJson != null) {
                final JsonArray array = childrenJson.getAsJsonArray();
                if (array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        updateField(profile, array.get(i).getAsJsonObject());
                    }
                }
            }
        }
    }
}
