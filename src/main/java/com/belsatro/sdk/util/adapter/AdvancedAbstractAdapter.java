/*
 * Base RecyclerView adapter that keeps one ordered list of entries, each a header View or a row
 * item, keyed by a long ID that is also the stable item ID. Entries are added through add and
 * addHeader and taken out through remove or the clear methods, which keep the list, a
 * duplicate-rejecting ID set and separate header and row maps in step. Binding dispatches on view
 * type to header or row hooks. Binding the last entry while a next token is set asks the
 * fetch-more listener for another page, with a loading header shown meanwhile. Selection is a set
 * of IDs with an optional limit.
 */
package com.belsatro.sdk.util.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import logging.Logger2;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.RealmObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AdvancedAbstractAdapter<I, IVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements MultiSelectListener {

    private static final String TAG = "AdvancedAbstractAdapter";
    /**
     * Span count given to the GridLayoutManager; a tile's span is this divided by columnCount, so
     * many column counts fit without changing the manager.
     */
    protected final int MAX_COLUMN_COUNT = 10000;
    /**
     * Default type for rows added without a custom type; it equals Integer.MIN_VALUE, the value
     * the plain add overloads pass.
     */
    protected static final int VIEW_TYPE_ITEM_ROW = Integer.MIN_VALUE;
    /**
     * Header types; the small one gets its height set to grid_image_height in onCreateViewHolder
     * so it matches a grid tile.
     */
    protected static final int VIEW_TYPE_HEADER_LARGE = -42;
    protected static final int VIEW_TYPE_HEADER_SMALL = -41;

    @NonNull
    private final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return getColumnSize(position);
        }
    };

    /**
     * Weak so the adapter does not keep the Activity alive; the no-arg constructor stores an empty
     * reference, so getActivity then returns null.
     */
    protected final WeakReference<Activity> weakActivity;
    /**
     * IDs of selected entries, changed only by onItemSelected and read by isSelected and
     * getSelected.
     */
    protected final Set<Long> selected = new HashSet<>();
    private MultiSelectListener selectListener;

    protected WeakReference<OnFetchMoreListener> fetchMoreListener;
    /**
     * Display order of all entries; adapter positions index into it modulo its size.
     */
    private final List<AdapterItem> list = new ArrayList<>();
    /**
     * IDs present in list, used to reject duplicates and to answer ID lookups before scanning the
     * list.
     */
    private final Set<Long> idSet = new HashSet<>();
    /**
     * Header Views by header ID; a header added without a custom ID is keyed by its View's
     * hashCode.
     */
    private final Map<Long, View> headerMap = new HashMap<>();
    private final Map<Long, I> rowMap = new HashMap<>();

    protected String nextToken = null;
    /**
     * Token last passed to onFetchMore; seeing it again when the last entry binds is taken as no
     * new page, and the loading header is removed instead of fetching again.
     */
    private String previousNextToken = null;

    /**
     * The loading header View while one is shown, otherwise null, which is what isLoading reports.
     */
    protected View loadingHeader;

    /**
     * Null or a non-positive value means no limit; 1 makes each selection replace the previous
     * one.
     */
    private Integer maxSelectCount = null;
    private boolean deSelectAllowed = true;

    protected boolean isSelectMultipleAllowed = true;

    /**
     * Tiles per grid row; read from resources in the constructors and overwritten by
     * getGridLayoutManager and setColumnCount.
     */
    protected int columnCount;

    public AdvancedAbstractAdapter() {
        super();
        this.columnCount = BelsatroSettings.getContext().getResources().getInteger(R.integer.belsatro_grid_column_count);
        // Stable IDs come from getItemId, which returns each entry's ID; idSet keeps those IDs
        // unique.
        this.setHasStableIds(true);
        this.weakActivity = new WeakReference<>(null);
    }

    public AdvancedAbstractAdapter(@NonNull  final Activity activity) {
        super();
        this.columnCount = activity.getResources().getInteger(R.integer.belsatro_grid_column_count);
        this.setHasStableIds(true);
        this.weakActivity = new WeakReference<>(activity);
    }

    /** Override to bind the RecyclerHolder
     *  @param iVhHolder    row holder to use
     *  @param itemPosition the index of the item in the list
     *  @param item the item itself
     */
    protected abstract void onBindRowHolder(@NonNull IVH iVhHolder, int itemPosition, @Nullable I item);

    /**
     * Fallback for entries without a row item, or whose holder the row override rejects with a
     * ClassCastException; it only logs a warning unless overridden.
     */
    protected void onBind(@NonNull RecyclerView.ViewHolder holder, int itemPosition, int itemViewType) {
        Logger2.w(TAG, "onBind position[%d] for viewType[%d] not overridden", itemPosition, itemViewType);
    }

    /** Override to create your own recycler view holder.
     *  Return null to get an empty holder.
     *  @param viewGroup the view container
     *  @param viewType the type of view
     */
    @Nullable
    protected abstract IVH onCreateHolder(@NonNull ViewGroup viewGroup, int viewType);

    /** Override to create your own header holder
     * @param viewGroup the view container
     **/
    @Nullable
    protected EmptyHeaderViewHolder onCreateHeaderHolder(@NonNull ViewGroup viewGroup) {
        return new EmptyHeaderViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.basic_recycler_header_row, viewGroup, false));
    }

    protected void onBindHeaderVH(@NonNull EmptyHeaderViewHolder viewHolder, int itemPosition, @Nullable View header) {
        viewHolder.setView(header);
    }

    /** Override to create your desired Loading header **/
    @NonNull
    protected View onCreateLoadingHeader() {
        ProgressBar pb;
        // Inflated with no parent because it is later added as a header View and moved into a
        // holder by EmptyHeaderViewHolder.setView.
        final View v = LayoutInflater.from(BelsatroSettings.getContext()).inflate(R.layout.load_more_row, null, false);
        pb = v.findViewById(R.id.load_more_row_spinner);
        BelsatroUtil.color().setupSpinnerColorResource(pb, R.color.belsatro_primary);
        return v;
    }

    /** Override to create your desired small Loading header **/
    @NonNull
    protected View onCreateSmallLoadingHeader() {
        ProgressBar pb;
        // Same layout as the large loading header; the small look comes from the
        // VIEW_TYPE_HEADER_SMALL height applied when its holder is created.
        final View v = LayoutInflater.from(BelsatroSettings.getContext()).inflate(R.layout.load_more_row, null, false);
        pb = v.findViewById(R.id.load_more_row_spinner);
        BelsatroUtil.color().setupSpinnerColorResource(pb, R.color.belsatro_primary);
        return v;
    }

    /**
     * Blank placeholder returned when a create hook yields null, since onCreateViewHolder must
     * return a holder.
     */
    private static final class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(@NonNull Context context) {
            super(new View(context));
        }
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case VIEW_TYPE_HEADER_SMALL:
                vh = onCreateHeaderHolder(viewGroup);
                // A small header's height is fixed to the grid_image_height dimension so it lines
                // up with image tiles in the same row.
                ViewGroup.LayoutParams params = vh.itemView.getLayoutParams();
                params.height = viewGroup.getResources().getDimensionPixelSize(R.dimen.grid_image_height);
                // may want to add an option to choose image size
                vh.itemView.setLayoutParams(params);
                break;
            case VIEW_TYPE_HEADER_LARGE:
                vh = onCreateHeaderHolder(viewGroup);
                break;
            default:
                vh = onCreateHolder(viewGroup, viewType);
                break;
        }
        return vh != null ? vh : new EmptyViewHolder(viewGroup.getContext());
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                       int position) {
        // Positions wrap modulo the entry count; the wrapped index is what the bind hooks receive.
        final int pos = position % getRealItemCount();
        final AdapterItem item = getAdapterItem(pos);
        final int viewType = holder.getItemViewType();
        switch (viewType) {
            case VIEW_TYPE_HEADER_LARGE:
            case VIEW_TYPE_HEADER_SMALL:
                onBindHeaderVH((EmptyHeaderViewHolder) holder, pos, getHeader(item.getID()));
                break;
            default:
                // Entries with a row item bind through onBindRowHolder; entries without one, such
                // as headers added with a custom type, go to onBind.
                if (rowMap.containsKey(item.getID())) {
                    I treeItem = get(item);
                    // A Realm object that is no longer valid is logged and its holder left unbound
                    // rather than read.
                    if (treeItem instanceof RealmObject && !((RealmObject) treeItem).isValid()) {
                        Logger2.w(TAG, "Warning: Realm item not valid: %s",
                                treeItem.getClass().getSimpleName());
                    } else {
                        // IVH is erased to RecyclerView.ViewHolder, so this cast checks nothing; a
                        // holder of another class fails when the subclass override receives it,
                        // and that ClassCastException sends the holder to onBind.
                        try {
                            onBindRowHolder((IVH)holder, pos, getItem(pos));
                        } catch (ClassCastException ce) {
                            /* Holder is not of the row holder type **/
                            onBind(holder, pos, viewType);
                        }
                    }
                } else {
                    onBind(holder, pos, viewType);
                }
                break;
        }
        // Binding the final entry triggers paging only when a non-empty token and a listener are
        // both set.
        if (pos == list.size() - 1 && !TextUtils.isEmpty(nextToken) && fetchMoreListener != null) {
            if (previousNextToken != null && previousNextToken.equals(nextToken)) {
                // Posted so the header is not removed and notified while RecyclerView is laying out.
                new Handler(Looper.getMainLooper()).post(() -> setLoading(false));
                return;
            }
            // Recorded before the callback so a later bind of the last entry with the same token
            // is treated as a repeat.
            previousNextToken = nextToken;
            Logger2.d(TAG, "fetchMore: %s", previousNextToken);
            // The listener is held weakly; if it has been collected, nothing is requested.
            OnFetchMoreListener listener = fetchMoreListener.get();
            if (listener != null) {
                listener.onFetchMore(nextToken);
            }
        }
    }

    /** Get Adapter item from adapter index. Adapter indexes need to be corrected for list size. **/
    public final AdapterItem getAdapterItem(int position) {
        // With 5 entries, position 7 maps to index 2.
        position = position % getRealItemCount();
        return list.get(position);
    }

    @Nullable
    protected Activity getActivity() {
        return this.weakActivity.get();
    }

    public final int getColumnCount() {
        return columnCount;
    }

    /** Override to specify the length of the column **/
    protected int getColumnSize(int position) {
        /** By default, large headers span the whole width **/
        return getItemViewType(position) == VIEW_TYPE_HEADER_LARGE
                ? MAX_COLUMN_COUNT : MAX_COLUMN_COUNT / columnCount;
    }

    public GridLayoutManager getGridLayoutManager(@NonNull Context context) {
        return getGridLayoutManager(context, columnCount);
    }

    @SuppressWarnings("WeakerAccess")
    public GridLayoutManager getGridLayoutManager(@NonNull Context context, int columnCount) {
        // 1 is RecyclerView's vertical orientation constant.
        return getGridLayoutManager(context, columnCount, 1);
    }

    public GridLayoutManager getGridLayoutManager(
            @NonNull Context context, int columnCount, int orientation) {
        // Stored so getColumnSize divides by the same count this manager is meant to show.
        this.columnCount = columnCount;
        // The span count is MAX_COLUMN_COUNT, not columnCount: with columnCount 3 each tile spans
        // 10000 / 3 = 3333, three tiles use 9999 and share a row, while a large header takes all
        // 10000 and sits alone.
        final GridLayoutManager layoutManager = new GridLayoutManager(context, MAX_COLUMN_COUNT, orientation, false);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        return layoutManager;
    }

    /**
     * Appends unless the ID is already present; list and idSet change together so later lookups
     * agree.
     */
    protected final boolean addItem(@NonNull final AdapterItem item) {
        if (idSet.contains(item.getID())) {
            Logger2.w(TAG, "Adapter already has item: %s", item.getID());
            return false;
        }
        list.add(item);
        idSet.add(item.getID());
        return true;
    }

    /**
     * An index outside 0..size makes list.add throw IndexOutOfBoundsException before idSet is
     * touched; after a valid insert idSet is rebuilt from every entry so it matches the list.
     */
    protected final boolean addItem(int position, @NonNull final AdapterItem item) {
        if (idSet.contains(item.getID())) {
            return false;
        }
        list.add(position, item);
        idSet.clear();
        for (int i = 0; i < list.size(); i++) {
            AdapterItem current = getAdapterItem(i);
            idSet.add(current.getID());
        }
        return true;
    }

    /** Remove an item
     * Used to remove rows by ID. Keep in mind, this only removes one item mapping to an ID.
     **/
    public boolean remove(long itemId) {
        // The ID set check avoids scanning the list for IDs that are not present.
        if (!idSet.contains(itemId)) {
            return false;
        }
        AdapterItem item = getAdapterItemForID(itemId);
        if (item == null) {
            Logger2.w(TAG, "No item found matching ID[%s]", Long.toString(itemId));
            return false;
        }
        // An entry is either a header or a row, so its ID is dropped from both maps; only one of
        // them holds it.
        headerMap.remove(itemId);
        rowMap.remove(itemId);
        idSet.remove(itemId);
        return list.remove(item);
    }

    /** Remove header from column
     * @return True if header was removed; False if view was not found.
     **/
    @SuppressWarnings("UnusedReturnValue")
    public final boolean removeHeader(@Nullable View view) {
        if (view == null) return false;
        // Looks the header up by its View's hashCode, so it finds headers added without a custom
        // ID or with that value as their ID.
        return remove(view.hashCode());
    }

    @SuppressWarnings("UnusedReturnValue")
    public final boolean removePosition(int position) {
        return remove(getAdapterItem(position).id);
    }

    /** Add item **/
    public boolean add(long itemID, @NonNull I item) {
        // Integer.MIN_VALUE is VIEW_TYPE_ITEM_ROW, so plain rows use the default row type.
        return add(itemID, item, Integer.MIN_VALUE);
    }

    /** Add item **/
    public final boolean add(int position, long itemID, @NonNull I item) {
        return add(position, itemID, item, Integer.MIN_VALUE);
    }

    /** Add item (Optional type) **/
    public final boolean add(long itemID, @NonNull I item, int customType) {
        // Appending means inserting at the current entry count.
        return add(getRealItemCount(), itemID, item, customType);
    }

    /** Add item with adapter position (Optional type) **/
    public final boolean add(int position, long itemID, @NonNull I item, int type) {
        // Should use position as the index
        if (addItem(position, new AdapterItem(itemID, type, false))) {
            // The row is stored only when the entry was accepted, so a duplicate ID keeps the
            // earlier item.
            rowMap.put(itemID, item);
            return true;
        }
        return false;
    }

    @Nullable
    protected I get(@NonNull AdapterItem item) {
        return rowMap.get(item.getID());
    }

    public I getItemForID(long itemID) {
        return rowMap.get(itemID);
    }

    public AdapterItem getAdapterItemForID(long itemID) {
        if (!idSet.contains(itemID)) {
            return null;
        }
        AdapterItem target = null;
        for (AdapterItem current : list) {
            // The first entry carrying the ID is returned.
            if ((long) current.getID() == itemID) {
                target = current;
                break;
            }
        }
        return target;
    }

    /** Get item using adapter position. Use #getAdapterItem to get AdapterItem from adapter position. **/
    @Nullable
    public I getItem(int adapterPosition) {
        // Returns null for header entries, which have no row item.
        return get(getAdapterItem(adapterPosition));
    }

    public final int getItemPosition(@NonNull AdapterItem item) {
        return list.indexOf(item);
    }

    @Override
    public final int getItemViewType(int position) {
        int pos = position % getRealItemCount();
        // Java's % keeps the sign of the position, so only a negative position lands outside the
        // list (for example -1 % 5 is -1); it is reported as a large header.
        if (pos < 0 || pos > list.size() - 1) return VIEW_TYPE_HEADER_LARGE;
        return getAdapterItem(pos).type;
    }

    @Override
    public int getItemCount() {
        return getRealItemCount();
    }

    public final int getRealItemCount() {
        return list.size();
    }

    @Override
    public final long getItemId(int position) {
        return getAdapterItem(position).getID();
    }

    /** Add header **/
    public void addHeader(@NonNull View header) {
        // The header ID is the View's hashCode, so removeHeader(view) can find it later and adding
        // the same View twice is rejected as a duplicate.
        addHeader(0, header, header.hashCode(), VIEW_TYPE_HEADER_LARGE);
    }

    /** Add header **/
    public void addSmallHeader(int position, @NonNull View header) {
        addHeader(position, header, header.hashCode(), VIEW_TYPE_HEADER_SMALL);
    }

    public void addHeader(int position, @NonNull View header) {
        addHeader(position, header, header.hashCode(), VIEW_TYPE_HEADER_LARGE);
    }

    /** Add header, enter a custom header ID **/
    public void addHeader(int position, @NonNull View header, long headerID) {
        addHeader(position, header, headerID, VIEW_TYPE_HEADER_LARGE);
    }

    /** Add header, enter a custom header ID and custom type (Optional) **/
    public void addHeader(int position, @NonNull View header, long headerID, int type) {
        // The View is stored only if the entry was accepted, so a duplicate ID keeps the first
        // header.
        if (addItem(position, new AdapterItem(headerID, type, true))) {
            headerMap.put(headerID, header);
        }
    }

    public View getHeader(long headerID) {
        return headerMap.get(headerID);
    }

    public final int getHeaderCount() {
        return headerMap.size();
    }

    public void setSelectListener(MultiSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public boolean onItemSelected(boolean isSelected, long itemID) {
        if (isSelected) {
            if (maxSelectCount != null) {
                if (maxSelectCount == 1) selected.clear();
                if (maxSelectCount > 0 && maxSelectCount <= selected.size()) return false;
            }
        }
        boolean previousState = selected.contains(itemID);
        if (isSelected) {
            selected.add(itemID);
        } else {
            // When deselection is disallowed the ID stays selected; the state is unchanged, so the
            // listener is not called, yet true is returned.
            if (this.deSelectAllowed) selected.remove(itemID);
        }
        if (selectListener != null) {
            boolean afterState = selected.contains(itemID);
            // The listener hears only calls that actually changed membership.
            if (afterState != previousState) {
                selectListener.onItemSelected(isSelected, itemID);
            }
        }
        return true;
    }

    public final void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public boolean isSelected(long itemId) {
        return selected.contains(itemId);
    }

    @NonNull
    public Set<I> getSelected() {
        // Selected IDs with no row item, such as headers or removed rows, are skipped.
        Set<I> selected = new HashSet<>();
        for (long id : this.selected) {
            I item = getItemForID(id);
            if (item != null) {
                selected.add(item);
            }
        }
        return selected;
    }

    public final int getRowCount() {
        return rowMap.size();
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
        // A non-null token with a listener shows the loading header at the end until binding the
        // last entry decides whether to fetch.
        if (nextToken != null && fetchMoreListener != null) {
            setLoading(true);
        }
    }

    public void setFetchMoreListener(OnFetchMoreListener listener) {
        // Only a weak reference is kept, so the caller must hold the listener strongly for paging
        // to keep working.
        this.fetchMoreListener = new WeakReference<>(listener);
    }

    public void setMaxSelectCount(Integer count) {
        this.maxSelectCount = count;
    }

    public void setDeSelectAllowed(boolean allowed) {
        this.deSelectAllowed = allowed;
    }

    public void setLoading(boolean isLoading) {
        // The loading header goes after all current entries.
        setLoading(getRealItemCount(), isLoading, false);
    }

    public void setLoading(int position, boolean isLoading) {
        setLoading(getRealItemCount(), isLoading, false);
    }

    public void setLoading(int position, boolean isLoading, boolean small) {
        if (!isLoading) {
            // removeHeader returns false for a null header, so hiding when nothing is shown skips
            // the notify.
            boolean removed = removeHeader(loadingHeader);
            if (removed) notifyDataSetChanged();
            Logger2.d(TAG, "isLoading remove header success: %s", removed);
            // Cleared so isLoading reports false and the next show inflates a new view.
            loadingHeader = null;
        } else {
            if (loadingHeader == null) {
                // An existing view is reused; small only picks which layout is inflated when a new
                // view is needed.
                loadingHeader = small ? onCreateSmallLoadingHeader() : onCreateLoadingHeader();
            }
            AdapterItem item = getAdapterItemForID(loadingHeader.hashCode());
            if (item != null) {
                int currentPosition = list.indexOf(item);
                if (currentPosition != position) {
                    boolean removed = remove(item.id);
                    if (removed) notifyItemRemoved(currentPosition);
                    // Removing an entry before the target shifts later entries down: a header at 2
                    // moving to 5 is reinserted at 4, after the same entries.
                    if (removed && currentPosition < position) position--;
                }
            }
            Logger2.d(TAG, "isLoading[%d]: %s", position, isLoading);
            addHeader(position, loadingHeader, loadingHeader.hashCode(),
                    small ? VIEW_TYPE_HEADER_SMALL : VIEW_TYPE_HEADER_LARGE);
            notifyItemInserted(position);
        }
    }

    public boolean isLoading() {
        return loadingHeader != null;
    }

    /** Remove all items that are not headers. **/
    public void clear() {
        // Dropping the token stops further paging; headers, including a loading header, stay, and
        // no notify method is called.
        nextToken = null;
        Iterator<AdapterItem> iterator = list.iterator();
        while (iterator.hasNext()) {
            AdapterItem next = iterator.next();
            if (!next.isHeader) {
                idSet.remove(next.getID());
                iterator.remove();
            }
        }
        rowMap.clear();
    }

    public void clearHeaders() {
        Iterator<AdapterItem> iterator = list.iterator();
        while (iterator.hasNext()) {
            AdapterItem next = iterator.next();
            if (next.isHeader) {
                idSet.remove(next.getID());
                iterator.remove();
            }
        }
        headerMap.clear();
        if (loadingHeader != null) {
            removeHeader(loadingHeader);
        }
    }

    public void clearType(int type) {
        Iterator<AdapterItem> iterator = list.iterator();
        while (iterator.hasNext()) {
            AdapterItem next = iterator.next();
            // Removes every entry of this type from the list and from both maps, headers and rows
            // alike.
            if (next.type == type) {
                idSet.remove(next.getID());
                headerMap.remove(next.getID());
                rowMap.remove(next.getID());
                iterator.remove();
            }
        }
        if (loadingHeader != null) {
            removeHeader(loadingHeader);
        }
    }

    /** Allow or disallow selecting multiple items. **/
    public void setSelectMultipleAllowed(boolean isSelectMultipleAllowed) {
        this.isSelectMultipleAllowed = isSelectMultipleAllowed;
        // Rebinds all entries so holders can read the new flag.
        notifyDataSetChanged();
    }

    public boolean isSelectMultipleAllowed() {
        return isSelectMultipleAllowed;
    }

    public interface OnAdvancedAdapterItemClick {
        /** Called when an item has been clicked **/
        void onItemClick(long itemId);
    }
}
