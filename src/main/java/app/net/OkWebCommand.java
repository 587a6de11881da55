/*
 * An okhttp Callback that also supplies its own Request and is told when its run ends.
 */
package app.net;

import okhttp3.Callback;
import okhttp3.Request;

public interface OkWebCommand extends Callback {

    void prepare();

    void onFinished(boolean success);

    Request getRequestBody();
}
