/*
 * Makes a ViewPager2 usable with accessibility services. Callers need attachToRecyclerView to run
 * before registerAdapter, because it creates the adapterObserver that registerAdapter registers,
 * and it also hides the inner RecyclerView so the pager itself is what accessibility sees.
 * updatePageActions rebuilds the page-left/right/up/down actions from the current item, item
 * count, orientation and layout direction, and sends them to forwardAction or backwardAction.
 * initNodeInfo and initItemInfo describe the pager as a grid with a single row or column, and
 * performPageAction moves one page for the standard scroll actions.
 */
package app.viewpager;

import accessibility.AccessibilityProvider;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import commands.IndexedCommand;

import app.core2.CompositeHandler;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;


import app.insets.ViewCompatState;

import java.util.WeakHashMap;

public final class PagerAccessibilityDelegate extends AccessibilityProvider {
    public final ViewPager2 pager;
    public final CompositeHandler forwardAction;
    public final IndexedCommand backwardAction;
    public AdapterChangeObserver adapterObserver;

    public PagerAccessibilityDelegate(ViewPager2 pager)
    {
        super(pager);
        forwardAction = new CompositeHandler(this);
        backwardAction = new IndexedCommand(this, 11);
        this.pager = pager;
    }

    public final void updatePageActions() {
        int itemCount;
        View host = pager;
        int actionId = android.R.id.accessibilityActionPageLeft;
        // All four page actions are removed before any are added, so no stale action survives a
        // change of position, orientation or direction.
        ViewCompat.removeAccessibilityAction(host, actionId);
        int actionId2 = android.R.id.accessibilityActionPageRight;
        ViewCompat.removeAccessibilityAction(host, actionId2);
        int actionId3 = android.R.id.accessibilityActionPageUp;
        ViewCompat.removeAccessibilityAction(host, actionId3);
        int actionId4 = android.R.id.accessibilityActionPageDown;
        ViewCompat.removeAccessibilityAction(host, actionId4);

        // No adapter, an empty adapter, or user input disabled means no page actions
        // are offered.
        if (pager.getAdapter() == null) {
            return;
        }
        // itemCount is assigned inside the check and reused below for the last-page tests.
        if (((itemCount = pager.getAdapter().getItemCount()) == 0)) {
            return;
        }
        if (!pager.isUserInputEnabled()) {
            return;
        }

        if (pager.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL) {
            // In right-to-left layouts the left/right page actions swap direction
            boolean isRtl = pager.getLayoutDirection() == 1;
            int actionIdForward = isRtl ? android.R.id.accessibilityActionPageLeft : android.R.id.accessibilityActionPageRight;
            int actionIdBackward = isRtl ? android.R.id.accessibilityActionPageRight : android.R.id.accessibilityActionPageLeft;
            // Forward is offered only before the last page: with 5 items and current item 4, none
            // is added.
            if (pager.getCurrentItem() < itemCount - 1) {
                ViewCompat.replaceAccessibilityAction(host, new AccessibilityActionCompat(actionIdForward, null), null, (view, arguments) -> forwardAction.autoScrollNext(view));
            }
            if (pager.getCurrentItem() > 0) {
                ViewCompat.replaceAccessibilityAction(host, new AccessibilityActionCompat(actionIdBackward, null), null, (view, arguments) -> backwardAction.autoScrollNext(view));
            }
        } else {
            // Vertical pagers use page down for forward and page up for backward, regardless of
            // layout direction.
            if (pager.getCurrentItem() < itemCount - 1) {
                ViewCompat.replaceAccessibilityAction(host, new AccessibilityActionCompat(actionId4, null), null, (view, arguments) -> forwardAction.autoScrollNext(view));
            }
            if (pager.getCurrentItem() > 0) {
                ViewCompat.replaceAccessibilityAction(host, new AccessibilityActionCompat(actionId3, null), null, (view, arguments) -> backwardAction.autoScrollNext(view));
            }
        }
    }

    /**
     * Refreshes the actions, then registers adapterObserver, which is null until
     * attachToRecyclerView has run.
     */
    public final void registerAdapter(RecyclerView.Adapter adapter)
    {
        updatePageActions();

        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
    }

    public final void unregisterAdapter(RecyclerView.Adapter adapter)
    {
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(adapterObserver);
        }
    }

    public final void attachToRecyclerView(RecyclerView recyclerView)
    {
        View host = recyclerView;
        WeakHashMap tagMap = ViewCompatState.tags;
        // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so the inner RecyclerView is hidden and the pager
        // speaks for it.
        ViewCompat.setImportantForAccessibility(host, 2);
        adapterObserver = new AdapterChangeObserver(this, 1);
        View viewPager = pager;
        // Only an automatic (0) setting on the pager is raised to yes (1); an explicit value is
        // kept.
        if (ViewCompat.getImportantForAccessibility(viewPager) == 0) {
            ViewCompat.setImportantForAccessibility(viewPager, 1);
        }
    }

    public final void initNodeInfo(AccessibilityNodeInfo info)
    {
        // Vertical pagers report N rows by 1 column, horizontal ones 1 row by N columns; for
        // example, 3 horizontal pages give 1 by 3, and with no adapter it is 0 by 0.
        int rowCount = 0;
        int columnCount = 0;
        ViewPager2 viewPager2 = pager;
        if (viewPager2.getAdapter() != null) {
            if (viewPager2.getOrientation() == ViewPager2.ORIENTATION_VERTICAL) {
                rowCount = viewPager2.getAdapter().getItemCount();
                columnCount = 1;
            } else {
                columnCount = viewPager2.getAdapter().getItemCount();
                rowCount = 1;
            }
        }

        AccessibilityNodeInfo.CollectionInfo collectionInfo =
                AccessibilityNodeInfo.CollectionInfo.obtain(
                        rowCount,
                        columnCount,
                        false,
                        AccessibilityNodeInfo.CollectionInfo.SELECTION_MODE_NONE
                );
        info.setCollectionInfo(collectionInfo);

        RecyclerView.Adapter adapter = viewPager2.getAdapter();
        if (adapter == null) return;

        int itemCount = adapter.getItemCount();
        if (itemCount == 0) return;
        if (!viewPager2.isUserInputEnabled()) return;

        // 8192 is ACTION_SCROLL_BACKWARD and 4096 is ACTION_SCROLL_FORWARD, offered under the same
        // first- and last-page bounds as updatePageActions.
        if (viewPager2.getCurrentItem() > 0) {
            info.addAction(8192);
        }
        if (viewPager2.getCurrentItem() < itemCount - 1) {
            info.addAction(4096);
        }
        // Reached only with an adapter that has items and user input enabled, so an empty or
        // locked pager is not marked scrollable.
        info.setScrollable(true);
    }

    public final void initItemInfo(View view, AccessibilityNodeInfoCompat compat)
    {
        int rowIndex = 0;
        // The view's layout position becomes its column index when horizontal or its row index
        // when vertical; the other index stays 0 and both spans are 1.
        int columnIndex = 0;
        ViewPager2 viewPager2 = pager;
        if (viewPager2.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL) {
            columnIndex = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        } else if (viewPager2.getOrientation() == ViewPager2.ORIENTATION_VERTICAL) {
            rowIndex = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        }
        AccessibilityNodeInfo.CollectionItemInfo itemInfo = AccessibilityNodeInfo.CollectionItemInfo.obtain(
                rowIndex,
                1,
                columnIndex,
                1,
                false,
                false
        );
        compat.unwrap().setCollectionItemInfo(itemInfo);
    }

    public final void performPageAction(int action, Bundle arguments) {
        // Any action other than the two scroll actions throws IllegalStateException.
        if (!((action == 8192) || (action == 4096))) {
            throw new IllegalStateException();
        }

        ViewPager2 viewPager2 = pager;
        // Backward targets the current item minus one, forward plus one: from item 2, backward
        // goes to 1 and forward to 3.
        int itemIndex = action == 8192 ?
                viewPager2.getCurrentItem() - 1 : viewPager2.getCurrentItem() + 1;
        // When user input is disabled the request is ignored silently.
        if (viewPager2.isUserInputEnabled()) {
            viewPager2.setCurrentItem(itemIndex, true);
        }
    }

    public final void initEvent(AccessibilityEvent event) {
        // The event is reported as coming from the pager with ViewPager's class name, not from the
        // inner RecyclerView.
        event.setSource(pager);
        event.setClassName("androidx.viewpager.widget.ViewPager");
    }
}
