package com.draratro.snei.mu.phone.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ListView;

/**
 * List View that notifies a listener when the
 * D-pad moves the selection within the list.
 */
public class PlayerListView extends ListView {

    /** Refreshable instance to be called */
    private Refreshable keyFocusMovedListener;

    /**
     * @see android.widget.ListView
     */
    public PlayerListView(final Context context) {
        super(context);
    }

    /**
     * @see android.widget.ListView
     */
    public PlayerListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @see android.widget.ListView
     */
    public PlayerListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * When the list is focused, each movement of the
     * selector calls the refresher before the key is handled.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean returnValue = false;
        if (null == keyFocusMovedListener) {
            returnValue = super.onKeyDown(keyCode, event);
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // At the first row an up press cannot move the selection, so no refresh. With
                    // nothing selected the position is -1, so refresh still runs.
                    if (getSelectedItemPosition() != 0) {
                        keyFocusMovedListener.refresh();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // At the last row a down press cannot move further, so no refresh. For an
                    // empty list both sides are -1, so down never refreshes.
                    if (getSelectedItemPosition() != getCount() - 1) {
                        keyFocusMovedListener.refresh();
                    }
                    break;
                default:
                    break;
            }
            // The refresh runs before this call, so the listener sees the selection before it
            // moves.
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }

    /**
     * Set the instance of the refresher to be called.
     *
     * @param refresher
     *            - The Instance of the refresher.
     */
    public void setOnKeyFocusMovedListener(final Refreshable refresher) {
        // Passing null restores the plain ListView key handling.
        this.keyFocusMovedListener = refresher;
    }

}
