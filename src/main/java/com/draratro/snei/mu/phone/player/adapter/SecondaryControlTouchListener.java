/*
 * Touch handler for the secondary add button. It swaps the pressed and normal backgrounds and, on
 * release, plays the item whose index is stored as the view's id. It matches ControlTouchListener
 * but is kept as its own listener object in the adapter.
 */
package com.draratro.snei.mu.phone.player.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;

class SecondaryControlTouchListener implements View.OnTouchListener {

    final PlayerListAdapter adapter;

    SecondaryControlTouchListener(PlayerListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
            boolean consumed = true;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
                view.setBackgroundResource(R.drawable.comnd_btn_inpress_ico);
                break;
        }

        case MotionEvent.ACTION_UP: {
                view.setBackgroundResource(R.drawable.comnd_btn_normal_ico);
                // A release after playback has ended only restores the background.
                if (!PlayerSettings.getInstance().isEnded()) {
                    adapter.playItem(view.getId());
                }
                break;
        }
        case MotionEvent.ACTION_CANCEL: {
                view.setBackgroundResource(R.drawable.comnd_btn_normal_ico);
                break;
        }
        default:
                // Other actions, such as moves, return false and are not consumed.
                consumed = false;
                break;
        }
        return consumed;
    }

}
