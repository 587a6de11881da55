/*
 * Runnable posted through StateHolder that reports one request outcome. It calls the request's
 * optional error or success listener, then the matching abstract notify method with the code.
 */
package app.net;

import okhttp3.Response;

public final class ResultDispatcher implements Runnable {
	// 0 reports an error, any other value reports a success
	public final int kind;
	public final OkWebRequest target;
	public final int code;

	public ResultDispatcher(OkWebRequest target, int code, Response response, int kind) {
		this.kind = kind;
		this.target = target;
		this.code = code;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0: {
				ErrorListener errorListener = target.errorListener;
				if (errorListener != null) {
					errorListener.onError(code);
				}
				target.notifyError(code);
				return;
			}
			default: {
				SuccessListener successListener = target.successListener;
				if (successListener != null) {
					// The success listener gets no code; only notifySuccess sees it.
					successListener.onSuccess();
				}
				target.notifySuccess(code);
				return;
			}
		}
	}
}
