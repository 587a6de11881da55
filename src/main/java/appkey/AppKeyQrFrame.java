/*
 * Shows a screen for picking up an app key by QR code, with a help text whose links are clickable,
 * two clickable views, and a list backed by the adapter field. The list's content is loaded
 * asynchronously in loadContent. The scan result goes to getAppKeyFromLink (see ResultCallbacks
 * case 0), which extracts a key from the scanned link.
 */
package appkey;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.navigation.BackHandler;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.LinkEngine;

import app.auth.ui.ContentFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import logging.Logger2;

import belsatro.sdk.core.BelsatroSdk;

import transaction.TransactionLambdas;

public class AppKeyQrFrame extends ContentFragment implements BackHandler {
    public CardView qrCardView;
    public final AppKeyAdapter adapter = new AppKeyAdapter(0);

    @Override
    public final void loadContent(BelsatroScreenActivity activity, Bundle bundle) {
        // The transaction runs off the calling thread, and its result is delivered to an
        // AppKeyCallback bound to this fragment.
        BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new TransactionLambdas(15)).onResult(new AppKeyCallback(this))
                .runTransactionAsync();
    }

    /** Returns the app key of an app link, following a nested "link" query parameter. */
    public final String getAppKeyFromLink(String link) {
        LinkEngine engine = BelsatroUtil.link(link);
        String key;
        // The type check ignores case, so both "APP" and "app" links yield their key directly.
        if ("app".equalsIgnoreCase(engine.getType())) {
            key = engine.getKey();
        } else if (engine.hasQueryParameter("link")) {
            String queryParameterValue = engine.getQueryParameterValue("link");
            try {
                // If decoding throws, the assignment is skipped and the still-encoded value goes
                // into the recursive call below.
                queryParameterValue = URLDecoder.decode(queryParameterValue, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                Logger2.log(logTag, "Unable to decode sublink", 2, false, new Object[0]);
            }
            // Each call unwraps one nesting level, so a link whose "link" parameter is an encoded
            // app link returns that app's key. A link with neither an app type nor a "link"
            // parameter ends the recursion with null.
            key = getAppKeyFromLink(queryParameterValue);
        } else {
            key = null;
        }
        return key;
    }

    @Override
    public final boolean handleBackPressed() {
        // Returning false leaves back presses to the default handling.
        return false;
    }

    @Override
    public final boolean handleUpClick() {
        return false;
    }

    @Override
    public final int getLayoutId() {
        return 2131558697;
    }

    @Override
    public final void onContentViewCreated(Bundle bundle, View view) {
        qrCardView = (CardView) rootView.findViewById(2131362734);
        BelsatroUtil.text((TextView) rootView.findViewById(2131362735)).html(BelsatroSdk.getStringRes(2131952252)).makeLinksClickable();
        rootView.findViewById(2131362738).setOnClickListener(new AppKeyClickListener(this, 0));
        rootView.findViewById(2131362736).setOnClickListener(new AppKeyClickListener(this, 1));
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(2131362737);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);
        // Called last, once the views are bound and the adapter is attached to the list.
        notifyReady();
    }
}
