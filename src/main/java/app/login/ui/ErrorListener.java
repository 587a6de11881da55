/*
 * Callback for an error code and an optional list, which may be null.
 */
package app.login.ui;

import java.util.ArrayList;

public interface ErrorListener {
    void onError(int code, ArrayList<String> errorList);
}
