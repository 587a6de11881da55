/*
 * Packs a deferred call into a Runnable. Each kind from 0 to 16 selects one branch of run, any
 * other value runs the default branch, and first, second and third hold that branch's arguments.
 * The branches do several jobs: finish a single-participant load, run request handlers and turn
 * their exceptions into error responses, and route subtask results, failures and token dispatches
 * to request clients. Others bridge a Callable's task into a TaskCompletionSource, send one-field
 * event protos and log personalization assignments. A kind paired with arguments of other types
 * throws ClassCastException when run executes.
 */
package app.contest.vote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.perf.session.SessionManager;

import analytics.AnalyticsBase;
import analytics.AnalyticsLogger;
import bindings.ContextHolder;
import bindings.TargetBinding;
import callback.SubtaskPair;
import kotlin.jvm.internal.Intrinsics;
import client.ClientBinding;
import client.RequestContext;
import client.RequestContextImpl;
import client.RequestManager;
import client.ResultCallback;
import client.ScopedLoader;
import clientimpl.PendingRequest;
import clientimpl.RequestClient;
import clientimpl.RequestToken;
import clientimpl.ResponseHandler;
import clientimpl.TokenAction;
import collect.ImmutableLists;
import collect.ItemSource;
import collect.SubtaskList;
import concurrent.BackgroundPool;
import concurrent.CompletionForwarder;
import config.Patterns;
import configstore.ConfigResult;
import core.ValueHolder;
import dispatch.Dispatcher;
import errors.ApiError;
import errors.ApiException;
import errors.ProcessingException;
import events.EventBroadcaster;
import experiments.ConfigResolver;
import inject.Provider;
import intents.IntentHandler;
import loading.WorkPayload;
import loading.WorkReceiver;
import logs.EventLogger;
import platform.Platform;
import proto.ClientInfo;
import proto.DeviceInfo;
import proto.EventProto;
import proto.EventProtoBuilder;
import proto.NetworkInfo;
import proto.ProtoCallback;
import requests.DataRequestHandler;
import requests.RequestHandler;
import requests.RequestSpec;
import responses.ResponseListener;
import scheduling.TaskSpec;
import sessions.SessionConfig;
import state.ExperimentHolder;
import tracks.Subtask;
import tracks.SubtaskCallback;
import tracks.SubtaskResult;
import transport.EventSender;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * kind comes last in the argument list but decides how the three objects are read.
     */
    public DeferredAction(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ContestDataPresenter contestDataPresenter = (ContestDataPresenter) this.first;
                BelsatroParticipantData participant = (BelsatroParticipantData) this.second;
                FutureTask futureTask = (FutureTask) this.third;
                // Wraps the single participant in a one-item list for updateParticipants, then
                // marks the task ready.
                ArrayList arrayList = new ArrayList<>();
                arrayList.add(participant);
                contestDataPresenter.updateParticipants(arrayList);
                contestDataPresenter.completeTask2(futureTask, true, "Single participant load ready");
                return;
            }
            case 1: {
                RequestHandler handler = (RequestHandler) this.first;
                RequestSpec request = (RequestSpec) this.second;
                Bundle values = (Bundle) this.third;
                // These checks throw before any work starts if an argument is null.
                Intrinsics.checkNotNullParameter(handler, "this$0");
                Intrinsics.checkNotNullParameter(request, "$request");
                Intrinsics.checkNotNullParameter(values, "$values");
                try {
                    // On success, respond gets the processed bundle and a null error; a
                    // ProcessingException instead sends a null bundle with the exception.
                    handler.process(values, request);
                    handler.respond(request, values, null);
                } catch (ProcessingException e) {
                    handler.respond(request, null, e);
                }
                return;
            }
            case 2: {
                DataRequestHandler handler = (DataRequestHandler) this.first;
                RequestSpec request = (RequestSpec) this.second;
                Bundle extras = (Bundle) this.third;
                Intrinsics.checkNotNullParameter(handler, "this$0");
                Intrinsics.checkNotNullParameter(request, "$request");
                Intrinsics.checkNotNullParameter(extras, "$extras");
                // On success, finish is called instead of respond. An ApiException reports its
                // error's code, message and status as text, while a ProcessingException reports
                // only its message.
                try {
                    handler.process(extras, request);
                    handler.finish(extras, request);
                } catch (ApiException e) {
                    ApiError apiError = e.error;
                    handler.respond(request, apiError.code, apiError.message(), String.valueOf(apiError.status));
                } catch (ProcessingException e) {
                    handler.respond(request, null, e.getMessage(), null);
                }
                return;
            }
            case 3: {
                ScopedLoader scopedLoader = (ScopedLoader) this.first;
                ItemSource itemSource = (ItemSource) this.second;
                Subtask subtask = (Subtask) this.third;
                // Builds the items and stores an immutable copy of them on the client's pending
                // request.
                SubtaskList items = itemSource.build();
                RequestClient requestClient = (RequestClient) scopedLoader.delegate;
                RequestContext requestContext = requestClient.requestContext;
                PendingRequest pendingRequest = requestClient.pendingRequest;
                pendingRequest.items = ImmutableLists.copyOf(items);
                // Only a non-empty list sets the first item and replaces the fallback with
                // subtask, which must then be non-null; an empty list leaves both as they were.
                if (!items.isEmpty()) {
                    pendingRequest.firstItem = (Subtask) items.get(0);
                    Objects.requireNonNull(subtask);
                    pendingRequest.fallback = subtask;
                }
                // current is resolved once from the context, items, first item and state, and kept
                // on later runs.
                if (pendingRequest.current == null) {
                    pendingRequest.current = PendingRequest.resolve(requestContext, pendingRequest.items, pendingRequest.firstItem, pendingRequest.state);
                }
                // Runs on every pass, with a fresh snapshot of the request context.
                pendingRequest.update(((RequestContextImpl) requestContext).snapshot());
                return;
            }
            case 4: {
                EventBroadcaster broadcaster = (EventBroadcaster) this.first;
                Pair pair = (Pair) this.second;
                SubtaskResult result = (SubtaskResult) this.third;
                // pair carries the index and subtask; the result goes to the handler of the
                // broadcaster's RequestManager, which must be a RequestClient.
                ResponseHandler handler = ((RequestManager) broadcaster.target).handler;
                int intValue = (Integer) pair.first;
                Subtask subtask = (Subtask) pair.second;
                ((RequestClient) handler).handleResult(intValue, subtask, result);
                return;
            }
            case 5: {
                EventBroadcaster broadcaster = (EventBroadcaster) this.first;
                Pair pair = (Pair) this.second;
                Exception error = (Exception) this.third;
                // Routed like the branch above, but it delivers the failure instead of a result.
                ResponseHandler handler = ((RequestManager) broadcaster.target).handler;
                int intValue = (Integer) pair.first;
                Subtask subtask = (Subtask) pair.second;
                ((RequestClient) handler).handleFailure(intValue, subtask, error);
                return;
            }
            case 6: {
                ValueHolder holder = (ValueHolder) this.first;
                ResultCallback callback = (ResultCallback) this.second;
                ResponseListener listener = (ResponseListener) this.third;
                ClientBinding binding = (ClientBinding) holder.target;
                int apiLevel = Platform.apiLevel;
                RequestContextImpl requestContext = binding.context;
                RequestClient client = (RequestClient) requestContext.client;
                // Each run takes a new token and dispatches a TokenAction built with 0 under the
                // code 1009; the branch for kind 9 differs only by 1017 and 1.
                RequestToken token = client.newToken();
                client.dispatch(token, 1009, new TokenAction(token, callback, listener, 0));
                return;
            }
            case 7: {
                WorkPayload payload = (WorkPayload) this.first;
                WorkReceiver receiver = (WorkReceiver) this.second;
                Exception error = (Exception) this.third;
                // Reports the failure to the receiver together with the payload's index and
                // subtask.
                receiver.handleFailure(payload.index, payload.subtask, error);
                return;
            }
            case 8: {
                SubtaskPair pair = (SubtaskPair) this.first;
                SubtaskCallback callback = (SubtaskCallback) this.second;
                SubtaskResult result = (SubtaskResult) this.third;
                // Passes the pair's index and subtask with the result to the callback.
                callback.handleResult(pair.index, (Subtask) pair.value, result);
                return;
            }
            case 9: {
                ContextHolder holder = (ContextHolder) this.first;
                ResultCallback callback = (ResultCallback) this.second;
                ResponseListener listener = (ResponseListener) this.third;
                TargetBinding binding = (TargetBinding) holder.target;
                int apiLevel = Platform.apiLevel;
                RequestContextImpl requestContext = ((ClientBinding) binding).context;
                RequestClient client = (RequestClient) requestContext.client;
                RequestToken token = client.newToken();
                client.dispatch(token, 1017, new TokenAction(token, callback, listener, 1));
                return;
            }
            case 10:
                ((Dispatcher) this.first).dispatch((TaskSpec) this.second, (Runnable) this.third);
                return;
            case 11: {
                Callable action = (Callable) this.first;
                Executor executor = (Executor) this.second;
                TaskCompletionSource source = (TaskCompletionSource) this.third;
                ExecutorService executorService = BackgroundPool.pool;
                // Calls the Callable on this thread and continues its task on executor, forwarding
                // the outcome into source. A throwing call, a null return or a non-Task return all
                // end in the catch, which fails source with that exception.
                try {
                    ((Task) action.call()).continueWith(executor, new CompletionForwarder(2, source));
                } catch (Exception e) {
                    source.setException(e);
                }
                return;
            }
            case 12: {
                IntentHandler handler = (IntentHandler) this.first;
                Intent intent = (Intent) this.second;
                TaskCompletionSource source = (TaskCompletionSource) this.third;
                try {
                    handler.handle(intent);
                } finally {
                    // The finally completes source with null even when handle throws; that
                    // exception still propagates out of run.
                    source.setResult(null);
                }
                return;
            }
            case 13:
                SessionManager.b((SessionManager) this.first, (Context) this.second, (SessionConfig) this.third);
                return;
            case 14: {
                EventSender sender = (EventSender) this.first;
                ClientInfo clientInfo = (ClientInfo) this.second;
                ProtoCallback callback = (ProtoCallback) this.third;
                EventLogger eventLogger = EventSender.logger;
                // Builds a fresh event proto holding only the client info and sends it with the
                // callback; the next two branches do the same with device info and network info.
                EventProtoBuilder builder = EventProto.create();
                builder.init();
                EventProto.setClientInfo((EventProto) builder.message, clientInfo);
                sender.send(builder, callback);
                return;
            }
            case 15: {
                EventSender sender = (EventSender) this.first;
                DeviceInfo deviceInfo = (DeviceInfo) this.second;
                ProtoCallback callback = (ProtoCallback) this.third;
                EventLogger eventLogger = EventSender.logger;
                EventProtoBuilder builder = EventProto.create();
                builder.init();
                EventProto.setDeviceInfo((EventProto) builder.message, deviceInfo);
                sender.send(builder, callback);
                return;
            }
            case 16: {
                EventSender sender = (EventSender) this.first;
                NetworkInfo networkInfo = (NetworkInfo) this.second;
                ProtoCallback callback = (ProtoCallback) this.third;
                EventLogger eventLogger = EventSender.logger;
                EventProtoBuilder builder = EventProto.create();
                builder.init();
                EventProto.setNetworkInfo((EventProto) builder.message, networkInfo);
                sender.send(builder, callback);
                return;
            }
            default: {
                ConfigResolver resolver = (ConfigResolver) this.first;
                String armKey = (String) this.second;
                ConfigResult config = (ConfigResult) this.third;
                Pattern pattern = Patterns.armPattern;
                ExperimentHolder holder = resolver.holder;
                // Logs a personalization assignment at most once per arm key and choice. Nothing
                // is logged when the provider yields no analytics, when either JSON object is
                // empty, when the arm key has no object, or when its choiceId is empty or missing.
                AnalyticsBase analytics = (AnalyticsBase) ((Provider) holder.provider).get();
                if (analytics != null) {
                    JSONObject arms = config.armsJson;
                    if (arms.length() >= 1) {
                        JSONObject values = config.valuesJson;
                        if (values.length() >= 1) {
                            JSONObject arm = arms.optJSONObject(armKey);
                            if (arm != null) {
                                String choiceId = arm.optString("choiceId");
                                if (!choiceId.isEmpty()) {
                                    Map assigned = (Map) holder.assigned;
                                    // report each assignment only once
                                    synchronized (assigned) {
                                        // Check and put share one lock, so two threads cannot both
                                        // log the same choice; a different choice for a known key
                                        // replaces the stored one and is logged.
                                        if (choiceId.equals(assigned.get(armKey))) {
                                            return;
                                        }
                                        assigned.put(armKey, choiceId);
                                    }
                                    Bundle assignment = new Bundle();
                                    assignment.putString("arm_key", armKey);
                                    assignment.putString("arm_value", values.optString(armKey));
                                    assignment.putString("personalization_id", arm.optString("personalizationId"));
                                    // armIndex falls back to -1 when the arm has none.
                                    assignment.putInt("arm_index", arm.optInt("armIndex", -1));
                                    assignment.putString("group", arm.optString("group"));
                                    AnalyticsLogger logger = (AnalyticsLogger) analytics;
                                    logger.logEvent("fp", "personalization_assignment", assignment);
                                    // A second event carries only the choice id.
                                    Bundle assign = new Bundle();
                                    assign.putString("_fpid", choiceId);
                                    logger.logEvent("fp", "_fpc", assign);
                                }
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
