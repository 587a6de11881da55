/*
 * Callbacks for a job's start, cancel, finish, produced URLs and messages.
 */
package image;

public interface StatusListener {

    void onStart();

    void onCancel();

    void onFinish();

    void onUrls(String[] urls);

    void onMessage(String message);

}
