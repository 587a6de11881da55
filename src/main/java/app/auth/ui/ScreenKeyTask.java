package app.auth.ui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.sup.SupHelper;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroScreenData;
import data.loader.KeyedTransaction;
import app.ui.util.ResultCallback;

/**
 * Result callbacks, one case per kind. Kind 0: a screen with no menu of its own gets the start
 * screen's menu. Kind 4: titles the filled SUP article
 * "<title> <user name>: <text>" on a copy and hands the copy to the next callback.
 */
public final class ScreenKeyTask implements ResultCallback {

    public final int kind;
    public final Object receiver;
    public final Object argument;

    public ScreenKeyTask(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final void onResult(Object obj) {
        // Only kinds 0 and 4 are handled; any other kind throws.
        switch (kind) {
            case 0: {
                // A screen without its own menu takes the start screen's drawer menu, read from the
                // store once the start screen key is known.
                BelsatroScreenActivity activity = (BelsatroScreenActivity) receiver;
                String startKey = (String) obj;
                // argument is this screen's own key: no start key, or this being the start screen,
                // leaves the menu unchanged.
                if (startKey == null || startKey.equals(argument)) return;
                // The read runs asynchronously; a missing start screen sets the navigation block
                // to null.
                BelsatroRealmHelper.read(new KeyedTransaction(startKey, 0)).onResult(result ->
                        activity.setNavigationBlock(result == null ? null : ((BelsatroScreenData) result).getMenuNav())).runTransactionAsync();
                return;
            }
            case 4:
                SupHelper helper = (SupHelper) receiver;
                // The deep copy leaves the caller's object unchanged; a null input is passed on as
                // null.
                JsonObject copy = obj == null ? null : ((JsonObject) obj).deepCopy();
                if (copy != null) {
                    JsonElement title = copy.get("title");
                    // E.g. title "Poll", fullName "J", text "yes" give "Poll J: yes"; with no
                    // title the result is " J: yes", with a leading space.
                    copy.addProperty("title", String.format("%s %s: %s", title != null ? title.getAsString() : "", helper.fullName, helper.text));
                }
                ((ResultCallback) argument).onResult(copy);
                return;
            default:
                throw new IllegalStateException("ScreenKeyTask kind " + kind);
        }
    }
}
