package firebase;

import app.firebasesync.FirebaseSync;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.Map;

/**
 * Listener token. With no equals override, lists and references match it by identity.
 * A map at the sync's path goes to the sync; any other value is ignored.
 */
public final class ClientPair implements ValueEventListener {

    public final FirebaseHelper helper;
    public final FirebaseSync settings;

    public ClientPair(FirebaseHelper helper, FirebaseSync settings) {
        this.helper = helper;
        this.settings = settings;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        helper.logDebug("onDataChange: %s", snapshot);
        Object value = snapshot.getValue();
        if (value instanceof Map) {
            settings.onDataChange((Map) value);
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
        helper.logWarning("[%s] onCancelled code[%d] \nmsg: %s \ndetails: %s",
                settings.getClass().getSimpleName(), error.getCode(), error.getMessage(), error.getDetails());
    }
}
