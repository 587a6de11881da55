/*
 * Loads a survey by the view's key from Realm and rebuilds the survey's field views from it.
 * runTransaction returns a detached copy of the matching BelsatroSurveyData or null. Given
 * non-null data, onTransactionResult loads its fields into the view's adapter, creates the linear
 * holder over the container on first use, binds each field by position, trims by the field count
 * and asks the container to lay out and redraw. A null result changes nothing.
 */
package survey.input;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.db.realm.model.survey.BelsatroSurveyData;
import com.belsatro.sdk.util.view.survey.BelsatroSurveyView;

import app.article.ArticleFieldAdapter;
import app.article.FieldLinearViewHolder;

import io.realm.Realm;

import java.lang.ref.WeakReference;

public final class SurveyLoader implements BelsatroRealmHelper.BelsatroTransaction, BelsatroRealmHelper.TransactionResultListener {
    public final BelsatroSurveyView surveyView;

    public SurveyLoader(BelsatroSurveyView belsatroSurveyView) {
        this.surveyView = belsatroSurveyView;
    }

    public void onTransactionResult(Object obj) {
        int i2 = 0;
        BelsatroSurveyData belsatroSurveyData = (BelsatroSurveyData) obj;

        BelsatroSurveyView surveyView = this.surveyView;
        if (belsatroSurveyData != null) {
            ArticleFieldAdapter articleFieldAdapter = surveyView.submitter;
            // The adapter gets the survey key before its items are set.
            articleFieldAdapter.articleKey = surveyView.getSurveyKey();

            new WeakReference<>(surveyView);
            articleFieldAdapter.setItems(belsatroSurveyData.getFields(), false);
            articleFieldAdapter.notifyDataSetChanged();
            // Count is taken after setItems, so the bind loop and the trim use the new field
            // list's size.
            int items = articleFieldAdapter.items.size();

            // The holder is created once per view and reused on later loads; the container id is
            // set at the same time.
            if (surveyView.pendingRequest == null) {
                surveyView.container.setId(R.id.belsatro_hidden_survey_inputs);
                surveyView.pendingRequest = new FieldLinearViewHolder(articleFieldAdapter, surveyView.container);
            }
            while (i2 < items) {
                ArticleFieldData field = (ArticleFieldData) articleFieldAdapter.getItemValue(i2);
                // Null entries are skipped but keep their position, so later fields still bind at
                // their own index.
                if (field != null) {
                    surveyView.pendingRequest.bindChild(field, i2);
                }
                i2++;
            }

            // Passes the field count so the holder can drop children beyond it.
            surveyView.pendingRequest.trimChildren(items);
            // Layout request, redraw and forced layout follow the rebinding so the changed
            // children are measured and drawn.
            surveyView.container.requestLayout();
            surveyView.container.postInvalidate();
            surveyView.container.forceLayout();
        }
    }

    public Object runTransaction(Realm realm) {
        BelsatroSurveyView surveyView = this.surveyView;
        BelsatroSurveyData data = realm.where(BelsatroSurveyData.class)
                .equalTo("key", surveyView.getSurveyKey()).findFirst();
        return data != null ? realm.copyFromRealm(data) : data;
    }
}
