package l4;

import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's GraphRequest. There is no Graph API server here, so d (execute
 * async) hands the request to its callback on the SDK executor with no response.
 */
public final class E_2 {
    /** Gets the finished request and its response (null: no response). */
    public interface Callback {
        void a(E_2 request, Object response);
    }

    public final Object a;
    public final String b;
    public final Bundle c;
    public final J_2 d;
    public final Callback e;

    public E_2(Object accessToken, String graphPath, Bundle parameters, J_2 method, Callback callback) {
        this.a = accessToken;
        this.b = graphPath;
        this.c = parameters;
        this.d = method;
        this.e = callback;
    }

    public void d() {
        w_2.c().execute(() -> {
            if (e != null) {
                e.a(this, null);
            }
        });
    }
}
