package requests;

import com.belsatro.sdk.service.web.request.BaseRequest;

/** A request whose listener is told to reload once it succeeds. */
public abstract class ReloadingRequest extends BaseRequest {
    /**
     * An inherited constant equal to 0 for every subclass.
     */
    public static final int DEFAULT_ID = 0;
}
