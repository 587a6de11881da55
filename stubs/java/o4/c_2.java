package o4;

import l4.E_2;

/**
 * Stand-in for the Facebook SDK's cloud bridge settings callback: a stores the settings response
 * (a JSON object) in b; a request without a response leaves b as it was.
 */
public final class c_2 implements E_2.Callback {
    public static volatile Object b;
    public final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void a(E_2 request, Object response) {
        if (response != null) {
            b = response;
        }
    }
}
