package f;

import androidx.activity.result.ActivityResultCallback;

/** Gets the result of an activity or permission request (androidx's ActivityResultCallback); i is the callback. */
@SuppressWarnings("rawtypes")
public interface b_2 extends ActivityResultCallback {
    void i(Object result);

    @Override
    default void onActivityResult(Object result) {
        i(result);
    }
}
