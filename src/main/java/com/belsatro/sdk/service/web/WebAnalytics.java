/*
 * Keeps counts of web commands and records of failed requests for the running process, with each
 * collection guarded by synchronizing on itself. addRequestCount counts each command twice, by
 * request ID and by class simple name, and analyze writes both tallies in batches to the debug
 * log. Failures are grouped by request ID as RequestFailInfo lists. They are recorded through
 * notifyFailure or notifyResultFailure and read back with getFailureCount, or with getFailures,
 * which returns a copy.
 */
package com.belsatro.sdk.service.web;

import android.text.TextUtils;

import com.belsatro.sdk.service.log.BelsatroLogService;
import com.belsatro.sdk.service.web.ok.WebCommand;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WebAnalytics extends BelsatroLogService{

    /**
     * Built with fluent setters that each return this. hadInternetConnection starts as true, so a
     * record built without setting it reports that a connection was present.
     */
    public static class RequestFailInfo{
        private Date time;
        private int statusCode;
        private boolean hadInternetConnection = true;
        private boolean invalidResponse;

        public RequestFailInfo setTime(Date time) {
            this.time = time;
            return this;
        }

        public RequestFailInfo setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public RequestFailInfo setHadInternetConnection(boolean hadInternetConnection) {
            this.hadInternetConnection = hadInternetConnection;
            return this;
        }

        public RequestFailInfo setInvalidResponse(boolean invalidResponse) {
            this.invalidResponse = invalidResponse;
            return this;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public Date getTime() {
            return time;
        }

        public boolean isHadInternetConnection() {
            return hadInternetConnection;
        }

        public boolean isInvalidResponse() {
            return invalidResponse;
        }
    }

    private static WebAnalytics instance;

    /**
     * The instance is created on the first call and reused after that.
     */
    public static WebAnalytics getInstance() {
        if (instance == null) instance = new WebAnalytics();
        return instance;
    }

    private final List<String> logs = new ArrayList<>();
    private final Map<String, Integer> typeCounts = new HashMap<>();
    private final Map<String, Integer> idCounts = new HashMap<>();
    /**
     * Maps a request ID to its failures, in the order they were recorded.
     */
    private final Map<String, List<RequestFailInfo>> failureCounts = new HashMap<>();

    /**
     * Failures with a null or empty request ID are dropped without being recorded.
     */
    private void internalNotifyFailure(String requestID, RequestFailInfo requestFailInfo){
        if(!TextUtils.isEmpty(requestID)){
            synchronized (failureCounts){
                List<RequestFailInfo> list = failureCounts.get(requestID);
                if(list == null){
                    list = new ArrayList<>();
                    failureCounts.put(requestID, list);
                }
                list.add(requestFailInfo);
            }
        }
    }

    @Override
    public void log(int i, String s) {
        // Intentionally does not log
    }

    /**
     * Entries come out in HashMap iteration order, with no sorting, twelve per debug line. For
     * example, 30 entries give lines of 12, 12 and 6 entries; the last partial batch is flushed
     * after the loop. The callers hold the map's lock while this runs.
     */
    private void printSorted(Map<String, Integer> map){
        int cnt = 0;
        String longLog = "";
        for(String s : map.keySet()){
            longLog = longLog.concat(String.format("\n[%d]: %s", map.get(s), s));
            if(++cnt % 12 == 0){
                d("longLog:"+longLog);
                longLog = "";
            }
        }
        if(!TextUtils.isEmpty(longLog)) d("longLog:"+longLog);
    }

    /**
     * The two maps are updated under separate locks, so a concurrent analyze may see the ID count
     * already raised but not yet the type count.
     */
    public void addRequestCount(WebCommand command){
        synchronized (idCounts) {
            String id = command.getRequestID();

            Integer cnt = idCounts.get(id);
            if (cnt == null) {
                cnt = 0;
            }

            cnt++;
            idCounts.put(id, cnt);
        }

        synchronized (typeCounts) {
            String type = command.getClass().getSimpleName();

            // getSimpleName returns "" for anonymous classes; that case, and names under three
            // characters, are counted under the request ID instead.
            if (TextUtils.isEmpty(type) || type.length() < 3) {
                w("Type[%s] for: %s", type, command.getRequestID());
                type = command.getRequestID();
            }

            Integer cnt = typeCounts.get(type);
            if (cnt == null) {
                cnt = 0;
            }

            cnt++;
            typeCounts.put(type, cnt);
        }
    }

    public void analyze(){
        synchronized (idCounts) {
            i("ID counts:");
            printSorted(idCounts);
        }

        synchronized (typeCounts) {
            i("Type counts:");
            printSorted(typeCounts);
        }
    }

    /**
     * Returns 0 for a null or empty ID, or for an ID with no recorded failures.
     */
    public int getFailureCount(String requestID){
        int failureCount = 0;
        if(!TextUtils.isEmpty(requestID)){

            synchronized (failureCounts){

                List<RequestFailInfo> infoList = failureCounts.get(requestID);
                if(infoList != null){
                    failureCount = infoList.size();
                }

            }
        }
        return failureCount;
    }

    /**
     * Returns a copy made under the lock, so the caller can iterate it without locking. The result
     * is an empty list when nothing is recorded.
     */
    public List<RequestFailInfo> getFailures(String requestID){
        List<RequestFailInfo> list = new ArrayList<>(0);

        synchronized (failureCounts){
            List<RequestFailInfo> infoList = failureCounts.get(requestID);
            if(infoList != null){
                list = new ArrayList<>(infoList);
            }
        }

        return list;
    }

    /**
     * A null command, or one with an empty request ID, is ignored. The record gets the current
     * time, the given status and the current connectivity, and invalidResponse stays false.
     */
    public void notifyFailure(WebCommand webCommand, int httpStatus){
        if(webCommand == null) return;

        String requestID = webCommand.getRequestID();
        if(!TextUtils.isEmpty(requestID)) {

            internalNotifyFailure(requestID,
                    new RequestFailInfo()
                            .setTime(Calendar.getInstance().getTime())
                            .setStatusCode(httpStatus)
                            .setHadInternetConnection(BelsatroUtil.api().hasInternetConnection())
            );
        }
    }

    /**
     * The caller builds the whole record, so this path can set invalidResponse, unlike
     * notifyFailure.
     */
    public void notifyResultFailure(String requestID, RequestFailInfo requestFailInfo){
        internalNotifyFailure(requestID, requestFailInfo);
    }

    public void printLogs(){
        synchronized (logs) {
            for(String s : logs) d(s);
        }
    }

}
