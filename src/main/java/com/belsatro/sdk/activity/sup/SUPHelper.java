/*
 * Fills a template article JSON with the user's input and profile data. setArticleJson stores the
 * template and scans its thumbnail_fields tree for text, video and image inputs. The setters store
 * the values to insert. getArticle and getArticleJson each rebuild articleJson from a deep copy of
 * the template: top-level fields whose input is empty are dropped, and the remaining fields are
 * filled recursively. setArticleJson must be called before either getter, since each build reads
 * originalArticle.
 */
package com.belsatro.sdk.activity.sup;

import android.text.TextUtils;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import logging.Logger2;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

class SUPHelper {
    private static final String TAG = "SUPHelper";

    /**
     * Rebuilt from originalArticle on every getter call, so input changes between calls are picked
     * up.
     */
    private JsonObject articleJson;
    /**
     * Only read or deep copied, never edited, so every build starts from the same template
     * content.
     */
    private JsonObject originalArticle;
    private final List<BelsatroImageData> images = new ArrayList<>();
    /**
     * These flags are cleared and then set by checkSupportedFields for each template passed in.
     */
    private boolean isVideo = false;
    private boolean isText = false;
    private boolean isImages = false;
    /**
     * Set only when a user_name auto field is met during a build, then used in getArticleJson's
     * title.
     */
    private String userName = null;
    private String text;
    private String videoUrl;

    /**
     * Walks a field and all nested subfields, setting the flag for each belsatro_sup_input type
     * found; unknown types are ignored.
     */
    private void checkSupportedField(JsonElement field) {
        JsonObject fieldJSON = field.getAsJsonObject();
        if (fieldJSON == null)
            return;

        if (fieldJSON.has("custom_data")) {
            JsonObject customData = fieldJSON.get("custom_data").getAsJsonObject();
            JsonElement inputType = customData.get("belsatro_sup_input");
            if (inputType != null) {
                switch (inputType.getAsString()) {
                    case "text":
                        isText = true;
                        Logger2.d(TAG, "field[%s] isText=true", fieldJSON.get("field_id"));
                        break;
                    case "video":
                        isVideo = true;
                        Logger2.d(TAG, "field[%s] isVideo=true", fieldJSON.get("field_id"));
                        break;
                    case "images":
                        isImages = true;
                        Logger2.d(TAG, "field[%s] isImages=true", fieldJSON.get("field_id"));
                        break;
                }
            }
        }

        // Recurses so nested inputs count too; an images input inside a group field still sets
        // isImages.
        JsonElement subfieldsElement = fieldJSON.get("subfields");
        if (subfieldsElement == null)
            return;

        JsonArray subfieldsArray = subfieldsElement.getAsJsonArray();
        if (subfieldsArray.size() == 0)
            return;

        for (int i = 0; i < subfieldsArray.size(); i++) {
            checkSupportedField(subfieldsArray.get(i));
        }
    }

    private void checkSupportedFields() {
        // Cleared first, so a new template never keeps flags found in the previous one.
        isText = false;
        isImages = false;
        isVideo = false;

        // Requires a thumbnail_fields array at the top level; without it the get returns null and
        // the call throws.
        JsonArray fields = originalArticle.get("thumbnail_fields").getAsJsonArray();
        for (JsonElement field : fields) {
            checkSupportedField(field);
        }
    }

    /**
     * Copies only image_id and is_icon; a null result lets updateAuto keep the template's own
     * image.
     */
    private JsonObject makeImageData(BelsatroImageData data) {
        if (data == null)
            return null;

        JsonObject dataJSON = new JsonObject();
        dataJSON.addProperty("image_id", data.getImage_id());
        dataJSON.addProperty("is_icon", data.is_icon());
        return dataJSON;
    }

    private JsonObject makeImageFieldJson(BelsatroImageData data) {
        JsonObject fieldJSON = new JsonObject();
        // A fresh random id for each generated field, so two builds give the same image different
        // field_ids.
        fieldJSON.addProperty("field_id", UUID.randomUUID().toString());
        fieldJSON.addProperty("type", "image");
        fieldJSON.add("image", makeImageData(data));
        return fieldJSON;
    }

    /**
     * Checks only the field's own input key, and updateJSON calls it only for top-level fields.
     * For example, a text input with text null or "" is dropped, and so is an images input with an
     * empty list.
     */
    private boolean shouldDelete(JsonObject fieldJSON) {
        if (fieldJSON == null)
            return false;

        if (fieldJSON.has("custom_data")) {
            JsonObject customData = fieldJSON.get("custom_data").getAsJsonObject();
            JsonElement inputType = customData.get("belsatro_sup_input");
            if (inputType != null) {
                switch (inputType.getAsString()) {
                    case "text":
                        return TextUtils.isEmpty(text);
                    case "video":
                        return TextUtils.isEmpty(videoUrl);
                    case "images":
                        return images.isEmpty();
                }
            }
        }

        return false;
    }

    private void updateAuto(BelsatroMyProfile myProfile, String autoType, JsonObject fieldJSON) {
        // Without profile data the template's own content is kept.
        if (myProfile == null)
            return;
        switch (autoType) {
            case "user_image":
                // Replaces the image only when the profile has one.
                JsonObject dataJSON = makeImageData(myProfile.getImage());
                if(dataJSON != null)
                    fieldJSON.add("image", dataJSON);
                break;
            case "user_name":
                userName = myProfile.getFullName();
                fieldJSON.addProperty("text", userName);
                break;
        }
    }

    private void updateAutoTime(String autoTimeType, JsonObject fieldJSON) {

    }

    /**
     * Video fields get the link and have the template's hosted-video identity keys stripped,
     * becoming an external source pointing at videoUrl. Images fields have their template
     * subfields replaced by one image field per stored image, in list order.
     */
    private void updateInput(String inputType, JsonObject fieldJSON) {
        switch (inputType) {
            case "text":
                fieldJSON.addProperty("text", text);
                break;
            case "video":
                fieldJSON.addProperty("link", videoUrl);

                JsonElement videoElement = fieldJSON.get("video");
                if (videoElement == null)
                    break;

                JsonObject videoJSON = videoElement.getAsJsonObject();
                videoJSON.remove("video_id");
                videoJSON.remove("video_key");
                videoJSON.remove("brand");
                videoJSON.remove("updated");
                videoJSON.remove("created");
                videoJSON.remove("custom_data");

                videoJSON.addProperty("source", "external");
                videoJSON.addProperty("external_link", videoUrl);
                fieldJSON.add("video", videoJSON);

                break;
            case "images":
                fieldJSON.remove("subfields");
                JsonArray imagesArray = new JsonArray();
                for (BelsatroImageData data : images) {
                    imagesArray.add(makeImageFieldJson(data));
                }
                // A nested images input with no images ends up with no subfields key at all; a
                // top-level one was already removed by shouldDelete.
                if (imagesArray.size() > 0) {
                    fieldJSON.add("subfields", imagesArray);
                }
                break;
        }
    }

    /**
     * When several keys are present, only one applies, in the order auto, then input, then
     * auto_time.
     */
    private void updateField(BelsatroMyProfile myProfile, JsonObject fieldJSON) {
        JsonElement fieldID = fieldJSON.get("field_id");
        // A field without field_id is skipped together with all of its subfields.
        if(fieldID == null)
            return;

        Logger2.d(TAG, "Update field: %s", fieldID.getAsString());
        if (fieldJSON.has("custom_data")) {
            JsonElement customDataElement = fieldJSON.get("custom_data");
            JsonObject customData = customDataElement.getAsJsonObject();
            if (customData != null) {
                JsonElement inputType = customData.get("belsatro_sup_input");
                JsonElement autoType = customData.get("belsatro_sup_auto");
                JsonElement autoTimeType = customData.get("belsatro_sup_auto_time");
                if (autoType != null) {
                    updateAuto(myProfile, autoType.getAsString(), fieldJSON);
                } else if (inputType != null) {
                    updateInput(inputType.getAsString(), fieldJSON);
                } else if (autoTimeType != null) {
                    updateAutoTime(autoTimeType.getAsString(), fieldJSON);
                }
            }

        }
        // Runs after the field itself is handled, so for an images input it walks the freshly
        // generated image fields, which have no custom_data.
        JsonElement subfieldsElement = fieldJSON.get("subfields");
        if (subfieldsElement == null)
            return;

        JsonArray subfieldsArray = subfieldsElement.getAsJsonArray();
        if (subfieldsArray.size() == 0)
            return;


        for (int i = 0; i < subfieldsArray.size(); i++) {
            // Each subfield must be a JSON object, or getAsJsonObject throws.
            updateField(myProfile, subfieldsArray.get(i).getAsJsonObject());
        }
    }

    /**
     * Reads the profile once per build and passes it down to every field.
     */
    private void updateJSON() {
        BelsatroMyProfile myProfile = BelsatroSDK.getMyProfile().getData();
        articleJson = originalArticle.deepCopy();

        JsonArray fieldsJSON = articleJson.get("thumbnail_fields").getAsJsonArray();
        Iterator<JsonElement> iter = fieldsJSON.iterator();
        while (iter.hasNext()) {
            JsonElement field = iter.next();
            JsonObject json = field.getAsJsonObject();
            if(shouldDelete(json)) {
                // Uses the iterator's remove so fields can be dropped while walking the array
                // without a ConcurrentModificationException.
                iter.remove();
                continue;
            }
            updateField(myProfile, json);
        }
    }

    public BelsatroArticleData getArticle() {
        updateJSON();
        return BelsatroArticleData.readData(articleJson);
    }

    public JsonObject getArticleJson() {
        updateJSON();
        // Works on a copy, so articleJson keeps the template title.
        JsonObject jsonCopy = articleJson != null ? articleJson.deepCopy() : null;
        if (jsonCopy != null) {
            JsonElement pageTitleElement = jsonCopy.get("title");
            String pageTitle = pageTitleElement != null ? pageTitleElement.getAsString() : "";
            // For example, title "Post", userName "Ann" and text "Hi" give "Post Ann: Hi".
            jsonCopy.addProperty("title", String.format("%s %s: %s", pageTitle, userName, text));
        }
        return jsonCopy;
    }

    public void setArticleJson(JsonObject articleJSON) {
        // Keeps the caller's object itself; builds deep copy it before filling.
        this.originalArticle = articleJSON;
        checkSupportedFields();
    }

    public void setImages(List<BelsatroImageData> images) {
        // Copies the elements, so later changes to the caller's list don't reach the builds.
        this.images.clear();
        this.images.addAll(images);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
