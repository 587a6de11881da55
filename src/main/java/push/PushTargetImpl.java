package push;

import java.util.ArrayList;
import java.util.List;

/** Receives pushes with the signed-in user and session; each dispatch is kept in order. */
public class PushTargetImpl {
    public final List<Object[]> dispatched = new ArrayList<>();

    public void dispatch(boolean flag, String body, Object user, Object session, boolean signedIn) {
        // Primitives are boxed, and the array keeps argument order: flag, body, user, session,
        // signedIn.
        this.dispatched.add(new Object[] {flag, body, user, session, signedIn});
    }
}
