package com.draratro.snei.mu.phone.startup.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Welcome screen view.
 */
public class WelcomeScreenView extends LinearLayout {
    
    /**
     * Constructs the Welcome screen view
     */
    protected WelcomeScreenView(Context context) {
        // Adds no children or attributes; this is an empty LinearLayout.
        super(context);
    }
    
}
