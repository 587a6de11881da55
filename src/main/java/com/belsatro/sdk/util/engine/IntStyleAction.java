package com.belsatro.sdk.util.engine;

import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;

import callbacks.IntValueListener;

import events.EventHost;
import events.IntChangeListener;

import app.ui.util.StyleLookup;

import listeners.ListenerAction;
import listeners.ListenerEvent;

/**
 * The kind field picks among three StyleUtilEngine lookups in map; any value other than 0 or 1
 * uses mapStyleInt.
 */
public final class IntStyleAction implements StyleLookup, ListenerEvent, ListenerAction {
    public final int kind;
    public final int value;

    /**
     * The order is value then kind, the reverse of the field order.
     */
    public IntStyleAction(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void accept(Object other) {
        ((IntValueListener) other).onValue(this.value);
    }

    // The kind chosen at construction selects which style mapping is applied.
    @Override
    public Object map(Object obj) {
        int kind = this.kind;
        int value = this.value;
        // The argument must be a BelsatroStyle or the cast throws.
        BelsatroStyle belsatroStyle = (BelsatroStyle) obj;
        switch (kind) {
            case 0:
                return StyleUtilEngine.pickStyleInt(value, belsatroStyle);
            case 1:
                return StyleUtilEngine.readStyleInt(value, belsatroStyle);
            default:
                return StyleUtilEngine.mapStyleInt(value, belsatroStyle);
        }
    }

    @Override
    public void invoke(Object obj) {
        IntChangeListener listener = (IntChangeListener) obj;
        // The state value is read but not passed on; the listener gets only this action's value.
        int stateValue = EventHost.stateValue;
        listener.onChanged(this.value);
    }
}
