/*
 * Reports a failed task's exception to the held view model as a failure result; both switch
 * branches do the same, so kind does not change the outcome.
 */
package app.tasks;

import com.firebase.ui.auth.data.model.Resource;
import com.google.android.gms.tasks.OnFailureListener;

public final class TaskFailureHandler implements OnFailureListener {
    public final int kind;
    public final DeepLinkViewModel target;

    /**
     * Takes the view model first and the kind second, in the reverse of the field order.
     */
    public TaskFailureHandler(DeepLinkViewModel viewModel, int i) {
        this.kind = i;
        this.target = viewModel;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (this.kind) {
            case 0:
                this.target.setResult(Resource.forFailure(e));
                break;
            default:
                this.target.setResult(Resource.forFailure(e));
                break;
        }
    }
}
