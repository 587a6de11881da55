/*
 * Backs a survey field whose answer is a set of images shown in a horizontal list. bindView wires
 * the picker button, registers this object as a listener on the SDK executor keyed by the field
 * id's hash, and builds a SizedItemAdapter. Picked keys and URL lists are read asynchronously from
 * Realm and TransactionCallback adds the results to the adapter, while StringResultCallback
 * removes items. buildAnswer saves the image keys the adapter then holds.
 */
package survey.input;

import app.contest.ordering.GridSpacingDecoration;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contest.binding.ContestClickListener;
import app.gallery.ImageTransaction;
import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.db.realm.model.article.BelsatroInputData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.survey.SurveyAnswerData;
import com.belsatro.sdk.util.view.survey.SurveyInputView;
import belsatro.sdk.core.BelsatroSdk;
import data.loader.KeyedTransaction;
import image.StatusListener;
import logging.Logger2;

import io.realm.RealmList;

/**
 * Survey field implementation for <b>image</b> kind of input.
 */
public final class SurveyImageInput extends SurveyInputField implements StatusListener {
    public int maxImages;
    /**
     * Handed to the adapter as its loader in bindView; a non-empty key passed to it removes that
     * image.
     */
    public final StringResultCallback pickCallback = new StringResultCallback(this);
    /**
     * Created in bindView, so every other method here relies on bindView having run first.
     */
    public SizedItemAdapter imageAdapter;

    /**
     * Create image input field.
     *
     * @param view The input view this input will bind to.
     * @param inputRef The input definition that this view represents.
     * @param surveyId The survey this input belongs to.
     */
    public SurveyImageInput(SurveyInputView view, ArticleFieldData inputRef, String surveyId) {
        super(view, inputRef, surveyId);
    }

    @Override
    public final void bindView(final SurveyInputView view, final BelsatroInputData inputRef) {
        maxImages = inputRef.getMax();

        view.findViewById(R.id.surveyImagePicker).setOnClickListener(new ContestClickListener(this, 3));
        BelsatroSdk belsatro = BelsatroSdk.instance;
        // Registration is keyed by fieldId.hashCode(), tying the executor's status calls below to
        // this field.
        belsatro.executor.addListener(fieldId.hashCode(), this);


        RecyclerView imagePickerRecycler = view.findViewById(R.id.surveyImageRecycler);

        // The list width dimension sets the square size of each image and the intro padding its
        // side padding.
        int imageSize = BelsatroSdk.getDimensionRes(R.dimen.list_width);
        int imagePadding = BelsatroSdk.getDimensionRes(R.dimen.intro_image_padding);

        imagePickerRecycler.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new SizedItemAdapter(imageSize, imagePadding);

        float imageDecorationSpacing = BelsatroSdk.getDimensionRes(R.dimen.default_mest_margin);
        imagePickerRecycler.addItemDecoration(new GridSpacingDecoration(imageAdapter.spanCount, imageDecorationSpacing, 0));

        // Refreshes only when selection was off, avoiding a redraw when it is already enabled.
        if (!imageAdapter.selectionEnabled) {
            imageAdapter.selectionEnabled = true;
            imageAdapter.notifyDataSetChanged();
        }
        imageAdapter.loader = pickCallback;

        imagePickerRecycler.setAdapter(imageAdapter);
    }

    @Override
    public final void showError(String message) {
        // Do nothing
    }

    @Override
    public final SurveyAnswerData buildAnswer() {
        SurveyAnswerData answerData = new SurveyAnswerData();
        RealmList<String> values = new RealmList<>();

        // Items whose value is not a BelsatroImageData result of null are skipped, so only real
        // images give keys.
        for (int i = 0; i < imageAdapter.items.size(); i++) {
            BelsatroImageData imageData = (BelsatroImageData) imageAdapter.getItemValue(i);
            if (imageData != null) {
                values.add(imageData.getImageKey());
            }
        }

        answerData.setKey(surveyKey + fieldId);
        answerData.setSurveyKey(surveyKey);
        answerData.setFieldID(fieldId);
        answerData.setType(type);
        answerData.setValues(values);
        return answerData;
    }

    @Override
    public final void restoreAnswer(SurveyAnswerData answer) {
        if(answer == null) return;

        if(!answer.getImages().isEmpty()) {

            // Stored images are appended at the end, in saved order.
            for (BelsatroImageData image : answer.getImages()) {
                SizedItemAdapter adapter = imageAdapter;
                adapter.insertImage(adapter.items.size(), image);
            }

        }

        if(!answer.getValues().isEmpty()) {
            RealmList<String> imageKeys = answer.getValues();

            // Each saved key is read again through onMessage, and those results are inserted at
            // the front once the reads finish.
            for(String key : imageKeys) {
                onMessage(key);
            }
        }

        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onUrls(String[] strings) {
        // The list is emptied before the read, so the URLs replace whatever was shown.
        imageAdapter.clearItems();
        BelsatroRealmHelper.read(new ImageTransaction(1, strings))
                .onResult(new TransactionCallback(this, 1))
                .runTransactionAsync();
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onMessage(String key) {
        Logger2.debug(tag, "Survey image[%s] picked", key);

        // The read result reaches TransactionCallback kind 0, which inserts the image at the front
        // and ends the loading state.
        BelsatroRealmHelper.read(new KeyedTransaction(key, 29))
                .onResult(new TransactionCallback(this, 0))
                .runTransactionAsync();
    }

    @Override
    public final void onFinish() {
        // Ends the loading state and redraws.
        imageAdapter.updateLoadingState(false);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onCancel() {
        SizedItemAdapter adapter = imageAdapter;
        adapter.setLoading(0, true, true);
        imageAdapter.notifyDataSetChanged();
    }
}
