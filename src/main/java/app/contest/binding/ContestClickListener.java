/*
 * Routes clicks from many unrelated views through one listener. The action index fixed at
 * construction picks a branch in onClick, and that branch casts target to the type it expects
 * before acting on it. Branches include opening a participant's content, navigation items, survey
 * submission, image and date pickers, popup session changes, and text field helpers. Branches
 * share no state: each click reads only the two final fields and the clicked view. A target whose
 * runtime type does not match its action fails with a ClassCastException at click time, not when
 * the listener is built.
 */
package app.contest.binding;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import app.auth.ui.ContentClickListener;
import app.auth2.AuthForm;
import app.survey.SubmitSurveyRequest;
import app.sdk.callbacks.SdkCapabilities;
import app.sdk.callbacks.SdkClient;

import pending.PendingDialog;

import auth.AuthFragment;

import popup.PopupHolder;
import popup.PopupOptions;
import popup.PopupView;

import session.Session;
import session.SessionBuilder;

import textfield.ClearableField;
import textfield.ContentListener;
import textfield.ResettableField;

import app.event.dispatch.MessageBus;

import menu.MenuAction;

import survey.input.BirthdayDateListener;
import survey.input.SurveyImageInput;
import survey.input.SurveyTextInput;

import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.survey.SurveyAnswerData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.navigation.BelsatroNavigationLayout;
import com.belsatro.sdk.util.view.navigation.BelsatroNavigationView;
import com.belsatro.sdk.util.view.survey.BelsatroSurveyView;
import com.belsatro.sdk.util.view.toolbar.BelsatroToolbar;

import logging.Logger2;

import util.StringUtils;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Click listener shared by several views; the action index selects the behaviour.
 */
public final class ContestClickListener implements View.OnClickListener {

    /**
     * Object the selected branch acts on; the type it must have depends on action.
     */
    public final Object target;
    /**
     * Selects the branch in onClick: 0 to 14 have their own cases, and any other value, negative
     * included, takes the password-toggle default.
     */
    public final int action;

    public ContestClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                // Opens the participant's content screen through a fresh ContentClickListener
                // bound to that participant.
                BelsatroParticipantData participant = (BelsatroParticipantData) target;
                ContentClickListener contentClick = new ContentClickListener();
                contentClick.bindParticipant(participant);
                contentClick.open();
                break;
            }
            case 1: {
                BelsatroNavigationView navigationView = (BelsatroNavigationView) target;
                // The view's own listener runs first, then the menu action's listener, and only
                // then the selection or navigation logic below.
                if (navigationView.clickListener != null) {
                    navigationView.clickListener.onClick(v);
                }

                MenuAction buttonConfig = navigationView.buttonConfig;
                if (buttonConfig != null) {
                    if (buttonConfig.listener != null) {
                        buttonConfig.listener.onClick(v);
                    }
                }

                // Clicking an item that is already selected does not navigate again; it posts a
                // message with what = 52 on the shared bus instead.
                if (navigationView.isSelected()) {
                    Message msg = Message.obtain();
                    msg.what = 52;
                    MessageBus.instance.dispatchMessage(msg);
                } else {
                    BelsatroNavigationLayout navigationLayout = BelsatroNavigationView.findNavigationLayout(v);
                    // A null button config is treated as having no navigation data.
                    BelsatroNavigationData navigationData = buttonConfig != null ? buttonConfig.navigationData : null;
                    final String screenKey = navigationData != null ? navigationData.getScreenKey() : null;
                    // An item inside a navigation layout with no screen key is only marked
                    // selected. With a key, or with no enclosing layout, openTarget runs, so a
                    // key-less item outside any layout still calls openTarget.
                    if (navigationLayout != null && StringUtils.isEmpty(screenKey)) {
                        navigationLayout.setSelectedView(navigationView);
                    } else {
                        navigationView.openTarget();
                    }
                }
                break;
            }
            case 2: {
                final BelsatroSurveyView surveyView = (BelsatroSurveyView) target;
                // Validation of the container runs before the answers map is read below.
                surveyView.validateChildren(surveyView.container);

                final HashMap<String, SurveyAnswerData> answers = surveyView.answers;
                // Logs each answer's field id and values; the loop has no other effect.
                for (final String answer : answers.keySet()) {

                    Logger2.log("BelsatroSurveyView", "", 0, false);
                    Logger2.log("BelsatroSurveyView", "answerFound for fieldID: %s", 0, false, answer);
                    Logger2.log("BelsatroSurveyView", "Found type: %s", 0, false, answers.get(answer).getType());
                    Logger2.log("BelsatroSurveyView", "Found string: %s", 0, false, answers.get(answer).getValueString());
                    Logger2.log("BelsatroSurveyView", "Found value: %s", 0, false, answers.get(answer).getValueNumber());
                    Logger2.log("BelsatroSurveyView", "Found values: %s", 0, false, answers.get(answer).getValues());
                    Logger2.log("BelsatroSurveyView", "isBoolean: %s", 0, false, answers.get(answer).isValueBoolean());
                }

                Logger2.log("BelsatroSurveyView", "Amount filled: %s", 0, false, answers.size());
                Logger2.log("BelsatroSurveyView", "Required filled: %d", 0, false, surveyView.requiredCount);

                // Submits only when the number of answers reaches requiredCount: 3 answers against
                // 4 required is rejected, while 4 or more is sent. requiredCount is reset to 0 in
                // both branches.
                if (answers.size() < surveyView.requiredCount) {
                    Logger2.log("BelsatroSurveyView", "Survey filled incorrectly", 0, false);
                    surveyView.requiredCount = 0;
                } else {
                    Logger2.log("BelsatroSurveyView", "Survey filled correctly", 0, false);
                    SubmitSurveyRequest surveyRequest = new SubmitSurveyRequest(surveyView.surveyKey, answers);
                    surveyRequest.execute();
                    surveyView.requiredCount = 0;
                }
                break;
            }
            case 3: {
                SurveyImageInput imageInput = (SurveyImageInput) target;
                // Each key is stored at its adapter position, and a position with no image data
                // keeps a null entry.
                String[] selectedKeys = new String[imageInput.imageAdapter.keys.size()];
                for (int n = 0; n < imageInput.imageAdapter.items.size(); n++) {
                    BelsatroImageData image = (BelsatroImageData) imageInput.imageAdapter.getItemValue(n);
                    if (image != null) {
                        selectedKeys[n] = image.getImageKey();
                    }
                }

                ContentClickListener contentClick = new ContentClickListener();
                // The field id's hash code serves as the request id for the image selection.
                contentClick.setSelectImageRequestId(imageInput.fieldId.hashCode());
                Bundle extras = contentClick.args;
                // Multi-select is allowed unless maxImages is exactly 1, so maxImages 3 gives true
                // and 1 gives false; an empty selection is refused.
                extras.putBoolean("intent_allow_multi_select", imageInput.maxImages != 1);
                extras.putInt("intent_max_select_count", imageInput.maxImages);
                extras.putBoolean("intent_allow_empty", false);
                extras.putStringArray("intent_selected", selectedKeys);
                contentClick.open();
                break;
            }
            case 4: {
                SurveyTextInput birthdayInput = (SurveyTextInput) target;
                // The picker opens on the previously chosen date or, if there is none, on the
                // input's current date.
                Calendar initialDate = null != birthdayInput.selectedDate ? birthdayInput.selectedDate : birthdayInput.now;
                DatePickerDialog fromDatePickerDialog = new DatePickerDialog(v.getContext(), new BirthdayDateListener(birthdayInput), initialDate.get(Calendar.YEAR), initialDate.get(Calendar.MONTH), initialDate.get(Calendar.DAY_OF_MONTH));
                // Capping the picker at the present time keeps a birthday from being set in the
                // future.
                fromDatePickerDialog.getDatePicker().setMaxDate(BelsatroUtil.time().getMsNow());
                fromDatePickerDialog.show();
                break;
            }
            case 5: {
                BelsatroToolbar belsatroToolbar = (BelsatroToolbar) target;
                BelsatroToolbar.closeActivity(belsatroToolbar);
                break;
            }
            case 6: {
                PendingDialog pendingDialog = (PendingDialog) target;
                pendingDialog.cancel();
                break;
            }
            case 7: {
                AuthFragment authFragment = (AuthFragment) target;
                authFragment.popBackStack();
                break;
            }
            case 8: {
                AuthForm authForm = (AuthForm) target;
                authForm.emailField.setError(null);
                break;
            }
            case 9: {
                PopupView popupView = ((PopupHolder) target).popup;
                // Nothing happens, and the popup stays open, unless a callback is set and it
                // reports support for 29.
                if (popupView.sdkCallback != null && ((SdkCapabilities) popupView.sdkCallback).supports(29)) {
                    Session currentSession = ((SdkClient) popupView.sdkCallback).getSession();
                    // A new session is built from the current one with mode and flag set to 1,
                    // then applied through the client.
                    SessionBuilder builder = new SessionBuilder(currentSession);
                    builder.setMode(1);
                    builder.setFlag(1);
                    Session session = new Session(builder);
                    ((SdkClient) popupView.sdkCallback).applySession(session);
                    // The second description is replaced with a string resource before the dialog
                    // closes.
                    popupView.settings.descriptions[1] = popupView.getResources().getString(2131952010);
                    popupView.dialog.dismiss();
                }
                break;
            }
            case 10: {
                PopupOptions popupOptions = (PopupOptions) target;
                // Index 0 or 1 shows the matching option anchored to the popup's anchor view; any
                // other index dismisses the dialog.
                switch (popupOptions.selectedIndex()) {
                    case 0: {
                        popupOptions.popup.showOption(popupOptions.popup.firstOption, popupOptions.popup.anchorView);
                        break;
                    }
                    case 1: {
                        popupOptions.popup.showOption(popupOptions.popup.secondOption, popupOptions.popup.anchorView);
                        break;
                    }
                    default: {
                        popupOptions.popup.dialog.dismiss();
                        break;
                    }
                }
                break;
            }
            case 11: {
                PopupView popupView = ((PopupHolder) target).popup;
                // Same guard as action 9, but here the session gets mode 3 and priority -3, and no
                // description text changes.
                if (popupView.sdkCallback != null && ((SdkCapabilities) popupView.sdkCallback).supports(29)) {
                    Session currentSession = ((SdkClient) popupView.sdkCallback).getSession();
                    SessionBuilder builder = new SessionBuilder(currentSession);
                    builder.setMode(3);
                    builder.priority = -3;
                    Session session = new Session(builder);
                    ((SdkClient) popupView.sdkCallback).applySession(session);
                    popupView.dialog.dismiss();
                }
                break;
            }
            case 12: {
                // The picker's own confirm listeners are private, so confirming here closes it.
                com.google.android.material.datepicker.MaterialDatePicker dateRangePickerFragment = (com.google.android.material.datepicker.MaterialDatePicker) target;
                dateRangePickerFragment.dismiss();
                break;
            }
            case 13: {
                ClearableField clearableField = (ClearableField) target;
                EditText editText = clearableField.editText;
                // Without an edit text nothing is cleared or refreshed. clear() empties the
                // existing Editable in place rather than replacing it.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearableField.refresh();
                }
                break;
            }
            case 14: {
                ResettableField resettableField = (ResettableField) target;
                resettableField.reset();
                break;
            }
            default: {
                ContentListener contentListener = (ContentListener) target;
                if (contentListener.textView != null) {
                    // The cursor position is read before the transformation is swapped and
                    // restored afterwards, so the cursor stays where it was; -1 means there is no
                    // selection, and nothing is restored.
                    int selectionEnd = contentListener.textView.getSelectionEnd();

                    // A password transformation means the text is hidden, so removing it reveals
                    // the text; otherwise the transformation is applied to hide it.
                    if (contentListener.textView != null && contentListener.textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        contentListener.textView.setTransformationMethod(null);
                    } else {
                        contentListener.textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }

                    if (selectionEnd >= 0) {
                        contentListener.textView.setSelection(selectionEnd);
                    }

                    contentListener.refresh();
                }
                break;
            }
        }
    }
}
