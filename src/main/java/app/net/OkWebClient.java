/*
 * Shared HTTP engine that runs OkWebCommands in two stages. A single init thread decides whether a
 * command may start, and a five-thread pool sends the calls through one OkHttpClient with a
 * 10-second connect timeout. ongoingRequests maps each tag to its in-flight count, and its lock
 * also guards ongoingCount, the total in flight. pendingCommandCallbacks collects commands parked
 * behind an in-flight command with the same tag. For each request it sends, CommandExecutor calls
 * startCommand, then finishCommand, then startNextCommand.
 */
package app.net;

import logging.BasePresenter;
import logging.Logger2;
import com.belsatro.sdk.util.concurrency.NamedThreadFactory;
import app.core.StateHolder;
import work.WorkCompletion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class OkWebClient extends BasePresenter {
	public final ExecutorService initExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("OkWebInit", true));
	/**
	 * Commands are popped last-in first-out, so the most recently pushed one starts first.
	 */
	public final Stack pendingCommands = new Stack();
	public final HashMap ongoingRequests = new HashMap();
	public final HashMap pendingCommandCallbacks = new HashMap();
	public final ExecutorService executor;
	public final OkHttpClient httpClient;
	public int ongoingCount = 0;

	public static OkWebClient instance;

	public OkWebClient() {
		ExecutorService executor = Executors.newFixedThreadPool(5, new NamedThreadFactory("OkWeb", false));
		this.executor = executor;
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.connectTimeout(10, TimeUnit.SECONDS);
		OkHttpClient httpClient = builder.build();
		this.httpClient = httpClient;
	}

	public final void addCallback(OkWebCommand command) {
		String tag = ((OkWebRequest) command).tag;
		synchronized (pendingCommandCallbacks) {
			// The list for a tag is created on first use and appended to afterwards.
			List list = (List) pendingCommandCallbacks.get(tag);
			if (list == null) {
				list = new ArrayList();
			}
			list.add(command);
			pendingCommandCallbacks.put(tag, list);
		}
	}

	public final void startCommand(OkWebCommand command) {
		String simpleName = command.getClass().getSimpleName();
		OkWebRequest request = (OkWebRequest) command;
		String commandId = request.tag;
		Object[] args = {simpleName, commandId};
		Logger2.log("OkWeb", "Command[%s] execution started, ID[%s]", 0, loggingEnabled, args);
		StateHolder.execute(new WorkCompletion(command, 21));
		String tag = request.tag;
		synchronized (ongoingRequests) {
			// Both counts rise together: a second command tagged Foo sent while the first is still
			// in flight leaves Foo at 2, and leaves ongoingCount at 2 if nothing else is running.
			ongoingCount++;
			int count = 1;
			if (ongoingRequests.containsKey(tag)) {
				Integer num = (Integer) ongoingRequests.get(tag);
				if (num != null) {
					count = num.intValue() + 1;
				}
			}
			logDebug("[%s]ongoingRequests: %s", tag, count);
			ongoingRequests.put(tag, count);
		}
		CommandExecutor executor = new CommandExecutor(this, command, 1);
		this.executor.execute(executor);
	}

	public final void finishCommand(OkWebCommand command, boolean success, int code) {
		List list;
		synchronized (pendingCommandCallbacks) {
			String tag = ((OkWebRequest) command).tag;
			// Removing the list hands each parked command to CommandCompletion exactly once; later
			// duplicates start a new list.
			list = (List) pendingCommandCallbacks.remove(tag);
		}
		StateHolder.execute(new CommandCompletion(this, list, success, code, command));
	}

	public final void startNextCommand() {
		OkWebCommand command = null;
		int ongoing;
		synchronized (ongoingRequests) {
			ongoing = ongoingCount;
		}
		// A pending command is popped only when nothing at all is in flight, whatever its tag.
		if (ongoing <= 0) {
			if (!pendingCommands.isEmpty()) {
				command = (OkWebCommand) pendingCommands.pop();
				if (command != null) {
					logDebug("Popping command[%s]", ((OkWebRequest) command).tag);
				}
			}
		} else {
			logDebug("Won't pop, %d request still ongoing", ongoing);
		}
		if (command != null) {
			// The popped command goes back through the kind 0 check rather than straight to the
			// pool.
			CommandExecutor executor = new CommandExecutor(this, command, 0);
			initExecutor.execute(executor);
		}
	}
}
