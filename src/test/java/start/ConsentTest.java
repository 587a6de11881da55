package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.EmailSignInTest.next;
import static start.EmailSignInTest.shown;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.test.core.app.ApplicationProvider;

import app.auth.ui.ContentClickListener;
import app.consent.ConsentFragment;
import app.consent.ConsentFragment2;
import app.consent.SubConsentViewHolder;


import com.belsatro.studio.splash.SplashActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * J23: a start consent is asked at the splash and accepting it lets the app start; the consent
 * screen of its link withdraws a part of it. Each answer is stored and sent to the stand-in.
 */
public class ConsentTest extends StartHost {
    @Test
    public void giveConsentAtStartAndWithdrawIt() {
        // A start consent holds every start at the splash until it is answered, so the seed has
        // none: the app gets its register consent as its start consent here.
        JsonObject setup = backend.table("apps").getAsJsonObject("local-app").getAsJsonObject("consent_setup");
        setup.add("start_consent", setup.get("register_consent"));

        Application app = ApplicationProvider.getApplicationContext();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.belsatro.app.androidx-startup");
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        ConsentFragment atStart = shown(next(splash), ConsentFragment.class);
        assertTrue(idleUntil(() -> atStart.consentData != null, 5_000));
        assertEquals("Your privacy", atStart.titleText.getText().toString());
        atStart.confirmButton.performClick();
        assertTrue(idleUntil(() -> atStart.getActivity().isFinishing(), 5_000));
        assertTrue(idleUntil(() -> sent("news") != null, 5_000));
        assertTrue(sent("terms").get("is_consent").getAsBoolean());

        // The splash goes on once the consent is answered.
        shadowOf(splash).receiveResult(shadowOf(splash).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(idleUntil(splash::isFinishing, 10_000));

        ContentClickListener.newInstance("belsatro://consent/terms").open();
        ConsentFragment screen = shown(next(splash), ConsentFragment.class);
        assertTrue(idleUntil(() -> screen.consentData != null, 5_000));
        screen.moreButton.performClick();

        // A changed toggle keeps its answer when its row is bound again (scrolled out and back),
        // both against the stored answer (on) and against the default (off).
        assertTrue(idleUntil(() -> toggle(screen, "ads") != null && toggle(screen, "ads").isChecked(), 5_000));
        for (boolean answer : new boolean[]{false, true}) {
            toggle(screen, "ads").performClick();
            for (Fragment page : screen.subFragments.values()) ((ConsentFragment2) page).adapter.notifyDataSetChanged();
            assertFalse(idleUntil(() -> toggle(screen, "ads") != null && toggle(screen, "ads").isChecked() != answer, 1_000));
        }

        // Accept selected saves the toggles as chosen: news withdrawn, ads kept.
        assertTrue(idleUntil(() -> toggle(screen, "news") != null, 5_000));
        toggle(screen, "news").performClick();
        screen.noButton.performClick();
        assertTrue(idleUntil(() -> !sent("news").get("is_consent").getAsBoolean(), 5_000));
        assertTrue(sent("ads").get("is_consent").getAsBoolean());
    }

    /** The toggle of the sub-consent's row, once shown. */
    private static Switch toggle(ConsentFragment screen, String key) {
        for (Fragment page : screen.subFragments.values()) {
            RecyclerView list = page.getView() == null ? null : page.getView().findViewById(com.belsatro.sdk.R.id.fr_consent_recycler);
            for (int i = 0; list != null && i < ((ConsentFragment2) page).adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                if (row instanceof SubConsentViewHolder && ((SubConsentViewHolder) row).subConsent != null
                        && key.equals(((SubConsentViewHolder) row).subConsent.getKey())) return ((SubConsentViewHolder) row).toggle;
            }
        }
        return null;
    }

    /** The consent the stand-in got last under that key. */
    private static JsonObject sent(String key) {
        JsonObject last = null;
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : backend.table("consents").entrySet()) {
            if (key.equals(e.getValue().getAsJsonObject().get("consent_key").getAsString())) last = e.getValue().getAsJsonObject();
        }
        return last;
    }
}
