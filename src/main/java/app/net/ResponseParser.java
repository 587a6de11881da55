/*
 * Base for parsers that turn a Response into a result and later release whatever they kept open.
 */
package app.net;

import logging.BasePresenter;
import okhttp3.Response;

public abstract class ResponseParser extends BasePresenter {

    public abstract Object parse(Response response);

    public abstract void release();

    public ResponseParser(String logTag) {
        super(logTag);
    }

    public ResponseParser() {
    }
}
