package app.cameracore;

/** Told the result of an operation. */
public interface ResultListener {
    /**
     * Takes any object, null included; the interface fixes no type.
     */
    void onResult(Object result);
}
