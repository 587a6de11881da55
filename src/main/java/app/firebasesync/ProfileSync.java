/*
 * Handles changes to the user node "users/<id>". Each change runs a ShareTask realm transaction
 * asynchronously with the parsed update time and the raw map. The result goes to a
 * ProfileUploadTransaction in its non-upload mode, which applies the profile to the user session
 * and calls notifyUpdate when a boolean resource allows it. Unlike the other syncs, no timestamp
 * comparison happens here.
 */
package app.firebasesync;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import app.core.TimestampUtil;
import logging.Logger2;
import app.dispatch2.ShareTask;

import java.util.Date;
import java.util.Map;

public final class ProfileSync extends FirebaseSync {

    public final String userId;

    public ProfileSync(String userId) {
        this.userId = userId;
    }

    @Override
    public final String getPath() {
        return "users/" + userId;
    }

    @Override
    public final void onDataChange(Map map) {
        Date firebaseUpdateTime = TimestampUtil.parseUpdateTime(map);
        Logger2.log(logTag(), "firebase myProfile[%s] update: %s", 0, false, userId, firebaseUpdateTime);

        BelsatroRealmHelper.BelsatroTransaction transaction =
                new ShareTask(this, firebaseUpdateTime, map, 6);
        BelsatroRealmHelper.transaction(transaction)
                .onResult(new ProfileUploadTransaction(this,2))
                .runTransactionAsync();
    }
}
