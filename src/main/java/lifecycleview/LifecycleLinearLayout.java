package lifecycleview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import logging.Logger2;

/** Linear layout that observes the lifecycle of its context, like BelsatroLifecycleFrameLayout. */
public class LifecycleLinearLayout extends LinearLayout implements DefaultLifecycleObserver {
    public String logTag;

    public LifecycleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Observation starts in the constructor, before the view is attached; onDestroy ends it.
        BelsatroUtil.lifecycle().startContextLifecycleObserving(context, this);
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    public String getLogTag() {
        return logTag;
    }

    /** The context when it is a LifecycleOwner, else null. */
    public LifecycleOwner getLifecycleOwner() {
        Context context = getContext();
        // A wrapped context such as a ContextThemeWrapper is not unwrapped, so it yields null even
        // inside an activity.
        return context instanceof LifecycleOwner ? (LifecycleOwner) context : null;
    }

    public final void log(String message) {
        // Nothing is logged until a tag is set, and an empty tag counts as unset.
        if (!TextUtils.isEmpty(this.logTag)) {
            // Level 0 with debug false is written only while debug logging is switched on.
            Logger2.log(this.logTag, message, 0, false);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        BelsatroUtil.lifecycle().stopContextLifecycleObserving(getContext(), this);
    }
}
