/*
 * Accessibility delegate whose behaviour is chosen by kind, with target cast to the matching type
 * in each branch. c fills accessibility events, d fills node info and g performs actions. Kinds
 * without their own branch use the superclass behaviour or only the base node info. For the pager,
 * the page count is 1 plus 1 when the adapter uses an empty first page, and scroll actions move
 * currentItem by one page.
 */
package app.pager;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

import app.auth.ui.ContentPagerAdapter;

import o7.k_2;
import o7.m_2;

// kind: 0 pager, 1 toggle group button, 2 checkable image button, 3 navigation menu item, otherwise dismissible view
public final class ViewAccessibilityDelegate extends u0.c_2 {
    /**
     * Selects the branch in c, d and g. target must be of the type that branch casts to, or a
     * ClassCastException follows.
     */
    public final int kind;
    public final Object target;

    public ViewAccessibilityDelegate(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void c(View view, AccessibilityEvent event) {
        int kind = this.kind;
        Object target = this.target;
        switch(kind) {
            case 0:
                super.c(view, event);
                event.setClassName(PagerRecycler.class.getName());
                ObservableAdapter adapter = ((PagerRecycler) target).adapter;
                // The pager is scrollable only with more than one page. The count is 1, plus 1
                // when useEmptyFirstPage is true, so true gives 2 > 1 and false gives 1.
                event.setScrollable(adapter != null && (((ContentPagerAdapter) adapter).useEmptyFirstPage ? 1 : 0) + 1 > 1);
                // 4096 is TYPE_VIEW_SCROLLED. Such events report the page count and give the
                // current item as both the from and to index.
                if (event.getEventType() == 4096) {
                    PagerRecycler pager = (PagerRecycler) target;
                    ObservableAdapter pagerAdapter = pager.adapter;
                    if (pagerAdapter != null) {
                        event.setItemCount((((ContentPagerAdapter) pagerAdapter).useEmptyFirstPage ? 1 : 0) + 1);
                        event.setFromIndex(pager.currentItem);
                        event.setToIndex(pager.currentItem);
                    }
                }
                break;
            case 2:
                super.c(view, event);
                event.setChecked(((CheckableImageButton) target).d);
                break;
            default:
                super.c(view, event);
        }

    }

    @Override
    public final void d(View view, v0.h_2 nodeInfo) {
        View.AccessibilityDelegate delegate = a;
        AccessibilityNodeInfo info = nodeInfo.a;
        int kind = this.kind;
        Object target = this.target;
        switch(kind) {
            case 0:
                delegate.onInitializeAccessibilityNodeInfo(view, info);
                nodeInfo.g(PagerRecycler.class.getName());
                ObservableAdapter adapter = ((PagerRecycler) target).adapter;
                nodeInfo.i(adapter != null && (((ContentPagerAdapter) adapter).useEmptyFirstPage ? 1 : 0) + 1 > 1);
                PagerRecycler pager = (PagerRecycler) target;
                // 4096 and 8192 are ACTION_SCROLL_FORWARD and ACTION_SCROLL_BACKWARD, offered only
                // when the pager can scroll right or left respectively.
                if (pager.canScrollHorizontally(1)) {
                    nodeInfo.a(4096);
                }

                if (pager.canScrollHorizontally(-1)) {
                    nodeInfo.a(8192);
                }
                break;
            case 1:
                delegate.onInitializeAccessibilityNodeInfo(view, info);
                MaterialButtonToggleGroup group = (MaterialButtonToggleGroup) target;
                int groupConstant = MaterialButtonToggleGroup.h0;
                int index;
                // The column index counts earlier MaterialButton children for which group.c
                // returns true. For example, with children A, B and C and c true for A and B, C
                // gets column 2.
                if (view instanceof MaterialButton) {
                    index = 0;
                    for (int child = 0; child < group.getChildCount(); ++child) {
                        if (group.getChildAt(child) == view) {
                            info.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(0, 1, index, 1, false, ((MaterialButton) view).l0));
                            return;
                        }

                        if (group.getChildAt(child) instanceof MaterialButton && group.c(child)) {
                            ++index;
                        }
                    }
                }

                // Reached when the view is not found among the group's children, which reports
                // column -1.
                index = -1;
                info.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(0, 1, index, 1, false, ((MaterialButton) view).l0));
                break;
            case 2:
                delegate.onInitializeAccessibilityNodeInfo(view, info);
                CheckableImageButton button = (CheckableImageButton) target;
                info.setCheckable(button.e);
                info.setChecked(button.d);
                break;
            case 3:
                delegate.onInitializeAccessibilityNodeInfo(view, info);
                info.setCheckable(((NavigationMenuItemView) target).u0_3);
                break;
            default:
                delegate.onInitializeAccessibilityNodeInfo(view, info);
                // 1048576 is ACTION_DISMISS, so the node offers dismissal and is marked
                // dismissable.
                nodeInfo.a(1048576);
                info.setDismissable(true);
        }

    }

    @Override
    public final boolean g(View view, int action, Bundle arguments) {
        int kind = this.kind;
        Object target = this.target;
        boolean handled = true;
        switch(kind) {
            case 0:
                // The superclass gets the action first. Only unhandled forward or backward scrolls
                // move the pager one page, and anything else returns false.
                if (!super.g(view, action, arguments)) {
                    if (action != 4096) {
                        if (action == 8192) {
                            PagerRecycler pager = (PagerRecycler) target;
                            if (pager.canScrollHorizontally(-1)) {
                                pager.setCurrentItem(pager.currentItem - 1);
                                return handled;
                            }
                        }
                    } else {
                        PagerRecycler pager = (PagerRecycler) target;
                        if (pager.canScrollHorizontally(1)) {
                            pager.setCurrentItem(pager.currentItem + 1);
                            return handled;
                        }
                    }

                    handled = false;
                }

                return handled;
            case 4:
                // Only kind 4 handles the dismiss action itself, passing it to the target; other
                // actions go to the superclass.
                if (action == 1048576) {
                    k_2 dismissible = (k_2) target;
                    ((m_2) dismissible).a(3);
                } else {
                    handled = super.g(view, action, arguments);
                }

                return handled;
            default:
                return super.g(view, action, arguments);
        }
    }
}
