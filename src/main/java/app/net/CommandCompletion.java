/*
 * Runnable posted through StateHolder after a request ends. Each command parked under the same tag
 * has the result dispatched as success or error with the final code and is then told it finished.
 * The original command's onFinished runs last.
 */
package app.net;

import java.util.List;

public final class CommandCompletion implements Runnable {
	public final boolean success;
	public final List commands;
	public final int code;
	public final OkWebCommand callback;
	public final OkWebClient client;

	public CommandCompletion(OkWebClient client, List list, boolean success, int code, OkWebCommand callback) {
		this.client = client;
		this.commands = list;
		this.success = success;
		this.code = code;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// The list is null when no duplicate was parked for the tag.
		if (commands != null) {
			for (OkWebCommand command : (List<OkWebCommand>) commands) {
				if (command instanceof OkWebRequest) {
					if (success) {
						((OkWebRequest) command).dispatchSuccess(code, null);
					} else {
						((OkWebRequest) command).dispatchError(code, null);
					}
				}
				command.onFinished(success);
			}
		}
		callback.onFinished(success);
	}
}
