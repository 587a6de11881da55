package app.screens;

import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.convo.ConvoChannelData;
import com.google.gson.JsonObject;

import app.convention.TimeSlotViewHolder;
import com.belsatro.sdk.activity.convention.ConventionNotificationSettingsView;
import app.convo.ConvoFragment;
import app.sup.SupArticleFragment;
import app.ui.util.ResultCallback;

/**
 * Result callbacks of several screens, one case per kind: the receiver is the screen, view holder
 * or next callback the result goes to.
 */
public final class CallbackDispatcher implements ResultCallback {

    public final Object callback;
    public final int kind;

    public CallbackDispatcher(Object callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void onResult(Object obj) {
        switch (kind) {
            case 8:
                // The reminder card's slot is no longer a favourite: the next favourite slot is loaded.
                if (!Boolean.TRUE.equals(obj)) ((ConventionNotificationSettingsView) callback).loadVenue();
                return;
            case 9:
                // Favourite status of a time slot changed: the row's alpha follows it.
                ((TimeSlotViewHolder) callback).applyAlpha((Boolean) obj);
                return;
            case 10:
                // A channel picked in the channel list opens its chat.
                ((ConvoFragment) callback).showChat((ConvoChannelData) obj);
                return;
            case 15:
                // The SUP preview article is shown in the article step.
                ((SupArticleFragment) callback).articleView.bindArticle((BelsatroArticleData) obj);
                return;
            case 16:
                // The filled SUP JSON is read as an article and handed on.
                ((ResultCallback) callback).onResult(obj == null ? null : BelsatroArticleData.read((JsonObject) obj));
                return;
            default:
                throw new IllegalStateException("CallbackDispatcher kind " + kind);
        }
    }
}
