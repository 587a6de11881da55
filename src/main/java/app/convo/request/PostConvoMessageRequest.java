/*
 * Sends a user's message to a channel's bot and stores both sides of the exchange. The constructor
 * fixes the message, the channel key and authorization, and addHeaders posts them as JSON to a URL
 * built from the channel key. onSuccessResult reads the "user_message" and "bot_message" objects
 * of the reply, tags each with the channel key and writes them together in one synchronous Realm
 * transaction. An error reply is only logged.
 */
package app.convo.request;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.RequestBody;
import com.google.gson.stream.JsonReader;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convo.ConvoMessageData;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.Gson;

import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.UserSession;

import logging.Logger2;

import app.net.FileParser;
import app.net.OkWebRequest;
import app.net.TextParser;

import app.contest.voting.ParticipantVoteTransaction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for posting the Channel message to AI.
 */
public final class PostConvoMessageRequest extends BelsatroWebRequest {
    /** Read by callers only to load this class first. */
    public static final int DEFAULT_INT = 0;
    /* Input parameters: */
    public final String message;
    /**
     * Used twice: it fills the URL template and is also sent as "key" in the body.
     */
    public final String channelKey;

    /**
     * Creates a new request.
     *
     * @param message   The message.
     * @param channelKey  the key of the destination Channel.
     */
    public PostConvoMessageRequest(final String message, final String channelKey) {
        // Sent with the user's access token.
        super("PostConvoMessage", new TextParser(), new FileParser(1));
        this.message = message;
        this.channelKey = channelKey;
        sendAuthorization = true;
    }

    @Override
    public final void addHeaders(final Request.Builder builder) {
        final HashMap<String, String> parameters = new HashMap<>();
        parameters.put("u", UserSession.getUserKey());
        final String url = BelsatroUtil.api().makeApiUrl(BelsatroSdk.getStringRes(R.string.belsatro_sdk_api_post_convo_message, channelKey), parameters);
        final JSONObject postData = new JSONObject();

        try {
            postData.put("message", message);
            postData.put("key", channelKey);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        builder.removeHeader("Accept-Encoding");
        builder.url(url);
        // For the message "Hi" to channel K, the body holds message "Hi" and key K, sent with the
        // JSON media type.
        builder.method("POST", RequestBody.create(postData.toString(), OkWebRequest.JSON_MEDIA_TYPE));
    }

    @Override
    public final void onErrorResult(final int requestCode, final Object result) {
        final Response response = (Response) result;
        try {
            // Reads the error body as text for the debug log; an IOException while reading is
            // rethrown unchecked.
            Logger2.debug("TAG", response.body().string());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void onSuccessResult(final int requestCode, final Object result) {
        final JsonReader jsonInput = (JsonReader) result;
        final Gson parser = BelsatroRealm.getGsonParser();

        // Messages are collected in the order their keys appear in the reply.
        List<ConvoMessageData> messageList = new ArrayList<>();

        try {
            jsonInput.beginObject();

            String name;
            // Reads the user and bot messages from the response object.
            while (jsonInput.hasNext()) {
                name = jsonInput.nextName();
                switch (name) {
                    case "user_message":
                        final ConvoMessageData userMessage = parser.fromJson(jsonInput, ConvoMessageData.class);
                        // A JSON null value parses to null and adds nothing; the bot branch below
                        // follows the same steps.
                        if (userMessage != null) {
                            Logger2.debug("Message", userMessage.getMessage());
                            userMessage.setChannelKey(channelKey);
                            messageList.add(userMessage);
                        }
                        break;
                    case "bot_message":
                        ConvoMessageData botMessage = parser.fromJson(jsonInput, ConvoMessageData.class);
                        if (botMessage != null) {
                            Logger2.debug("Message", botMessage.getMessage());
                            botMessage.setChannelKey(channelKey);
                            messageList.add(botMessage);
                        }
                        break;
                    default:
                        // Unknown keys are skipped, e.g. a reply with user_message, bot_message
                        // and usage yields two messages and ignores usage.
                        jsonInput.skipValue();
                }
            }
        } catch (IOException e) {
            // A read error stops parsing before any message is stored.
            throw new RuntimeException(e);
        }

        // Runs even when neither message was found, passing an empty list.
        BelsatroRealmHelper.transaction(new ParticipantVoteTransaction(3, messageList)).runTransactionSync();
    }
}
