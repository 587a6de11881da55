package model;

/** Tasks an on-device model runs. */
public enum ModelTask {
    /**
     * The key into Models. A task with no registered model predicts null.
     */
    MTML_APP_EVENT_PREDICTION
}
