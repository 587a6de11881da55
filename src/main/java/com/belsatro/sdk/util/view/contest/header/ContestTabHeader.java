/*
 * Keeps a row of image-button tabs in which exactly one, tracked by its view id, is marked as
 * selected. addTab registers each button by its id, routes its clicks through a ClickDispatcher,
 * and selects the first button added. selectTab tints and activates only the chosen button. When
 * the selection really changes and a listener is set, it also refreshes the contest widget reached
 * through that listener.
 */
package com.belsatro.sdk.util.view.contest.header;

import app.contest.vote.ContestParticipantWidgetBinder;

import landedor.ContestTabListener;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.contest.ContestParticipantWidget;

import java.util.HashMap;
import java.util.Map;

import app.ui2.ClickDispatcher;

public class ContestTabHeader extends LinearLayout {

    public static final int FIRST_TAB = 0;

    public ContestTabListener listener;
    /**
     * Keyed by view id, so a second button with the same id replaces the first and only the newer
     * one is tinted.
     */
    public final HashMap<Integer, ImageButton> buttons = new HashMap<>();
    public int selectedId = -1;
    public int selectedColor = Color.GREEN;
    public int unselectedColor = Color.LTGRAY;

    public ContestTabHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public final void addTab(ImageButton button) {
        button.setOnClickListener(new ClickDispatcher(this, 29));
        buttons.put(button.getId(), button);
        // True right after the first button goes into an empty map (size 1), so the first tab
        // starts out selected.
        if (buttons.size() <=1) {
            selectTab(button.getId());
        }
    }

    public final void selectTab(int tabId) {
        // When the same tab is picked again, every button is still re-tinted but the widget is not
        // asked to refresh.
        boolean refresh = tabId == selectedId;
        selectedId = tabId;
        for (Map.Entry<Integer, ImageButton> entry : buttons.entrySet()) {
            ImageButton button = entry.getValue();
            int color = button.getId() == tabId ? selectedColor : unselectedColor;
            button.setActivated(button.getId() == tabId);
            BelsatroUtil.image(button).changeIconTint(true, color);
        }
        if (listener != null && !refresh) {
            // The listener must be a ContestParticipantWidgetBinder; any other implementation
            // fails with a ClassCastException here.
            ContestParticipantWidget widget = ((ContestParticipantWidgetBinder) listener).widget;
            widget.updateContent();
            widget.tabLayout.updateContentVisibility();
        }
    }

    public int getSelectedId() {
        return selectedId;
    }


}
