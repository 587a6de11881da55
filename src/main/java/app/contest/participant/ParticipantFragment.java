/*
 * Shows and edits one contest participant whose key arrives in the intent bundle. A Realm read
 * through ParticipantBinder fills the views, and the typed title is written back through
 * ParticipantTransaction. The current title is saved for the old key before a new key is loaded
 * and on each onStop, so switching participants keeps edits. onContentViewCreated must bind the
 * views before loadContent or saveParticipant touches them.
 */
package app.contest.participant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import io.realm.Realm;

import app.auth.ui.ContentFragment;

public class ParticipantFragment extends ContentFragment {

    public static final int defaultMode;

    public CardView participantCard;
    public ImageView imageView;
    public EditText titleInput;
    public EditText videoUrlInput;

    /**
     * Null means no participant is shown and saves are skipped; an empty key from the intent is
     * turned into null.
     */
    public String participantKey;

    static {
        defaultMode = 0;
    }

    @Override
    public final void loadContent(BelsatroScreenActivity act, Bundle intent) {
        // Saves under the previous key before it is replaced; on the first load the key is still
        // null, so nothing is written.
        saveParticipant();
        participantKey = intent.getString("intent_participant_key");
        if(TextUtils.isEmpty(participantKey))participantKey = null;
        if(participantKey == null) {
            participantCard.setVisibility(View.GONE);
            imageView.setImageBitmap(null);
            titleInput.setText("");
            videoUrlInput.setText("");
        } else {
            // Two binder instances act as reader and result listener; both point at this fragment,
            // so the result fills these same views.
            BelsatroRealmHelper
                    .read(new ParticipantBinder(this))
                    .onResult(new ParticipantBinder(this))
                    .runTransactionAsync();
        }
    }

    public final void saveParticipant() {
        if(participantKey == null)return;
        String title = titleInput.getText().toString();
        // The helper runs execute() with mode 0 as a plain Realm.Transaction, and on success the
        // binder fires the change notifier.
        BelsatroRealmHelper
                .transaction((Realm.Transaction) new ParticipantTransaction(participantKey, title,0))
                .onSuccess(new ParticipantBinder(this))
                .runTransactionAsync();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Persists any typed title when the screen stops.
        saveParticipant();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.contest_participant;
    }

    @Override
    public final void onContentViewCreated(Bundle savedInstanceState, View createdView) {
        participantCard = createdView.findViewById(R.id.participant_card);
        imageView = createdView.findViewById(R.id.image);
        titleInput = createdView.findViewById(R.id.title);
        videoUrlInput = createdView.findViewById(R.id.video_url);
    }
}
