/*
 * A card that inflates a fixed popup layout into itself, keeps the title, title image,
 * description, action and button children as public fields, and offers setters that fill them.
 * Text setters pass their string through BelsatroUtil.text(...).html(...). Image setters set the
 * drawable and then make the image visible. Click listeners go to the action view rather than to
 * the card.
 */
package com.belsatro.sdk.util.view.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.engine.BelsatroUtil;

public class BelsatroPopupCardView extends CardView {

    public final TextView titleView;
    public final ImageView titleImage;
    public final TextView descriptionView;
    public final View actionView;
    public final TextView buttonText;
    public final ImageView buttonImage;

    public BelsatroPopupCardView(Context context, AttributeSet attrs) {
        super(context, attrs, -1);

        // attachToRoot is true, so the layout's views become children of this card and the
        // findViewById lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.belsatro_popup_card_layout, this, true);
        titleView = findViewById(R.id.titleView);
        titleImage = findViewById(R.id.titleImage);
        descriptionView = findViewById(R.id.descView);
        CardView buttonHolder = findViewById(R.id.buttonHolder);
        actionView = findViewById(R.id.actionView);
        buttonText = findViewById(R.id.buttonText);
        buttonImage = findViewById(R.id.buttonImage);
    }

    public void setButtonImage(int resId) {
        buttonImage.setImageResource(resId);
        buttonImage.setVisibility(VISIBLE);
    }

    public void setButtonText(String text) {
        BelsatroUtil.text(buttonText).html(text);
    }

    public void setDescription(String description) {
        BelsatroUtil.text(descriptionView).html(description);
    }

    /**
     * The card itself never receives the listener; only taps on the action view trigger it.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        actionView.setOnClickListener(l);
    }

    public void setTitle(String title) {
        BelsatroUtil.text(titleView).html(title);
    }

    public void setTitleImage(int resId) {
        titleImage.setImageResource(resId);
        titleImage.setVisibility(VISIBLE);
    }
}
