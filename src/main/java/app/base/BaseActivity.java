/*
 * Base activity that gives registered BackHandler listeners the first chance at back and up
 * presses and finishes itself when none of them handles the press. It keeps the screen width
 * current and carries a contest key from the launch intent through saved state. It registers with
 * the shared MessageBus on resume and unregisters on destroy. Activity results go to
 * ResultListeners stored in resultHandlers.
 */
package app.base;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;

import app.net.BelsatroApi;
import app.event.dispatch.MessageBus;
import logging.Logger2;
import app.navigation.BackHandler;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseActivity extends AppCompatActivity implements Handler.Callback {
    /**
     * Read from the "intent_contest_key" extra in onCreate, replaced by the saved-state value when
     * a saved bundle exists, and written back under the same key in onSaveInstanceState.
     */
    public String contestKey;
    /**
     * Width in pixels of the default display, recomputed in onCreate and again on every
     * configuration change.
     */
    public int screenWidth;
    /**
     * The fragment last passed to a replaceFragment call whose commit did not throw; cleared in
     * onDestroy.
     */
    public BaseFragment currentFragment;
    public boolean resumed;
    public final MessageBus eventBus = MessageBus.instance;
    public String title;
    public String subTitle;
    public final String logTag = this.getClass().getSimpleName();
    /**
     * BackHandlers in registration order, guarded by synchronizing on the list itself; the first
     * handler to return true stops the walk, so earlier registrations take precedence.
     */
    public final ArrayList listeners = new ArrayList();
    /**
     * Maps boxed request codes to ResultListener instances; onActivityResult looks entries up by
     * the Integer request code.
     */
    public final HashMap resultHandlers = new HashMap();

    public BaseActivity() {
        super();
        // makes sure the shared instance exists
        BelsatroApi.getInstance();
        this.resumed = false;
        this.contestKey = null;
    }

    /**
     * Asks each listener's handleUpClick in order and stops at the first true. If none claims the
     * click, it falls through to handleBack, which offers the same listeners handleBackPressed
     * before finishing.
     */
    public final void handleUpNavigation() {
        this.logVerbose("onUpClick()", new Object[0]);
        synchronized(this.listeners) {
            for (Object listener : this.listeners) {
                if (((BackHandler) listener).handleUpClick()) {
                    return;
                }
            }
        }

        this.handleBack();
    }

    public void handleBack() {
        if (!this.dispatchBack()) {
            this.finish();
        }

    }

    /**
     * Returns false when the list is empty or no listener handles the press. The list is iterated
     * directly under its lock, so a listener must not add or remove listeners from inside its
     * callback.
     */
    public final boolean dispatchBack() {
        boolean handled = false;
        synchronized(this.listeners) {
            for (Object listener : this.listeners) {
                if ((handled = ((BackHandler) listener).handleBackPressed())) {
                    break;
                }
            }

            return handled;
        }
    }

    public final void addListener(BackHandler listener) {
        synchronized(this.listeners) {
            this.listeners.add(listener);
        }
    }

    public final void removeListener(BackHandler listener) {
        synchronized(this.listeners) {
            this.listeners.remove(listener);
        }
    }

    /**
     * The same flag value is set and then cleared, so toggling changes only that bit and leaves
     * the other window flags as they were.
     */
    public final void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            this.getWindow().setSoftInputMode(2);
            this.getWindow().setFlags(1024, 1024);
        } else {
            this.getWindow().setSoftInputMode(0);
            this.getWindow().clearFlags(1024);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        this.resumed = true;
        // The callback stays registered while paused, because it is only removed in onDestroy.
        this.eventBus.addCallback(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The key must match the one onCreate reads back from savedInstanceState.
        outState.putString("intent_contest_key", this.contestKey);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Code 10 finishes the activity and then falls through to the shared return. Every
        // message, including 10, is therefore reported as handled.
        switch (msg.what) {
            case 10:
                this.finish();
            case 0:
            case 1:
            default:
                return true;
        }
    }

    /**
     * Empty by default; subclasses override these click hooks.
     */
    public void onCancelClick(View view) {
    }

    public void onOkClick(View view) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Display display = this.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        this.screenWidth = size.x;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = this.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        this.screenWidth = size.x;
        // A missing extra leaves its field null.
        Intent intent = this.getIntent();
        if (intent != null) {
            this.title = intent.getStringExtra("intent_title");
            this.subTitle = intent.getStringExtra("intent_sub_title");
            this.contestKey = intent.getStringExtra("intent_contest_key");
        }

        // A saved bundle always wins over the intent, and it sets the key to null if the bundle
        // lacks it.
        if (savedInstanceState != null) {
            this.contestKey = savedInstanceState.getString("intent_contest_key");
        }

        // Back presses go through handleBack, which asks the registered BackHandlers first.
        this.getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                BaseActivity.this.handleBack();
            }
        });
    }

    @Override
    public void onDestroy() {
        this.currentFragment = null;
        this.eventBus.removeCallback(this);
        super.onDestroy();
    }

    public final void logDebug(String format, Object... args) {
        Logger2.log(this.logTag, format, 2, false, args);
    }

    public final void logVerbose(String format, Object... args) {
        Logger2.log(this.logTag, format, 0, false, args);
    }

    public final void logThrowable(Throwable thrown, String format, Object... args) {
        Logger2.log(this.logTag, format, 2, false, args);
    }

    /**
     * With a null fragment, an empty transaction is committed and currentFragment becomes null.
     * Committing with state loss lets this run after state has been saved. An
     * IllegalStateException is logged and leaves currentFragment unchanged.
     */
    public final void replaceFragment(int containerId, BaseFragment fragment) {
        try {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            if (fragment != null) {
                transaction.replace(containerId, fragment, null);
                transaction.detach(fragment);
                transaction.attach(fragment);
            }

            transaction.commitAllowingStateLoss();
            this.currentFragment = fragment;
        } catch (IllegalStateException e) {
            this.logThrowable(e, "Could not perform fragment change", new Object[0]);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only this one item id is routed to handleUpNavigation and consumed; every other item
        // goes to the superclass.
        if (item.getItemId() == 16908332) {
            this.handleUpNavigation();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.logVerbose("onActivityResult[%d] result[%s]", requestCode, resultCode);
        // Example: with handlers {5:A, 7:B}, requestCode 5 calls only A. With requestCode 9 and
        // resultCode -1, no key equals -1, so both A and B are called with 9.
        HashMap handlers = this.resultHandlers;
        ResultListener resultHandler = (ResultListener) handlers.get(requestCode);
        if (resultHandler != null) {
            resultHandler.handleActivityResult(requestCode, resultCode);
        } else if (!handlers.containsKey(resultCode)) {
            // no handler for this request: offer the result to every registered handler
            for (Object key : handlers.keySet()) {
                ResultListener handler = (ResultListener) handlers.get(key);
                if (handler != null) {
                    handler.handleActivityResult(requestCode, resultCode);
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // super routes through the OnBackPressedDispatcher, whose enabled callback from onCreate
        // calls handleBack.
        super.onBackPressed();
    }
}
