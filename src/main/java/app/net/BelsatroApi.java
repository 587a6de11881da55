/*
 * Singleton entry point that queues OkWebCommands on the shared OkWebClient. Both the instance and
 * the client must be set beforehand, or the calls throw IllegalStateException.
 */
package app.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import logging.BasePresenter;

public final class BelsatroApi extends BasePresenter {

    @Nullable
    public static BelsatroApi instance;


    @NonNull
    public static BelsatroApi getInstance() {
        BelsatroApi instance = BelsatroApi.instance;
        if (instance == null) {
            throw new IllegalStateException("BelsatroApi not initialized");
        }
        return instance;
    }

    public final void enqueue(OkWebCommand command) {
        OkWebClient client = OkWebClient.instance;
        if (client == null) {
            throw new IllegalStateException("OkWeb has not been initialized");
        }
        if (command != null) {
            // Kind 0 runs the skip-if-ongoing check on the client's single init thread before the
            // request is started; a null command is ignored.
            CommandExecutor executor = new CommandExecutor(client, command, 0);
            client.initExecutor.execute(executor);
        }
    }

}
