/*
 * A vertical, centered LinearLayout that inflates the purchase button layout into itself and
 * exposes its plan texts, prices, buy button, message and view-all views as public fields for
 * callers to fill in. Any field whose id is missing from the inflated layout stays null.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;

public class PurchaseButtonLayout extends LinearLayout {

    private Context context = null;

    public TextView planText = null;
    public TextView planPrice = null;
    public TextView planPriceSecond = null;
    public Button buyNowButton = null;
    public TextView ftMessageText = null;
    public TextView viewAllText = null;

    public PurchaseButtonLayout(final Context context) {

        super(context);

        this.context = context;
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER);
        // A weight sum of 1.0 lets child weights in the inflated layout be treated as fractions of
        // this layout's size.
        this.setWeightSum(1.0f);

        final LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this view itself, so the background below goes
        // on this layout and the lookups search the children just added.
        final View layout = inflater.inflate(R.layout.purchase_button_layout, this, true);

        if (layout != null) {

            layout.setBackgroundResource(R.drawable.table_plain_ico);

            // get reference
            planText = (TextView)layout.findViewById(R.id.subscription_plan_text);
            // Each lookup returns null when its id is absent, which leaves the matching public
            // field null.
            planPrice = (TextView)layout.findViewById(R.id.subscription_plan_price);
            planPriceSecond = (TextView)layout.findViewById(R.id.subscription_plan_price_2);
            buyNowButton = (Button)layout.findViewById(R.id.buy_now_button);
            ftMessageText = (TextView)layout.findViewById(R.id.ft_message_text);
            viewAllText = (TextView)layout.findViewById(R.id.view_all);
        }
    }
}
