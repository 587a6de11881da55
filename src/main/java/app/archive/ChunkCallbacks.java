/*
 * Callback contract that requests tasks, either from a map of arguments or from separate values,
 * each giving a RequestResult. It also receives status, error, event, list and completion
 * notifications.
 */
package app.archive;

import requests.RequestResult;

import java.util.HashMap;
import java.util.List;

public interface ChunkCallbacks {
    RequestResult requestTask(HashMap args);

    RequestResult requestTaskWithArgs(String str, int i, int m, String str2);
    void onStatusChanged(int i);

    void onErrorReported(int i, String str);

    void onEventLogged(String str, int i, int m, String str2);

    void onListReceived(List list);

    void onCompleted();
}
