/*
 * Supplies one of two objects through a single Provider, chosen by the kind given at construction:
 * kind 0 builds a BackendConfig from a Context and two Clock values, and any other kind builds an
 * HttpBackend. Each get() call asks the three held providers again and builds a new object.
 */
package app.backend;

import android.content.Context;

import app.media.MediaHelper;

import clockmodule.WallClockModule;

import inject.InstanceProvider;

import app.di.Provider;

import http.HttpBackend;

import clock.Clock;

public final class BackendProviderFactory implements Provider {
    public final InstanceProvider contextProvider;
    public final InstanceProvider wallClock;
    public final InstanceProvider uptimeClock;
    public final int kind;
    public BackendProviderFactory(InstanceProvider contextProvider, WallClockModule wallClock, MediaHelper uptimeClock, int kind) {
        this.kind = kind;
        this.contextProvider = contextProvider;
        this.wallClock = wallClock;
        this.uptimeClock = uptimeClock;
    }
    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
            return new BackendConfig((Context) this.contextProvider.get(), (Clock) this.wallClock.get(), (Clock) this.uptimeClock.get());
            default:
            {
                Context context = (Context) this.contextProvider.get();
                String name = (String) this.wallClock.get();
                // Unboxes the provider's value, so a null here throws NullPointerException.
                int number = (Integer) this.uptimeClock.get();
                return new HttpBackend(number, context, name);
            }
        }
    }
}
