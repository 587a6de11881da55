/*
 * Runnable that drives one OkWebCommand through two stages on OkWebClient's executors. Kind 0, run
 * on the single init thread, either parks a duplicate command whose tag is already in flight or
 * calls startCommand, which counts the command and schedules kind 1 on the request pool. Kind 1
 * runs the HTTP call synchronously and lets the request parse and dispatch the response, mapping
 * failures to negative codes. It then lowers the shared counters under the ongoingRequests lock,
 * reports completion and tries to start the next pending command.
 */
package app.net;

import logging.Logger2;
import util.StringUtils;

import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import android.net.TrafficStats;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class CommandExecutor implements Runnable {
	// 0 decides whether the command may start, any other value runs its request
	public final int kind;
	public final OkWebClient client;
	public final OkWebCommand command;

	public CommandExecutor(OkWebClient client, OkWebCommand command, int kind) {
		this.kind = kind;
		this.client = client;
		this.command = command;
	}

	private void runIfNotOngoing() {
		OkWebRequest request = (OkWebRequest) command;
		String tag = request.tag;
		if (request.skipIfOngoing) {
			int ongoing;
			synchronized (client.ongoingRequests) {
				Integer count = (Integer) client.ongoingRequests.get(tag);
				ongoing = count != null ? count.intValue() : 0;
			}
			// A parked command is never sent. It only receives the result of the in-flight command
			// with the same tag, through finishCommand, when that one ends.
			if (ongoing > 0) {
				client.logDebug("Command[%s] already ongoing and shouldSkipIfAlreadyOngoing[%s]", tag, request.skipIfOngoing);
				client.addCallback(command);
				client.startNextCommand();
				return;
			}
		}
		client.startCommand(command);
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0:
				runIfNotOngoing();
				return;
			default: {
				OkWebRequest request = (OkWebRequest) command;
				String tag = request.tag;
				TrafficStats.setThreadStatsTag(200);
				Thread.currentThread().setName(tag);
				long startTime = System.currentTimeMillis();
				Request requestBody = command.getRequestBody();
				OkHttpClient httpClient = client.httpClient;
				Call call = httpClient.newCall(requestBody);
				int code;
				boolean success;
				try {
					client.logDebug("runCommand[%s]: %s", request.tag, requestBody.url());
					Response response = FirebasePerfOkHttpClient.execute(call);
					code = response.code();
					// Success is judged before parsing and covers only codes 200 to 299, so 204
					// succeeds and 304 does not.
					success = 200 <= code && code < 300;
					request.onResponse(call, response);
				} catch (SocketTimeoutException e) {
					client.logError(e, "SockedTimeoutException error making request[%s]", request.tag);
					request.onFailure(call, e);
					// SocketTimeoutException is caught before the broader IOException, so timeouts
					// get -4 rather than -2; any other exception becomes -1.
					code = -4;
					success = false;
				} catch (IOException e) {
					request.onFailure(call, e);
					code = -2;
					success = false;
				} catch (Exception e) {
					client.logError(e, "Unexpected error making request[%s]", request.tag);
					request.onFailure(call, new IOException(StringUtils.concat("Unexpected error making Request[", request.tag, "]")));
					success = false;
					code = -1;
				}
				synchronized (client.ongoingRequests) {
					// The total is clamped at zero so that an unmatched decrement cannot leave it
					// negative, which would stop startNextCommand from ever popping.
					if (--client.ongoingCount < 0) {
						client.ongoingCount = 0;
					}
					if (client.ongoingRequests.containsKey(tag)) {
						Integer count = (Integer) client.ongoingRequests.get(tag);
						// The per-tag count drops by one and the entry is removed at zero: a count
						// of 2 becomes 1 and stays, while a count of 1 becomes 0 and is removed.
						int remaining = (count != null ? count.intValue() : 0) - 1;
						if (remaining <= 0) {
							client.ongoingRequests.remove(tag);
						} else {
							client.ongoingRequests.put(tag, remaining);
						}
						client.logDebug("[%s]ongoingRequests: %s", tag, remaining);
					} else {
						client.logDebug("[%s]ongoingRequests: NONE", tag);
					}
				}
				String elapsed = BelsatroUtil.time().logTimeFrom(startTime);
				Object[] args = {command.getClass().getSimpleName(), request.tag, elapsed};
				Logger2.log("OkWeb", "Command[%s] execution ended, ID[%s] total time[%s]", 3, client.loggingEnabled, args);
				client.finishCommand(command, success, code);
				client.startNextCommand();
				return;
			}
		}
	}
}
