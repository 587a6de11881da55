package app.auth.ui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.sup.SupHelper;
import app.ui.util.ResultCallback;

/**
 * Result callbacks, one case per kind. Kind 4: titles the filled SUP article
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
        switch (kind) {
            case 4:
                SupHelper helper = (SupHelper) receiver;
                JsonObject copy = obj == null ? null : ((JsonObject) obj).deepCopy();
                if (copy != null) {
                    JsonElement title = copy.get("title");
                    copy.addProperty("title", String.format("%s %s: %s", title != null ? title.getAsString() : "", helper.fullName, helper.text));
                }
                ((ResultCallback) argument).onResult(copy);
                return;
            default:
                throw new IllegalStateException("ScreenKeyTask kind " + kind);
        }
    }
}
