/*
 * Base class for the SDK's fragments. The constructor takes shared singletons for work, events,
 * images, settings and API calls. onCreate registers the fragment with the event service and
 * onDestroy removes it, while onAttach and onDetach add and remove it as a back listener when it
 * implements OnBackListener and the host is a BelsatroBaseActivity. Subclasses keep their root
 * view in layout, which findViewById, updateContent and setupFragmentFont read and onDetach
 * clears. Navigation helpers either put a new fragment into this fragment's own container, or swap
 * children inside a container of this fragment's layout.
 */
package com.belsatro.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.service.BelsatroEventService;
import com.belsatro.sdk.service.BelsatroWorkService;
import com.belsatro.sdk.service.image.BelsatroImageService;
import logging.Logger2;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.BelsatroApi;
import com.belsatro.sdk.util.OnBackListener;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.text.BelsatroFontUtil;

public abstract class BelsatroBaseFragment extends Fragment implements Handler.Callback {
	private static final String TAG = BelsatroBaseFragment.class.getSimpleName();
	public static final String FRAGMENT_FONT = "fragment_font";

	/**
	 * Defaults to the concrete subclass's simple name rather than this base class, so log lines
	 * name the real fragment until setLogTag changes it.
	 */
	private String logTag = getClass().getSimpleName();

	/**
	 * Root view that subclasses assign; it is null before that and again after onDetach, and the
	 * helpers that read it check for null.
	 */
	protected View layout;
	/**
	 * Both sizes are filled in onCreate from the window size of the settings context, so they stay
	 * 0 until then.
	 */
	protected int width;
	protected int height;

    protected final BelsatroWorkService ws;
    protected final BelsatroEventService eb;
    protected final BelsatroImageService is;
    protected final BelsatroSettings settings;
    protected final BelsatroApi api;

    private boolean debug = true;

    /**
     * True only between onResume and onPause.
     */
    protected boolean isFragmentOnTop = false;

    /**
     * The singletons are taken at construction, so they are usable even before the fragment is
     * attached.
     */
    protected BelsatroBaseFragment() {
        ws = BelsatroWorkService.getInstance();
        eb = BelsatroEventService.getInstance();
        is = BelsatroImageService.getInstance();
        settings = BelsatroSettings.getInstance();
        api = BelsatroApi.getInstance();
    }

    /**
     * Reports every message as not handled; subclasses override this to react.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        return false;
    }

    public void onAttach(Context context) {
		super.onAttach(context);

		// Only a BelsatroBaseActivity keeps back listeners, so a fragment on any other host gets
		// no back callbacks.
		BelsatroBaseActivity activity = getBaseActivity();
		if (activity != null && this instanceof OnBackListener) {
			activity.addOnBackListener((OnBackListener)this);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Paired with removeCallback in onDestroy.
        eb.addCallback(this);
		width = BelsatroUtil.view().getWindowWidth(settings.getContext());
		height = BelsatroUtil.view().getWindowHeight(settings.getContext());
	}

    @Override
    public void onDestroy() {
        eb.removeCallback(this);
        super.onDestroy();
    }

    @Override
	public void onDetach() {
		// Clearing the view first makes findViewById return null and updateContent skip its work
		// once detached.
		layout = null;

		BelsatroBaseActivity activity = getBaseActivity();
		if (activity != null && this instanceof OnBackListener) {
			activity.removeOnBackListener((OnBackListener)this);
		}

		super.onDetach();
	}
	
	@SuppressWarnings("unchecked")
	protected final <T extends View> T findViewById(int id) {
		return layout == null ? null : (T)layout.findViewById(id);
	}

	protected final void addOnTop(Fragment fragment, boolean addToBackStack) {
		addOnTop(fragment, addToBackStack, true);
	}
	
	/**
	 * Returns silently without a host or fragment manager. Passing a null fragment only removes
	 * this fragment.
	 */
	protected final void addOnTop(Fragment fragment, boolean addToBackStack, boolean animate) {
		Activity activity = getActivity();
		if (activity == null || !isAdded()) {
			return;
		}

		FragmentManager fragmentManager = getFragmentManager();
		if (fragmentManager == null) {
			return;
		}

		FragmentTransaction transaction = fragmentManager.beginTransaction();

		if (animate) {
			transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.go_down, R.anim.come_up, R.anim.slide_out_bottom);
		}

		// If the container holds this fragment and two others, this one is removed and the other
		// two are hidden, so only the new fragment shows.
		transaction.remove(this);

		for (Fragment f : fragmentManager.getFragments()) {
			if (f != null && f.getId() == getId() && f != this) {
				transaction.hide(f);
			}
		}

		if (fragment != null) {
			// The container view is looked up so a ViewPager container can get its child's layout
			// params adjusted when the new view arrives.
			View current = activity.findViewById(getId());
			transaction.add(getId(), fragment, fragment.getClass().getSimpleName());

			if (current instanceof ViewGroup) {
				validateViewGroup(fragment, (ViewGroup)current);
			}
		}

		// Without a back stack entry the plain commit is used, which throws if the host's state is
		// already saved.
		if(fragment!=null && addToBackStack) {
			transaction.addToBackStack(fragment.getClass().getSimpleName());
			transaction.commitAllowingStateLoss();
		}
		else {
			transaction.commit();
		}
	}

	/**
	 * If the fragment goes on to ViewPager or ViewPager2,
	 * the layout parameters are fixed to 
	 * work properly once the fragment view is added.
	 */
	protected final void validateViewGroup(Fragment fragment, ViewGroup current) {
		// Any hierarchy listener already set on the pager is replaced by this one.
		boolean require = (current instanceof ViewPager) || (current instanceof ViewPager2);
		if (!require) {
			return;
		}

		current.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				// Only the new fragment's own root view triggers the fix; other children are
				// ignored and the listener stays until that view is added.
				if (fragment.getView() == child) {
					ViewGroup.LayoutParams params = child.getLayoutParams();
					if (params instanceof ViewPager.LayoutParams) {
						ViewPager.LayoutParams viewPagerParams = (ViewPager.LayoutParams) params;

						// Required for ViewPager to allow child adding work properly.
						viewPagerParams.isDecor = true;
						child.setLayoutParams(viewPagerParams);
					} else if (params != null) {
						// Setting the same params again requests a new layout pass for the child.
						child.setLayoutParams(params);
					}

					// Clear as not anymore required.
					current.setOnHierarchyChangeListener(null);
				}
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
		});
	}

	protected final void replaceSelf(Fragment fragment) {
		replaceSelf(fragment, false);
	}

	/**
	 * Uses the parent fragment manager and never adds a back stack entry. For a ViewGroup
	 * container, replace also drops every fragment in that container. When commit throws, the
	 * error is logged and the whole call is retried 300 ms later on the UI thread. Each retry
	 * checks isAdded again, so a detached fragment stops retrying.
	 */
	protected final void replaceSelf(Fragment fragment, boolean animate) {
		// Unlike addOnTop, this needs a BelsatroBaseActivity host, so on any other activity
		// nothing happens.
		Activity activity = getBaseActivity();
		if (activity == null || !isAdded()) {
			return;
		}

		FragmentManager fragmentManager = getParentFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		if (animate) {
			transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.go_down, R.anim.come_up, R.anim.slide_out_bottom);
		}

		transaction.remove(this);

		for (Fragment fr : fragmentManager.getFragments()) {
			if (fr != null && fr.getId() == getId() && fr != this) {
				transaction.hide(fr);
			}
		}

		if(fragment!=null) {
			final View current = activity.findViewById(getId());
			if (current instanceof ViewGroup) {
				transaction.replace(getId(), fragment, fragment.getClass().getSimpleName());
				validateViewGroup(fragment, (ViewGroup) current);
			} else {
				transaction.add(getId(), fragment, fragment.getClass().getSimpleName());
			}
		}

		try {
			transaction.commit();
		} catch (Exception e) {
			w(e, "Error performing fragment replaceSelf");

			BelsatroWorkService.runOnUiThreadDelayed(() -> replaceSelf(fragment, animate), 300);
		}
	}	

	protected final void replaceFragment(int containerId, Fragment fragment, boolean addToBackStack) {
		replaceFragment(containerId, fragment, addToBackStack, false);
	}

	/**
	 * Uses the child fragment manager, so containerId must be a view inside this fragment's
	 * layout. A null fragment commits an empty transaction.
	 */
	protected final void replaceFragment(int containerId, Fragment fragment, boolean addToBackStack, boolean animate) {
		if (!isAdded()) {
			return;
		}

		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		if (animate) {
			transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.go_down, R.anim.come_up, R.anim.slide_out_bottom);
		}

		if(fragment!=null) {
			transaction.replace(containerId, fragment, fragment.getClass().getSimpleName());
		}

		if(fragment!=null && addToBackStack) {
			transaction.addToBackStack(fragment.getClass().getSimpleName());
		}

		if(fragment!=null && addToBackStack) {
			transaction.addToBackStack(fragment.getClass().getSimpleName());
			transaction.commitAllowingStateLoss();
		}
		else {
			transaction.commit();
		}
	}	
	
	@Nullable
	protected BelsatroBaseActivity getBaseActivity() {
		final FragmentActivity activity = getActivity();

		// Check activity
		if (activity instanceof BelsatroBaseActivity) {
			return (BelsatroBaseActivity)activity;
		}
		
		if (activity != null) {
			w("BelsatroBaseFragment attached to other than BelsatroBaseActivity! [%s]", activity.getClass().getSimpleName());
		}
		else {
			w("BelsatroBaseFragment attached to null activity?");
		}

		// Not found
		return null;
	}

	protected boolean isActivityOnTop() {
		// A host that is not a BelsatroBaseActivity yields null from getBaseActivity, so this
		// returns false.
		BelsatroBaseActivity activity = getBaseActivity();
		if (activity == null) {
			return false;
		}

		return activity.isActivityOnTop();
	}

	/**
	 * The next four setters do nothing unless the host is a BelsatroScreenActivity.
	 */
	public void setBackAfterOk(boolean backAfterOk) {
		FragmentActivity activity = getActivity();
		if(activity instanceof BelsatroScreenActivity) {
			((BelsatroScreenActivity)activity).setBackAfterOk(backAfterOk);
		}
	}
	public void setBackAfterCancel(boolean backAfterCancel) {
		FragmentActivity activity = getActivity();
		if(activity instanceof BelsatroScreenActivity) {
			((BelsatroScreenActivity)activity).setBackAfterCancel(backAfterCancel);
		}
	}		
	protected void setHasDoneButton(boolean hasDoneButton) {
		FragmentActivity activity = getActivity();
		if(activity instanceof BelsatroScreenActivity) {
			((BelsatroScreenActivity)activity).setHasDoneButton(hasDoneButton);
		}
	}

	protected void setDoneButtonText(String doneButtonText) {
		FragmentActivity activity = getActivity();
		if(activity instanceof BelsatroScreenActivity) {
			((BelsatroScreenActivity)activity).setDoneButtonText(doneButtonText);
		}
	}

	public boolean getDebug() {
		return this.debug;
	}
	
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * Set log tag, allows log prefix to show
	 * other than current fragment name.
	 * @param tag - Tag to show as prefix of log messages.
	 */
	protected void setLogTag(String tag) {
		this.logTag = tag;
	}
	
	/**
	 * Level numbers passed to Logger2: d uses 0, e 1, w 2 and i 3. Each helper uses
	 * Logger2.getDebug() rather than this fragment's debug field.
	 */
	protected void d(Throwable t, String message, Object... args) {
		Logger2.log(t, logTag, message, 0, Logger2.getDebug(), args);			
	}

	protected void d(String message, Object... args) {
		Logger2.log(null, logTag, message, 0, Logger2.getDebug(), args);			
	}
	
	protected void e(Throwable t, String message, Object... args) {
		Logger2.log(t, logTag, message, 1, Logger2.getDebug(), args);			
	}

	protected void e(String message, Object... args) {
		Logger2.log(null, logTag, message, 1, Logger2.getDebug(), args);			
	}
	
	protected void i(Throwable t, String message, Object... args) {
		Logger2.log(t, logTag, message, 3, Logger2.getDebug(), args);			
	}

	protected void i(String message, Object... args) {
		Logger2.log(null, logTag, message, 3, Logger2.getDebug(), args);			
	}
		
	protected void w(Throwable t, String message, Object... args) {
		Logger2.log(t, logTag, message, 2, Logger2.getDebug(), args);			
	}

	protected void w(String message, Object... args) {
		Logger2.log(null, logTag, message, 2, Logger2.getDebug(), args);			
	}


    /**
     * The no-argument overload passes the fragment's arguments as this Bundle, not saved instance
     * state.
     */
    protected abstract void updateContent(BelsatroBaseActivity activity, View layout, Bundle savedInstanceState);

    /**
     * Does nothing without a BelsatroBaseActivity host and a layout, so calling it before the view
     * is set or after detach is harmless.
     */
    protected final void updateContent() {
        BelsatroBaseActivity activity = getBaseActivity();
        if (activity != null && layout != null) {
			updateContent(activity, layout, getArguments());
		}
    }

	/**
	 * Ends the whole host activity, not just this fragment, after any shared element return
	 * transition.
	 */
	protected void finish() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.finishAfterTransition();
        }
	}

	/**
	 * Works on the activity's support fragment manager, not this fragment's parent manager. It
	 * returns true only when an entry was popped.
	 */
	protected boolean popBackStack() {
		BelsatroBaseActivity activity = getBaseActivity();
		if (activity == null || !isAdded()) {
			return false;
		}

		FragmentManager fm = getBaseActivity().getSupportFragmentManager();
		if(fm.getBackStackEntryCount()>0) {
			fm.popBackStackImmediate();
			fm.beginTransaction().commitNow();
			return true;
		}

		return false;
	}

    /**
     * The font name is read under FRAGMENT_FONT; a missing or empty name leaves fonts unchanged.
     * Call it after layout is set, since the font is applied to that view group.
     */
    protected void setupFragmentFont() {
        String fontName = BelsatroSettings.getInstance().loadString(FRAGMENT_FONT, null);
		if (!TextUtils.isEmpty(fontName)) {
			BelsatroFontUtil.getInstance().setGroupFont(layout, fontName);
		}
    }

	@Override
	public void onPause() {
		super.onPause();
		isFragmentOnTop = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		isFragmentOnTop = true;
	}
}
