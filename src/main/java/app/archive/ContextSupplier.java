/*
 * Hands out the Context stored as a MultiTypeWrapper's payload, both directly and as the object
 * supplied through SupplierSource. The payload is cast and checked with Guards.checkNotNull on
 * every call.
 */
package app.archive;

import android.content.Context;

import common.Guards;

import supply.SupplierSource;

public final class ContextSupplier implements SupplierSource {
    public final MultiTypeWrapper holder;

    public ContextSupplier(MultiTypeWrapper multiTypeWrapper) {
        this.holder = multiTypeWrapper;
    }

    public final Context getContext() {
        // The payload is read on each call rather than cached, so the wrapper must hold a Context
        // or the cast fails.
        Context context = (Context) this.holder.payload;
        Guards.checkNotNull(context);
        return context;
    }

    @Override
    public final Object provideSupplier() {
        Context context = (Context) this.holder.payload;
        Guards.checkNotNull(context);
        return context;
    }
}
