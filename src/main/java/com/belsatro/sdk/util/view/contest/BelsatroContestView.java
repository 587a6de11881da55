/*
 * Shows one contest by inflating a layout, holding its progress bar, icon, time, title, subtitle,
 * detail and placeholder children, and loading contest data once a contest key is known. The key
 * comes from setContestKey or from an XML attribute read at the end of the constructor, and either
 * path calls loadContest. loadContest runs an asynchronous Realm read in which a ContestViewLoader
 * bound to this view is both the reader and the success callback. contestKey and contestData are
 * public fields, reachable through the view reference that each loader receives.
 */
package com.belsatro.sdk.util.view.contest;

import app.contest.vote.ContestViewLoader;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.time.TimeView;

import data.loader.StyleableIds;

@SuppressWarnings({"unused"})
public class BelsatroContestView extends FrameLayout {

    public static final int DEFAULT_INDEX = 0;

    public final ProgressBar progressBar;
    public final ImageView icon;
    public final TimeView timeView;
    public final View placeholderView;
    public final TextView titleView;
    public final TextView subTitleView;
    public final TextView detailView;

    public final Animation loadingAnimation;

    @Nullable public String contestKey;
    @Nullable public BelsatroContestData contestData;

    public BelsatroContestView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);

        // Inflates the layout and attaches it to this FrameLayout, so every findViewById below
        // searches that inflated layout.
        LayoutInflater.from(context).inflate(2131558556, this, true);

        progressBar = findViewById(R.id.Belsatro_Contest_View_Loader);
        BelsatroUtil.color().setupSpinnerColorResource(progressBar, 2131099732);
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);

        icon = findViewById(R.id.Belsatro_Contest_View_Icon);

        timeView = findViewById(R.id.Belsatro_Contest_View_Time);
        titleView = findViewById(R.id.Belsatro_Contest_View_Title);
        ImageButton menuButton = findViewById(R.id.Belsatro_Contest_View_MenuButton);
        subTitleView = findViewById(R.id.Belsatro_Contest_View_SubTitle);

        placeholderView = findViewById(R.id.Belsatro_Contest_View_Placeholder);
        detailView = findViewById(R.id.Belsatro_Contest_View_Detail);

        // The placeholder starts hidden and the time view starts without seconds, before any
        // contest data arrives.
        placeholderView.setVisibility(GONE);
        timeView.showSeconds = false;

        // contestKey is still null at this point, so this call returns at once; the real load
        // starts when the attribute loop below sets the key.
        loadContest();

        if (attributeSet != null) {
            TypedArray typedArray = null;
            try {
                typedArray = context.obtainStyledAttributes(
                        attributeSet,
                        StyleableIds.colorAttrs, 0, 0);
                if (typedArray != null) {
                    // Only attribute index 0 is handled, and it goes through setContestKey, so a
                    // key set in XML starts a load as soon as the view is built.
                    for (int i = DEFAULT_INDEX; i < typedArray.getIndexCount(); i++) {
                        int attr = typedArray.getIndex(i);
                        // Contest key attribute
                        if (attr == 0) {
                            setContestKey(typedArray.getString(attr));
                        }
                    }
                }
            } finally {
                // The TypedArray is recycled in finally so it is returned even if reading an
                // attribute throws.
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }
    }

    // Does nothing while the key is null or empty. Each call starts a new asynchronous
    // transaction, so setting the key twice starts two reads.
    public final void loadContest() {
        if (TextUtils.isEmpty(contestKey)) {
            return;
        }
        BelsatroRealmHelper
                .read(new ContestViewLoader(this))
                .onSuccess(new ContestViewLoader(this))
                .runTransactionAsync();
    }

    // Stores the key and reloads at once; the key is not compared with the previous one, so
    // setting the same value loads again.
    public void setContestKey(final String contestKey) {
        this.contestKey = contestKey;
        loadContest();
    }

}
