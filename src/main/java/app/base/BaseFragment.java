package app.base;

import app.api.ApiManager;
import app.core.StateHolder;
import app.events.MessageBus;
import image.ImageLoader;
import app.logging.Logger2;
import app.navigation.BackHandler;
import app.sdk.SdkContext;

import Q0.C_2;
import Q0.Q_2;
import Q0.a_2;
import Q0.z_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import i.r_2;

import t1.h_2;

/**
 * Base fragment that requires StateHolder.instance to exist before construction and links itself
 * to a BaseActivity as a BackHandler when it implements one.
 */
public abstract class BaseFragment extends z_2 implements Handler.Callback {
    public static final int DEFAULT_VALUE = 0;
    public final ApiManager sessionManager;
    public final StateHolder workService;
    public final ImageLoader appState;
    public final MessageBus eventBus;
    public String logTag;
    public View view;
    public boolean resumed;

    public BaseFragment() {
        this.logTag = this.getClass().getSimpleName();

        StateHolder instance = StateHolder.instance;

        // Creating any fragment before StateHolder is initialized fails fast.
        if (instance == null) {
            throw new IllegalStateException("BelsatroWorkService not initialized!");
        }
        this.workService = instance;
        this.eventBus = MessageBus.instance;
        this.appState = ImageLoader.getInstance();
        this.sessionManager = ApiManager.getInstance();
        this.resumed = false;
    }

    @Override
    public final void H(Context context) {
        // Registering on attach and unregistering in M keeps the activity's listener list in step
        // with this fragment's lifetime.
        super.H(context);
        BaseActivity act = this.getBaseActivity();
        if (act != null && this instanceof BackHandler) {
            act.addListener((BackHandler) this);
        }
    }

    @Override
    public void I(Bundle savedInstanceState) {
        super.I(savedInstanceState);
        this.eventBus.register(this);
        // Return values are discarded, so only side effects of these calls matter.
        BelsatroUtil.view().getWindowWidth(SdkContext.getContext());
        BelsatroUtil.view().getWindowHeight(SdkContext.getContext());
    }

    @Override
    public void P() {
        // set directly instead of calling super
        this.y0 = true;
        this.resumed = false;
    }

    @Override
    public void Q() {
        this.y0 = true;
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
    public void K() {
        // Pairs with the register call in I.
        this.eventBus.unregister(this);
        this.y0 = true;
    }

    public abstract void onContentReady(BaseActivity activity, Bundle state);

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public final BaseActivity getBaseActivity() {
        C_2 act = this.s();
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
    public final void M() {
        this.view = null;
        BaseActivity act = this.getBaseActivity();
        if (act != null && this instanceof BackHandler) {
            act.removeListener((BackHandler) this);
        }
        this.y0 = true;
    }

    /**
     * Returns true only when the activity's manager had a back-stack entry. It then pops that
     * entry and commits an empty transaction.
     */
    public final boolean popBackStack() {
        boolean handled = false;
        BaseActivity act = this.getBaseActivity();
        if (act != null && this.C()) {
            Q_2 manager;
            if ((manager = this.getBaseActivity().n0.i()).F() > 0) {
                manager.S();
                a_2 transact;
                (transact = new a_2(manager)).g();
                transact.q.z(transact, false);
                handled = true;
            }
        }

        return handled;
    }

    public boolean handleBackPressed() {
        return this.popBackStack();
    }

    /**
     * Swaps this fragment and any siblings in the same container for the new fragment in one
     * transaction.
     */
    public final void replaceSelf(z_2 fragment, boolean animateExit) {
        r_2 act = this.getBaseActivity();
        if (act != null && this.C()) {
            Q_2 manager = this.w();

            a_2 transact = new a_2(manager);

            if (animateExit) {
                // Animation resource IDs used for enter, exit, pop-enter and pop-exit.
                transact.b = 2130772018;
                transact.c = 2130772002;
                transact.d = 2130771992;
                transact.e = 2130772019;
            }

            transact.j(this);

            for (Object o :
                    manager.c.w()) {
                z_2 frag = (z_2) o;
                // Siblings are matched by container id and removed so only the new fragment stays.
                if (frag != null && frag.q0 == this.q0 && frag != this) {
                    transact.k(frag);
                }
            }
            if (fragment != null) {
                View cont = act.findViewById(this.q0);
                if (cont instanceof ViewGroup) {
                    transact.l(this.q0, fragment, fragment.getClass().getSimpleName());
                    ViewGroup group = (ViewGroup)cont;
                    // These containers get a one-shot listener that re-applies the new view's
                    // layout params once it is added.
                    if (group instanceof h_2 || group instanceof ViewPager2) {
                        group.setOnHierarchyChangeListener(new ContainerHierarchyListener(fragment, group));
                    }
                } else {
                    // When the container view is not a ViewGroup, the fragment is added with
                    // operation 1 instead of being replaced.
                    transact.h(this.q0, fragment, fragment.getClass().getSimpleName(), 1);
                }
            }


            try {
                transact.g();
                transact.q.z(transact, true);
            } catch (Exception e) {
                this.logDebug("Error performing fragment replaceSelf", new Object[0]);
                if (fragment != null) {
                    // On a failed commit, a retry is scheduled after 300 ms only while
                    // shouldTryAgain allows it for this fragment's hash, with 2 as the limit
                    // argument.
                    boolean shouldTry = BelsatroUtil.api().shouldTryAgain(fragment.hashCode(), 2);
                    if (shouldTry) {
                        StateHolder.postDelayed2(() -> this.replaceSelf(fragment, animateExit), 300L);
                    }
                }
            }
        }

    }

    /**
     * Like replaceSelf, but always adds the new fragment. With keepOld the transaction goes on the
     * back stack under the class name and is committed asynchronously. Otherwise it is committed
     * right away.
     */
    public final void addOnTop(BaseFragment fragment, boolean keepOld, boolean animate) {
        Activity activity = this.s();
        if (activity != null && this.C()) {
            Q_2 fman = null;

            try {
                // The parent manager lookup can throw when not attached, and the method then does
                // nothing.
                fman = this.w();
            } catch (IllegalStateException e) {
                this.logDebug("Unable to addOnTop parent fragment manager error");
                return;
            }

            a_2 transaction = new a_2(fman);
            if (animate) {
                transaction.b = 2130772018;
                transaction.c = 2130772002;
                transaction.d = 2130771992;
                transaction.e = 2130772019;
            }

            transaction.j(this);
            for (Object o : fman.c.w()) {
                z_2 other = (z_2) o;
                if (other != null && other.q0 == this.q0 && other != this) {
                    transaction.k(other);
                }
            }

            if (fragment != null) {
                View cont = activity.findViewById(this.q0);
                transaction.h(this.q0, fragment, fragment.getClass().getSimpleName(), 1);
                if (cont instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup)cont;
                    if (group instanceof h_2 || group instanceof ViewPager2) {
                        group.setOnHierarchyChangeListener(new ContainerHierarchyListener(fragment, group));
                    }
                }
            }

            if (fragment != null && keepOld) {
                transaction.c(fragment.getClass().getSimpleName());
                transaction.e(true);
            } else {
                transaction.g();
                transaction.q.z(transaction, true);
            }
        }
    }

    public final void showFragment(int containerId, z_2 fragment, boolean keepOld) {
        if (this.C()) {
            Q_2 fman = this.t();
            a_2 tran = new a_2(fman);
            if (fragment != null) {
                tran.l(containerId, fragment, fragment.getClass().getSimpleName());
            }

            // With keepOld the back-stack name is added here and again below, so the same entry
            // name is recorded twice.
            if (fragment != null && keepOld) {
                tran.c(fragment.getClass().getSimpleName());
            }

            if (fragment != null && keepOld) {
                tran.c(fragment.getClass().getSimpleName());
                tran.e(true);
            } else {
                tran.g();
                tran.q.z(tran, true);
            }
        }
    }

    public final void finishActivity() {
        Activity activity = this.s();
        if (activity != null) {
            activity.finishAfterTransition();
        }
    }

    /**
     * Calls onContentReady only while attached to a BaseActivity and a view is set. M clears the
     * view, so there is no callback after the view is destroyed.
     */
    public final void notifyReady() {
        BaseActivity act = this.getBaseActivity();
        if (act != null && this.view != null) {
            this.onContentReady(act, this.X);
        }
    }
}
