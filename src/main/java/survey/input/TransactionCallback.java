/*
 * Receives the result of an asynchronous image read for its owner's image list. Kind 0 expects one
 * image, any other kind a list; each image is inserted at the front, and loading ends with a
 * redraw even when the result is null.
 */
package survey.input;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

import java.util.List;

public final class TransactionCallback implements BelsatroRealmHelper.TransactionResultListener {

    public final int kind;
    public final SurveyImageInput owner;
    public TransactionCallback(final SurveyImageInput owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onTransactionResult(Object res) {
        switch (kind) {
            case 0: {
                BelsatroImageData result = (BelsatroImageData) res;
                if (result != null) {
                    owner.imageAdapter.insertImage(0, result);
                }

                owner.imageAdapter.updateLoadingState(false);
                owner.imageAdapter.notifyDataSetChanged();
                break;
            }
            default: {
                List<BelsatroImageData> results = (List<BelsatroImageData>) res;
                if (results != null) {
                    // Inserting each at position 0 reverses the list, so results A, B, C end up
                    // shown as C, B, A.
                    for (BelsatroImageData result : results) {
                        owner.imageAdapter.insertImage(0, result);
                    }
                }

                owner.imageAdapter.updateLoadingState(false);
                owner.imageAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
