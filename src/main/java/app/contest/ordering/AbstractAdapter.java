/*
 * Backs a RecyclerView grid of keyed rows: content rows whose data sits in a key-to-value map, and
 * sticky header rows backed by Views, such as a loading spinner row appended for paging. Each row
 * is an AdapterItem in the ordered items list, mirrored by a key set for membership checks. Stable
 * ids come from a lazy key-to-id map and its reverse, which the checkbox path uses to turn an item
 * id back into a key for selection. Subclasses supply createItemHolder and bindItem, and binding
 * the last row asks a fragment for the next page.
 */
package app.contest.ordering;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.adapter.BelsatroStickyHeaderFrame;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;

import logging.Logger2;

import recycler.BaseViewHolder;

import io.realm.RealmObject;

import app.gallery.FragmentRef;

import util.ObjectUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public abstract class AbstractAdapter extends RecyclerView.Adapter<BaseViewHolder>
        implements PositionFilter
{
    /**
     * Read by ImageAdapter to decide whether badges and checkboxes are shown.
     */
    public boolean selectable = true;
    /**
     * Key to stable row id; entries are never removed, so a key added again after clearing gets
     * its old id back.
     */
    public final HashMap itemIds = new HashMap();
    /**
     * Reverse of itemIds, used by accept to turn a RecyclerView item id back into a key.
     */
    public final HashMap idToKey = new HashMap();
    /**
     * Survives clearItems; getSelectedItems skips keys whose value is gone.
     */
    public final HashSet selectedKeys = new HashSet();
    /**
     * AdapterItem rows in display order.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Same keys as items, for constant-time presence and duplicate checks before the linear scan
     * in findItem.
     */
    public final HashSet keys = new HashSet();
    /**
     * Key to View, for sticky header rows only.
     */
    public final HashMap headerViews = new HashMap();
    /**
     * Key to data for content rows only; header keys have no entry, so getItemValue returns null
     * for them.
     */
    public final HashMap values = new HashMap();
    /**
     * Page key requested when the last row is bound; null or empty stops paging.
     */
    public String nextKey = null;
    /**
     * Last page key passed to fetchImages, so each key is requested only once.
     */
    public String lastRequestedKey = null;
    public boolean useMeasuredHeight = false;
    /**
     * Null or below 1 means no cap; 1 makes a new check replace the old selection.
     */
    public Integer selectionLimit = null;
    public final boolean allowDeselect = true;
    public View headerView;
    public PositionFilter selectionListener;
    public Runnable changeListener;
    public final SpanSizeLookup spanLookup;
    /**
     * Weakly held FragmentRef whose fragment fetches the next page.
     */
    public WeakReference loadMoreRef;
    /**
     * Columns per line; content rows take 10000/spanCount of the grid's 10000 spans.
     */
    public int spanCount;
    public final WeakReference contextRef;

    /**
     * The column count comes from an integer resource; with no Activity the context reference
     * stays empty.
     */
    public AbstractAdapter() {
        spanLookup = new SpanSizeLookup(this);
        Resources res = BelsatroSdk.getContext().getResources();
        spanCount = res.getInteger(R.integer.contest_item_span_count);
        contextRef = new WeakReference(null);
        setHasStableIds(true);
    }

    public AbstractAdapter(Activity layout) {
        spanLookup = new SpanSizeLookup(this);
        Resources res = BelsatroSdk.getContext().getResources();
        spanCount = res.getInteger(R.integer.contest_item_span_count);
        contextRef = new WeakReference(layout);
        setHasStableIds(true);
    }

    /**
     * Gets the values of all selected items that are currently stored in the adapter.
     *
     * @return Single copy of every stored selected item.
     */
    public final HashSet getSelectedItems() {
        HashSet result = new HashSet();
        Set keys = this.selectedKeys;

        for (Object key : keys) {
            Object value = this.values.get(key);
            // Selected keys whose value was removed or cleared contribute nothing.
            if (value != null) {
                result.add(value);
            }
        }

        return result;
    }

    public void setHeaderView(ContainerViewHolder holder, int position, View headerView) {
        boolean useMeasuredHeight = this.useMeasuredHeight;
        FrameLayout container = holder.container;

        if (container != null) {
            container.removeAllViews();
            ViewGroup.LayoutParams params = container.getLayoutParams();
            // Measured height is used only when asked for; otherwise -2, the platform's
            // WRAP_CONTENT value, lets the header size itself.
            if (headerView != null && useMeasuredHeight) {
                params.height = BelsatroUtil.view().getViewHeight(headerView);
            } else {
                params.height = -2;
            }

            container.setLayoutParams(params);
            // A View can have only one parent, so it is detached first; a header held by a sticky
            // header frame stays there and the container is left empty.
            if (headerView != null && headerView.getParent() != null) {
                ViewParent parent = headerView.getParent();
                ViewGroup parent_ = (ViewGroup) parent;
                if (parent instanceof BelsatroStickyHeaderFrame) {
                    return;
                }
                parent_.removeView(headerView);
            }

            container.addView(headerView);
            String log = "Adapter set header";
            Logger2.e("C-StickyHeaderFrame", log);
        }
    }

    /**
     * Both header view types use this holder, which onBindViewHolder relies on when it casts to
     * ContainerViewHolder.
     */
    public ContainerViewHolder createHeaderHolder(RecyclerView parent) {
        return new ContainerViewHolder(ObjectUtil.inflate(parent, 2131558429, parent, false));
    }

    /**
     * Inflated without a parent, so it has no layout params until a header container adds it; the
     * spinner takes the accent color.
     */
    public View createLoadingView() {
        LayoutInflater inflater = LayoutInflater.from(BelsatroSdk.getContext());
        View view = inflater.inflate(R.layout.contest_loading_progress_view, (ViewGroup) null, false);
        ProgressBar progressBar = view.findViewById(R.id.contest_loading_progress_progress_bar);
        BelsatroUtil.color().setupSpinnerColorResource(progressBar, R.color.schemaAccent);
        return view;
    }

    /**
     * Builds the same layout as createLoadingView; setLoading picks this one when isFetching is
     * true.
     */
    public View createProgressView() {
        LayoutInflater inflater = LayoutInflater.from(BelsatroSdk.getContext());
        View view = inflater.inflate(R.layout.contest_loading_progress_view, (ViewGroup) null, false);
        ProgressBar progressBar = view.findViewById(R.id.contest_loading_progress_progress_bar);
        BelsatroUtil.color().setupSpinnerColorResource(progressBar, R.color.schemaAccent);
        return view;
    }

    /**
     * Drops the row with its View and value but keeps its id in itemIds, so the key gets the same
     * stable id if added again.
     */
    public final boolean removeItem(String key) {
        if (!this.keys.contains(key)) {
            return false;
        }
        AdapterItem item = findItem(key);

        if (item == null) {
            String enLog = "No item found matching ID[%s]";
            Logger2.e("AdvancedAbstractAdapter", enLog, key);
            return false;
        }

        headerViews.remove(key);
        values.remove(key);
        keys.remove(key);

        return this.items.remove(item);
    }

    public final boolean removeView(View view) {
        if (view == null) return false;
        // Header rows from addHeader and setLoading are keyed by the View's hashCode as a decimal
        // string, so the same string finds them here.
        String id = String.valueOf(view.hashCode());
        return removeItem(id);
    }

    public final void setLoading(int position, boolean isLoading, boolean isFetching) {
        // Turning loading off removes the row, notifies only when something was removed, and drops
        // the View so the next call builds a new one and chooses between the progress and loading
        // layouts again.
        if (!isLoading) {
            boolean success = this.removeView(this.headerView);
            if (success) {
                this.notifyDataSetChanged();
            }
            String enLog = "isLoading remove header success: %s";
            Logger2.log("AdvancedAbstractAdapter", enLog, 0, false, success);
            this.headerView = null;
            return;
        }

        if (this.headerView == null) {
            this.headerView = isFetching ? createProgressView() : createLoadingView();
        }

        AdapterItem item = this.findItem(String.valueOf(this.headerView.hashCode()));

        // A loading row already at another index is moved: removing it from an earlier index
        // shifts later rows left, so the target drops by one. Example: five rows with the loader
        // at index 2 and position 5 remove it, then insert at 4, the new end. At the same index
        // nothing is removed and insertHeader ignores the known key.
        if (item != null) {
            int index = this.items.indexOf(item);
            if (index != position) {
                boolean removed = this.removeItem(item.key);
                if (removed && index < position) {
                    --position;
                }
            }
        }

        String enLog = "isLoading position[%d]";
        Logger2.log("AdvancedAbstractAdapter", enLog, 0, false, position);

        String loadKey = String.valueOf(this.headerView.hashCode());
        // -41 rows get a fixed progress height and one cell's width; -42 rows wrap their content
        // and span the full line.
        int viewType = isFetching ? -41 : -42;
        insertHeader(position, this.headerView, loadKey, viewType);
        this.notifyDataSetChanged();
    }

    public void updateLoadingState(boolean isLoading) {
        // Puts the loading row after every current row, or removes it.
        int position = this.items.size();
        this.setLoading(position, isLoading, false);
    }

    @Override
    public boolean accept(long position, boolean checked) {
        // Called from CheckChangeListener with the holder's stable id, which idToKey maps back to
        // a key; returning false makes the caller revert the checkbox.
        String key = (String) this.idToKey.get(position);

        if (checked) {
            if (this.selectionLimit != null) {
                // With a limit of 1 the old selection is cleared first, so the size check below
                // passes and the new key replaces it.
                if (this.selectionLimit == 1) {
                    this.selectedKeys.clear();
                }
                // Example: a limit of 3 with three keys selected rejects a fourth check;
                // unchecking is never limited.
                if (this.selectionLimit > 0 && this.selectionLimit <= this.selectedKeys.size()) {
                    return false;
                }
            }
        }

        boolean oldSelected = this.selectedKeys.contains(key);

        if (checked) {
            this.selectedKeys.add(key);
        } else if (this.allowDeselect) {
            this.selectedKeys.remove(key);
        }

        if (this.selectionListener != null) {
            PositionFilter listener = this.selectionListener;
            boolean selected = this.selectedKeys.contains(key);
            // The listener hears only real changes, not a recheck of a key that was already
            // selected.
            if (selected != oldSelected) {
                listener.accept(position, checked);
            }
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int position) {
        AdapterItem item = this.getItem(position);
        // Ids come from getKeyId and are created on first request; -1, RecyclerView's no-id value,
        // is returned only when there are no rows.
        return item != null ? this.getKeyId(item.key) : -1;
    }

    @Override
    public final int getItemViewType(int position) {
        // Positions wrap modulo the row count, as in getItem; rows added through addItem report
        // Integer.MIN_VALUE.
        position = position % this.items.size();
        return position >= 0 && position <= this.items.size() - 1
                ? this.getItem(position) == null ? -42 : this.getItem(position).type
                : -42;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseHolder, int position) {
        position = position % this.items.size();
        String key;
        AdapterItem item = this.getItem(position);

        if (item == null) {
            Logger2.e("AdvancedAbstractAdapter", "onBind item null");
            return;
        }

        int type = baseHolder.getItemViewType();
        key = item.key;

        // Content rows bind through the subclass only when a value is stored under their key.
        if (type != -42 && type != -41) {
            if (this.values.containsKey(key)) {
                Object value = this.values.get(key);
                // A Realm object that is no longer valid, because it was deleted or its realm
                // closed, is skipped so bindItem never reads it.
                if (value instanceof RealmObject && !((RealmObject) value).isValid()) {
                    String enLog = "Warning: Realm item not valid: %s";
                    String className = value.getClass().getSimpleName();
                    Logger2.e("AdvancedAbstractAdapter", enLog, className);
                } else {
                    // A failed cast inside the subclass's bindItem is caught and logged, and the
                    // row stays unbound.
                    try {
                        Object value_ = this.getItemValue(position);
                        this.bindItem(baseHolder, position, value_);
                    } catch (ClassCastException ex) {
                        String enLog = "onBind position[%d] for viewType[%d] not overridden";
                        Logger2.e("AdvancedAbstractAdapter", enLog, position, type);
                    }
                }
            } else {
                String enLog = "onBind position[%d] for viewType[%d] not overridden";
                Logger2.e("AdvancedAbstractAdapter", enLog, position, type);
            }
        } else {
            // Header rows take their View from headerViews; the cast holds because
            // onCreateViewHolder builds a ContainerViewHolder for both header types.
            View header = (View) this.headerViews.get(key);
            this.setHeaderView((ContainerViewHolder) baseHolder, position, header);
        }

        // Binding the last item requests the next page once per page key
        if (position == this.items.size() - 1
                && !TextUtils.isEmpty(this.nextKey)
                && this.loadMoreRef != null) {
            // The same key at the last row again means no newer page key has arrived since the
            // last request, so the loading row is removed instead of fetching twice.
            if (this.lastRequestedKey != null && this.lastRequestedKey.equals(this.nextKey)) {
                // Posted so the row is not removed and notified while RecyclerView is laying out.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        updateLoadingState(false);
                    }
                });
                return;
            }
            this.lastRequestedKey = this.nextKey;

            String enLog = "fetchMore: %s";
            Logger2.log("AdvancedAbstractAdapter", enLog, 0, false, this.lastRequestedKey);

            // The fragment is held weakly; if it is gone the key is still recorded and no request
            // is made.
            FragmentRef fragmentRef = (FragmentRef) this.loadMoreRef.get();
            if (fragmentRef != null) {
                fragmentRef.fragment.fetchImages(this.nextKey);
            }
        }
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        RecyclerView parent = (RecyclerView) group;
        BaseViewHolder baseHolder;
        switch (viewType) {
            case -42:
                baseHolder = this.createHeaderHolder(parent);
                break;
            // The fetching row gets a fixed height from a dimension resource instead of wrapping
            // its content.
            case -41:
                baseHolder = this.createHeaderHolder(parent);
                View view = baseHolder.itemView;
                ViewGroup.LayoutParams params = view.getLayoutParams();
                Resources res = parent.getResources();
                params.height = res.getDimensionPixelSize(R.dimen.contest_progress_view_height);
                view.setLayoutParams(params);
                break;
            default:
                baseHolder = this.createItemHolder(parent, viewType);
                break;
        }

        // A null holder from the subclass falls back to an empty View, so a holder is always
        // returned.
        if (baseHolder != null) {
            return baseHolder;
        }

        Context context = parent.getContext();
        View view = new View(context);
        return new EmptyViewHolder(view);
    }

    public final void addItem(Object item, String key) {
        // Integer.MIN_VALUE is neither header type, so the row binds through bindItem and takes
        // one cell.
        int position = this.items.size();
        this.insertItem(position, key, item, Integer.MIN_VALUE);
    }

    public final boolean insertItem(int position, String key, Object item, int type) {
        // The value is stored before the duplicate check, so a repeated key updates the existing
        // row's data in place, keeping its position and type, and returns false. position must lie
        // between 0 and the row count, as ArrayList.add requires.
        this.values.put(key, item);
        AdapterItem adapterItem = new AdapterItem(key, type, false);

        if (this.keys.contains(key)) {
            return false;
        }

        this.items.add(position, adapterItem);
        this.keys.add(key);
        return true;
    }

    public final void insertHeader(int position, View headerView, String key, int type) {
        // Header rows are marked sticky, so clearItems keeps them and clearHeaders removes them; a
        // repeated key keeps the first View.
        AdapterItem item = new AdapterItem(key, type, true);

        if (this.keys.contains(key)) {
            return;
        }

        this.items.add(position, item);
        this.keys.add(key);
        this.headerViews.put(key, headerView);
    }

    public final void addHeader(View headerView, int position) {
        // Keyed the way removeView expects and typed -42, so the header spans the full line.
        String key = String.valueOf(headerView.hashCode());
        this.insertHeader(position, headerView, key, -42);
    }

    /** Replaces the items with the given participants, each under its key. */
    public final void setData(java.util.List<? extends com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData> data) {
        // Header rows survive the clear; a repeated participant key keeps the first row's position
        // but the later value.
        clearItems();
        if (data != null) {
            for (com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData participant : data) {
                addItem(participant, participant.getKey());
            }
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        // Removes every non-sticky row and all values and resets nextKey, which stops paging until
        // a new key is set; selections and ids are kept. RecyclerView is not notified here;
        // setData does that.
        this.nextKey = null;
        Iterator iterator = this.items.iterator();

        while (iterator.hasNext()) {
            AdapterItem temp = (AdapterItem) iterator.next();
            AdapterItem item = temp;
            if (!item.sticky) {
                String key = item.key;
                this.getKeyId(key);
                this.keys.remove(key);
                iterator.remove();
            }
        }

        this.values.clear();
        Runnable callback = this.changeListener;
        if (callback != null) {
            callback.run();
        }
    }

    public final void clearHeaders() {
        // This loop also drops the loading row, since setLoading adds it through insertHeader as a
        // sticky row.
        Iterator iterator = this.items.iterator();
        while (iterator.hasNext()) {
            AdapterItem temp = (AdapterItem) iterator.next();
            AdapterItem item = temp;
            if (item.sticky) {
                String key = item.key;
                this.keys.remove(key);
                iterator.remove();
            }
        }

        this.headerViews.clear();
        View header = this.headerView;
        if (header != null) {
            removeView(header);
        }

        Runnable callback = this.changeListener;
        if (callback != null) {
            callback.run();
        }
    }


    // Random non-negative id, drawn again if already in use
    public final long generateId() {
        // containsValue is a linear scan over every assigned id; with the sign bit masked off, no
        // id can equal -1, the value getItemId returns when there are no rows.
        long id = UUID.randomUUID().getMostSignificantBits() & 0x7FFFFFFFFFFFFFFFL;
        Long key = id;
        if (this.itemIds.containsValue(key)) {
            return this.generateId();
        }
        return key;
    }

    public final AdapterItem getItem(int position) {
        AdapterItem item;
        // Wraps positions modulo the row count, so position 7 with 5 rows gives row 2; no rows
        // gives null.
        if (this.items.size() <= 0) {
            item = null;
        } else {
            item = (AdapterItem) this.items.get(position % this.items.size());
        }
        return item;
    }

    public final AdapterItem findItem(String key) {
        // Unknown keys return at once through the key set; known keys cost a linear scan of items.
        if (!this.keys.contains(key)) {
            return null;
        }

        for (Object temp : this.items) {
            AdapterItem item_ = (AdapterItem) temp;
            if (Objects.equals(item_.key, key)) {
                return item_;
            }
        }
        return null;
    }

    public int getSpanSize(int pos) {
        // The grid has 10000 spans: a -42 row takes all of them and any other row 10000/spanCount.
        // Example: spanCount 3 gives 3333 per cell, three cells per line.
        int spam = this.getItemViewType(pos) != -42 ? this.spanCount : 1;
        return 10000 / spam;
    }

    public final Object getItemValue(int position) {
        AdapterItem item = this.getItem(position);
        // Null for header rows, which have no stored value, and when there are no rows.
        Object obj = item == null ? null : this.values.get(item.key);
        return obj != null ? obj : null;
    }

    public final long getKeyId(String key) {
        // Ids are assigned lazily and both maps are written together, so accept can map an id back
        // to its key.
        Long id = (Long) this.itemIds.get(key);
        if (id == null) {
            id = this.generateId();
            this.itemIds.put(key, id);
            this.idToKey.put(id, key);
        }
        return id;
    }

    /** Called by subclass constructors once their own fields are set: rows keep stable ids. */
    public final void initAdapter() {
        setHasStableIds(true);
    }

    public abstract BaseViewHolder createItemHolder(RecyclerView parent, int viewType);

    public abstract void bindItem(BaseViewHolder holder, int position, Object item);

    public final GridLayoutManager createGridLayoutManager(int spanCount) {
        // The column count given here replaces the resource value; span sizes are computed against
        // 10000 spans, so any column count divides a line almost evenly.
        this.spanCount = spanCount;
        GridLayoutManager manager = new GridLayoutManager(BelsatroSdk.getContext(), 10000);
        manager.setSpanSizeLookup(this.spanLookup);
        return manager;
    }
}
