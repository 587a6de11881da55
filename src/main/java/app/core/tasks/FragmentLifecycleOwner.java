/*
 * Gives a fragment a separate lifecycle, saved-state registry and ViewModel store owner, all built
 * lazily. The first call to getLifecycle, getSavedStateRegistry or getViewModelStore creates the
 * LifecycleRegistry and the saved-state controller, attaches the controller and then runs the
 * initializer. The default ViewModel factory and the creation extras are derived from the
 * fragment: its application context, its arguments and its own default factory.
 */
package app.core.tasks;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.MutableCreationExtras;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;

import java.util.Map;

import app.startup.StartupTask;
import app.support.SavedStateSupport;

public final class FragmentLifecycleOwner implements HasDefaultViewModelProviderFactory, SavedStateRegistryOwner, ViewModelStoreOwner {
    public final ErrorFragment fragment;
    public final Runnable initializer;
    public LifecycleRegistry lifecycleRegistry = null;
    public SavedStateRegistryController savedStateController = null;
    public final ViewModelStore viewModelStore;
    /**
     * Cached default factory. It is replaced whenever the fragment reports a factory other than
     * its mDefaultFactory.
     */
    public ViewModelProvider.Factory viewModelFactory;

    public FragmentLifecycleOwner(ErrorFragment fragment, ViewModelStore viewModelStore, StartupTask initializer) {
        this.fragment = fragment;
        this.viewModelStore = viewModelStore;
        this.initializer = initializer;
    }

    /**
     * Uses lifecycleRegistry without calling ensureInitialized. One of the getters or
     * ensureInitialized must therefore run first, because the field starts null.
     */
    public final void handleLifecycleEvent(Lifecycle.Event event) {
        this.lifecycleRegistry.handleLifecycleEvent(event);
    }

    public final void ensureInitialized() {
        // lifecycleRegistry doubles as the initialized flag. It is set before the initializer
        // runs, so an initializer that calls back into a getter does not start a second setup.
        if (this.lifecycleRegistry == null) {
            this.lifecycleRegistry = new LifecycleRegistry(this);
            SavedStateRegistryController controller = SavedStateSupport.createController(this);
            this.savedStateController = controller;
            // The controller is attached before the initializer runs, so the initializer sees an
            // attached registry.
            controller.performAttach();
            this.initializer.run();
        }
    }

    @Override // androidx.savedstate.SavedStateRegistryOwner
    public final SavedStateRegistry getSavedStateRegistry() {
        ensureInitialized();
        return this.savedStateController.savedStateRegistry;
    }

    @Override // androidx.lifecycle.HasDefaultViewModelProviderFactory
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        Application application;
        ErrorFragment errorFragment = this.fragment;
        ViewModelProvider.Factory defaultViewModelProviderFactory = errorFragment.getDefaultViewModelProviderFactory();
        // A factory other than the fragment's mDefaultFactory is used as is and cached. Only while
        // the fragment still uses mDefaultFactory is a SavedStateViewModelFactory built, once,
        // from the application and the fragment's arguments.
        if (!defaultViewModelProviderFactory.equals(errorFragment.mDefaultFactory)) {
            this.viewModelFactory = defaultViewModelProviderFactory;
            return defaultViewModelProviderFactory;
        }
        if (this.viewModelFactory == null) {
            Context applicationContext = errorFragment.requireContext().getApplicationContext();
            // unwrap the context until the Application is found
            while (true) {
                // Application is itself a ContextWrapper, so the wrapper test comes first. A
                // context that is not a wrapper ends the search with a null application, which the
                // factory then receives.
                if (!(applicationContext instanceof ContextWrapper)) {
                    application = null;
                    break;
                }
                if (applicationContext instanceof Application) {
                    application = (Application) applicationContext;
                    break;
                }
                applicationContext = ((ContextWrapper) applicationContext).getBaseContext();
            }
            this.viewModelFactory = new SavedStateViewModelFactory(application, errorFragment, errorFragment.mArguments);
        }
        return this.viewModelFactory;
    }

    @Override // androidx.lifecycle.HasDefaultViewModelProviderFactory
    public final MutableCreationExtras getDefaultViewModelCreationExtras() {
        Application application;
        ErrorFragment errorFragment = this.fragment;
        Context applicationContext = errorFragment.requireContext().getApplicationContext();
        // unwrap the context until the Application is found
        while (true) {
            if (!(applicationContext instanceof ContextWrapper)) {
                application = null;
                break;
            }
            if (applicationContext instanceof Application) {
                application = (Application) applicationContext;
                break;
            }
            applicationContext = ((ContextWrapper) applicationContext).getBaseContext();
        }
        MutableCreationExtras creationExtras = new MutableCreationExtras();
        Map map = creationExtras.map;
        if (application != null) {
            map.put(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY, application);
        }
        map.put(SavedStateHandleSupport.SAVED_STATE_REGISTRY_OWNER_KEY, errorFragment);
        map.put(SavedStateHandleSupport.VIEW_MODEL_STORE_OWNER_KEY, this);
        Bundle bundle = errorFragment.mArguments;
        if (bundle != null) {
            map.put(SavedStateHandleSupport.DEFAULT_ARGS_KEY, bundle);
        }
        return creationExtras;
    }

    @Override // androidx.lifecycle.ViewModelStoreOwner
    public final ViewModelStore getViewModelStore() {
        // Triggers setup even though the store itself was passed in at construction, so asking for
        // ViewModels also creates the lifecycle and runs the initializer.
        ensureInitialized();
        return this.viewModelStore;
    }

    @Override // androidx.lifecycle.LifecycleOwner
    public final Lifecycle getLifecycle() {
        ensureInitialized();
        return this.lifecycleRegistry;
    }
}
