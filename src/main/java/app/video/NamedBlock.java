/*
 * Either builds a toString of named values or holds one cancellable analytics task, depending on
 * the kind the constructor sets. The string form walks a singly linked chain of Node entries that
 * begins after the sentinel node in holderHead. Each entry prints as name=value, and entries are
 * dropped by the null and emptiness switches. In cancel, skipNulls acts as the marker that task
 * holds an AnalyticsEvent to close.
 */
package app.video;

import analytics.AnalyticsEvent;

import common.Node;

import com.google.common.base.Optional;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

/**
 * Kind 1 collects named values and prints them as {@code className{name=value, ...}};
 * kind 0 holds a cancellable task.
 */
public final class NamedBlock {
    public int kind;

    /**
     * Set once by the constructor: the no-argument one sets true, the className ones set false.
     */
    public final boolean omitEmptyValues;

    /**
     * Sentinel node of the entry chain; toString starts at its next node, so the sentinel's own
     * name and value are never printed.
     */
    public Object holderHead;

    /**
     * For kind 1 this is the same sentinel node as holderHead; for kind 0 it holds the
     * AnalyticsEvent that cancel finishes.
     */
    public Object task;

    /**
     * Read by toString as the switch that drops null values, and by cancel as the sign that task
     * holds an event to finish.
     */
    public boolean skipNulls;

    public String className;

    /**
     * Delegates to the one-argument constructor, so the result is a kind 1 block.
     */
    public NamedBlock(String className, int variant) {
        this(className);
    }

    /**
     * Marks the event with "cancel" and then finishes it, but only when skipNulls is set and an
     * event is present. In every case task and skipNulls end up cleared, so a second call only
     * resets them again.
     */
    public final void cancel() {
        if (this.skipNulls) {
            AnalyticsEvent analyticsEvent = (AnalyticsEvent) this.task;
            if (analyticsEvent != null) {
                analyticsEvent.mark("cancel");
                ((AnalyticsEvent) this.task).finish();
                this.task = null;
            }
        }
        this.task = null;
        this.skipNulls = false;
    }

    @Override
    public final String toString() {
        // Only kind 1 has a chain to print; any other kind falls back to Object's identity string.
        switch (this.kind) {
            case 1:
                {
                    boolean omitNulls = this.skipNulls;
                    boolean omitEmpty = this.omitEmptyValues;
                    // Example: className "Item" with entries a=1 and an unnamed value x prints
                    // Item{a=1, x}; an empty chain prints Item{}.
                    StringBuilder builder = new StringBuilder(32);
                    builder.append(this.className);
                    builder.append('{');
                    Node node = (Node) ((Node) this.holderHead).next;
                    String separator = "";
                    for (; node != null; node = (Node) node.next) {
                        Object value = node.value;
                        // A continue skips the entry, and leaving the labelled block prints it.
                        // Empty strings, collections, maps, arrays and absent Optionals are
                        // dropped only when omitEmptyValues is set.
                        check: {
                            if (value == null) {
                                if (omitNulls) {
                                    continue;
                                }
                            } else if (omitEmpty) {
                                if (value instanceof CharSequence) {
                                    if (((CharSequence) value).length() == 0) {
                                        continue;
                                    }
                                } else {
                                    boolean empty;
                                    if (value instanceof Collection) {
                                        empty = ((Collection) value).isEmpty();
                                    } else if (value instanceof Map) {
                                        empty = ((Map) value).isEmpty();
                                    } else {
                                        if (!(value instanceof Optional)) {
                                            if (value.getClass().isArray() && Array.getLength(value) == 0) {
                                                continue;
                                            }
                                            break check;
                                        }
                                        empty = !((Optional) value).isPresent();
                                    }
                                    if (empty) {
                                        continue;
                                    }
                                }
                            }
                        }
                        // separator is empty before the first printed entry and ", " after it, so
                        // skipped entries leave no stray commas.
                        builder.append(separator);
                        String name = (String) node.name;
                        if (name != null) {
                            builder.append(name);
                            builder.append('=');
                        }
                        if (value != null && value.getClass().isArray()) {
                            // deepToString of a one-element array, without the outer brackets
                            String arrayString = Arrays.deepToString(new Object[]{value});
                            // Example: an int[] {1, 2} becomes [[1, 2]] inside the wrapper, and
                            // dropping the first and last characters leaves [1, 2]; nested arrays
                            // are printed deeply the same way.
                            builder.append(arrayString, 1, arrayString.length() - 1);
                        } else {
                            builder.append(value);
                        }
                        separator = ", ";
                    }
                    return builder.append('}').toString();
                }
            default:
                return super.toString();
        }
    }

    /**
     * Kind 0 block with no entry chain, so toString prints Object's default form.
     */
    public NamedBlock() {
        kind = 0;
        omitEmptyValues = true;
    }

    /**
     * Kind 1 starts with a chain holding only the sentinel, and by default keeps both null and
     * empty values.
     */
    public NamedBlock(String className) {
        kind = 1;
        task = holderHead = new Node();
        skipNulls = false;
        omitEmptyValues = false;
        this.className = className;
    }
}
