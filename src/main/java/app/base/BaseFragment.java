/*
 * Base fragment that takes the shared service singletons at construction and is a MessageBus
 * callback from onCreate to onDestroy. When a subclass implements BackHandler, it stays in the
 * host BaseActivity's listener list while its view exists and is re-added on the next start.
 * Navigation helpers hide this fragment and put another one into the same container, either by
 * replacing it or by adding on top. showFragment swaps children inside this fragment. notifyReady
 * hands control to the subclass through onContentReady once rootView is set.
 */
package app.base;

import app.net.BelsatroApi;
import app.core.StateHolder;
import app.event.dispatch.MessageBus;
import com.belsatro.sdk.R;
import image.ImageLoader;
import logging.Logger2;
import app.navigation.BackHandler;
import belsatro.sdk.core.BelsatroSdk;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import androidx.appcompat.app.AppCompatActivity;

import androidx.viewpager.widget.ViewPager;

/**
 * Base fragment that requires StateHolder.workService to exist before construction and links itself
 * to a BaseActivity as a BackHandler when it implements one.
 */
public abstract class BaseFragment extends Fragment implements Handler.Callback {
    public static final int DEFAULT_VALUE = 0;
    public final BelsatroApi sessionManager;
    public final StateHolder workService;
    public final ImageLoader appState;
    public final MessageBus eventBus;
    public String logTag;
    /**
     * Subclasses must assign this for notifyReady to fire; onDestroyView clears it.
     */
    public View rootView;
    public boolean resumed;
    /**
     * True only between the listener's removal in onDestroyView and its re-adding in onStart, so
     * onStart never adds it twice.
     */
    private boolean backHandlerRemoved;

    public BaseFragment() {
        this.logTag = this.getClass().getSimpleName();

        // The platform also calls this no-arg constructor when it recreates fragments, so the
        // workService check applies on restore as well.
        StateHolder instance = StateHolder.workService;

        if (instance == null) {
            throw new IllegalStateException("BelsatroWorkService not initialized!");
        }
        this.workService = instance;
        this.eventBus = MessageBus.instance;
        this.appState = ImageLoader.getInstance();
        this.sessionManager = BelsatroApi.getInstance();
        this.resumed = false;
    }

    @Override
    public final void onAttach(Context context) {
        // Registering on attach, unregistering in onDestroyView and registering again in onStart
        // keeps the activity's listener list in step with this fragment's lifetime.
        super.onAttach(context);
        // Re-reads the arguments so the field matches getArguments at attach time.
        this.arguments = getArguments();
        // The listener is added just below, so nothing is pending re-adding.
        this.backHandlerRemoved = false;
        BaseActivity act = this.getBaseActivity();
        // If the host is not a BaseActivity, getBaseActivity logs the fact and returns null, and
        // nothing is registered.
        if (act != null && this instanceof BackHandler) {
            act.addListener((BackHandler) this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeCallback in onDestroy.
        this.eventBus.addCallback(this);
        BelsatroUtil.view().getWindowWidth(BelsatroSdk.getContext());
        BelsatroUtil.view().getWindowHeight(BelsatroSdk.getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        BaseActivity act = this.getBaseActivity();
        // Example: attach adds the listener with the flag false. Destroying the view while on the
        // back stack removes it and sets the flag true. The next onStart re-adds it and clears the
        // flag. A stop and start that keeps the view changes nothing.
        if (this.backHandlerRemoved && act != null && this instanceof BackHandler) {
            act.addListener((BackHandler) this);
            this.backHandlerRemoved = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
    }

    public final void logDebug(String format, Object... args) {
        Logger2.log(this.logTag, format, 2, false, args);
    }

    public final void logVerbose(String format, Object... args) {
        Logger2.log(this.logTag, format, 0, false, args);
    }

    public final void logInfo(String format, Object... args) {
        Logger2.log(this.logTag, format, 3, false, args);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate.
        this.eventBus.removeCallback(this);
        super.onDestroy();
    }

    /**
     * Called only from notifyReady, with getArguments(), which may be null.
     */
    public abstract void onContentReady(BaseActivity activity, Bundle state);

    @Override
    public boolean handleMessage(Message msg) {
        // Bus messages are not consumed unless a subclass overrides this.
        return false;
    }

    /** The fragment's arguments (Fragment's own field): set by setArguments, read again on attach. */
    public Bundle arguments;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        this.arguments = args;
    }

    /** The activity this fragment is attached to; null while detached. */
    public final FragmentActivity getHostActivity() {
        return getActivity();
    }

    /**
     * Returns null while detached or when the host is some other activity type, logging which case
     * applies. Every caller here null-checks the result.
     */
    public final BaseActivity getBaseActivity() {
        FragmentActivity act = this.getActivity();
        if (act instanceof BaseActivity) {
            return (BaseActivity)act;
        } else {
            if (act != null) {
                this.logDebug("BelsatroBaseFragment attached to other than BelsatroBaseActivity! [%s]", new Object[]{act.getClass().getSimpleName()});
            } else {
                this.logDebug("BelsatroBaseFragment attached to null activity?", new Object[0]);
            }

            return null;
        }
    }

    @Override
    public final void onDestroyView() {
        // Clearing the view makes notifyReady a no-op, and removing the listener keeps a viewless
        // fragment from receiving back presses.
        this.rootView = null;
        BaseActivity act = this.getBaseActivity();
        if (act != null && this instanceof BackHandler) {
            act.removeListener((BackHandler) this);
            this.backHandlerRemoved = true;
        }
        super.onDestroyView();
    }

    /**
     * Pops the activity's support fragment manager, not this fragment's parent or child manager.
     * Returns true when at least one entry existed. It returns false when the fragment is not
     * added, has no BaseActivity host, or the stack is empty, and then the activity moves on to
     * the next listener or finishes.
     */
    public final boolean popBackStack() {
        boolean handled = false;
        BaseActivity act = this.getBaseActivity();
        if (act != null && this.isAdded()) {
            FragmentManager manager;
            if ((manager = this.getBaseActivity().getSupportFragmentManager()).getBackStackEntryCount() > 0) {
                manager.popBackStack();
                manager.beginTransaction().commitNow();
                handled = true;
            }
        }

        return handled;
    }

    /**
     * Default BackHandler behaviour; it is reached only when a subclass implements BackHandler and
     * is therefore registered.
     */
    public boolean handleBackPressed() {
        return this.popBackStack();
    }

    /**
     * Builds one transaction on the parent manager. It hides this fragment and removes the other
     * fragments in the same container. It then replaces or adds the new fragment, tagged with its
     * simple class name. The transaction is committed immediately.
     */
    public final void replaceSelf(Fragment fragment, boolean animateExit) {
        AppCompatActivity act = this.getBaseActivity();
        if (act != null && this.isAdded()) {
            FragmentManager manager = this.getParentFragmentManager();

            FragmentTransaction transact = manager.beginTransaction();

            if (animateExit) {
                transact.setCustomAnimations(R.anim.slide_in_bottom, R.anim.go_down, R.anim.come_up, R.anim.slide_out_bottom);
            }

            transact.hide(this);

            for (Object o :
                    manager.getFragments()) {
                Fragment frag = (Fragment) o;
                // Skipping this fragment leaves it in place for the hide and replace queued in the
                // same transaction.
                if (frag != null && frag.getId() == this.getId() && frag != this) {
                    transact.remove(frag);
                }
            }
            if (fragment != null) {
                // This fragment's id is the id of the container view it was added to, so the
                // lookup finds that container in the activity.
                View cont = act.findViewById(this.getId());
                if (cont instanceof ViewGroup) {
                    transact.replace(this.getId(), fragment, fragment.getClass().getSimpleName());
                    ViewGroup group = (ViewGroup)cont;
                    // For pager containers, the listener adjusts the new fragment's view once it
                    // is attached as a child.
                    if (group instanceof ViewPager || group instanceof ViewPager2) {
                        group.setOnHierarchyChangeListener(new ContainerHierarchyListener(fragment, group));
                    }
                } else {
                    // When the container view is not a ViewGroup, the fragment is added instead of
                    // being replaced.
                    transact.add(this.getId(), fragment, fragment.getClass().getSimpleName());
                }
            }


            try {
                transact.commitNowAllowingStateLoss();
            } catch (Exception e) {
                this.logDebug("Error performing fragment replaceSelf", new Object[0]);
                if (fragment != null) {
                    // Retrying is gated by shouldTryAgain, keyed on the new fragment's hash code.
                    // A retry reruns replaceSelf with the same arguments after 300 ms, and it does
                    // nothing if this fragment is no longer added by then.
                    boolean shouldTry = BelsatroUtil.api().shouldTryAgain(fragment.hashCode(), 2);
                    if (shouldTry) {
                        StateHolder.postDelayed(() -> this.replaceSelf(fragment, animateExit), 300L);
                    }
                }
            }
        }

    }

    /**
     * Like replaceSelf, but the new fragment is always added on top of the hidden one rather than
     * replacing it. With keepOld, a back-stack pop reverses the transaction and shows this
     * fragment again.
     */
    public final void addOnTop(BaseFragment fragment, boolean keepOld, boolean animate) {
        Activity activity = this.getActivity();
        if (activity != null && this.isAdded()) {
            FragmentManager fman = null;

            try {
                fman = this.getParentFragmentManager();
            } catch (IllegalStateException e) {
                this.logDebug("Unable to addOnTop parent fragment manager error");
                return;
            }

            FragmentTransaction transaction = fman.beginTransaction();
            if (animate) {
                transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.go_down, R.anim.come_up, R.anim.slide_out_bottom);
            }

            transaction.hide(this);
            for (Object o : fman.getFragments()) {
                Fragment other = (Fragment) o;
                if (other != null && other.getId() == this.getId() && other != this) {
                    transaction.remove(other);
                }
            }

            if (fragment != null) {
                View cont = activity.findViewById(this.getId());
                transaction.add(this.getId(), fragment, fragment.getClass().getSimpleName());
                if (cont instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup)cont;
                    if (group instanceof ViewPager || group instanceof ViewPager2) {
                        group.setOnHierarchyChangeListener(new ContainerHierarchyListener(fragment, group));
                    }
                }
            }

            // Example: keepOld true with a fragment records a back-stack entry named by the simple
            // class name and commits asynchronously. keepOld false, or a null fragment, commits at
            // once with no entry.
            if (fragment != null && keepOld) {
                transaction.addToBackStack(fragment.getClass().getSimpleName());
                transaction.commitAllowingStateLoss();
            } else {
                transaction.commitNowAllowingStateLoss();
            }
        }
    }

    /**
     * Uses the child manager, so containerId must be a view inside this fragment's layout. A null
     * fragment commits an empty transaction.
     */
    public final void showFragment(int containerId, Fragment fragment, boolean keepOld) {
        if (this.isAdded()) {
            FragmentManager fman = this.getChildFragmentManager();
            FragmentTransaction tran = fman.beginTransaction();
            if (fragment != null) {
                tran.replace(containerId, fragment, fragment.getClass().getSimpleName());
            }

            if (fragment != null && keepOld) {
                tran.addToBackStack(fragment.getClass().getSimpleName());
            }

            if (fragment != null && keepOld) {
                tran.addToBackStack(fragment.getClass().getSimpleName());
                tran.commitAllowingStateLoss();
            } else {
                tran.commitNowAllowingStateLoss();
            }
        }
    }

    public final void finishActivity() {
        Activity activity = this.getActivity();
        if (activity != null) {
            // Does nothing when detached, because the activity is then null.
            activity.finishAfterTransition();
        }
    }

    /**
     * Calls onContentReady only while attached to a BaseActivity and a view is set. onDestroyView
     * clears the view, so there is no callback after the view is destroyed.
     */
    public final void notifyReady() {
        BaseActivity act = this.getBaseActivity();
        // The arguments passed come from getArguments, not from the cached arguments field.
        if (act != null && this.rootView != null) {
            this.onContentReady(act, this.getArguments());
        }
    }
}
