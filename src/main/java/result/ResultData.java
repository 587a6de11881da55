package result;

import android.content.Intent;

/** The result code and data a launched activity returned. */
public final class ResultData {
    public final int resultCode;
    public final Intent data;

    /**
     * Stores the code and data as the launched activity returned them.
     */
    public ResultData(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
