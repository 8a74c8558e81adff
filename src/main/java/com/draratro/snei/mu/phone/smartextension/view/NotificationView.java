/*
 * Renders one text message for the watch screen. At construction, a notification layout is
 * attached to a RelativeLayout sized to the control, measured and laid out at exactly width by
 * height, and drawn onto the BaseView canvas. setMessage replaces the text and calls refreshView,
 * which clears the canvas to transparent, redraws the layout and hands the bitmap to the control
 * through setAlbumArt. Touch events are accepted and ignored.
 */
package com.draratro.snei.mu.phone.smartextension.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.smartextension.control.PlayerAdapter;
import com.draratro.snei.mu.phone.smartextension.control.SmartWatchPlayerControl;
import com.sonyericsson.extras.liveware.extension.util.control.TouchEvent;

public class NotificationView extends BaseView {

    private static final Bitmap.Config bitmapConfig2 = Bitmap.Config.ARGB_8888;

    private Context context = null;
    private SmartWatchPlayerControl extension = null;
    private PlayerAdapter playbackController;
    @SuppressWarnings("unused")
    private RelativeLayout rootLayout = null;
    private RelativeLayout notificationLayout = null;
    private TextView messageView = null;
    private Rect messageBounds = null;

    /**
     * buildView runs here, so the control's context must already be usable when the view is
     * constructed.
     */
    public NotificationView(SmartWatchPlayerControl extension, PlayerAdapter mediaController) {
        super(extension.getContext());
        context = extension.getContext();
        this.extension = extension;
        this.playbackController = mediaController;
        buildView();
    }

    @SuppressWarnings("deprecation")
    private void buildView() {
        rootLayout = new RelativeLayout(context);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        // With a non-null root, inflate attaches the inflated views to rootLayout and returns
        // rootLayout itself, so notificationLayout and rootLayout are the same view.
        notificationLayout = (RelativeLayout) LinearLayout.inflate(context, R.layout.smartwatch_extension_notification_screen,
                rootLayout);
        // When this check fails, messageView stays null and setMessage does nothing.
        if (notificationLayout != null) {
            messageView = (TextView) notificationLayout.findViewById(R.id.notificationMessage);
            notificationLayout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            notificationLayout.layout(0, 0, notificationLayout.getMeasuredWidth(), notificationLayout.getMeasuredHeight());
            // This first draw only fills the bitmap; nothing reaches the watch until refreshView
            // calls setAlbumArt.
            notificationLayout.draw(getCanvas(context));
        }
        updateMessageBounds();
    }

    /**
     * Copies the message view's edges after the layout pass in buildView; before any layout they
     * would all be 0.
     */
    private void updateMessageBounds() {
        if (messageView != null) {
            messageBounds = new Rect(messageView.getLeft(), messageView.getTop(), messageView.getRight(), messageView.getBottom());
        }
    }

    @SuppressWarnings("deprecation")
    private void refreshView() {
        try {
            notificationLayout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            notificationLayout.layout(0, 0, notificationLayout.getMeasuredWidth(), notificationLayout.getMeasuredHeight());
            // PorterDuff CLEAR wipes every pixel, so text from the previous message cannot show
            // through transparent parts of the layout.
            getCanvas(context).drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            notificationLayout.draw(getCanvas(context));
            this.extension.setAlbumArt(getBitmap(context));
        } catch (Exception e) {
            android.util.Log.e("SmartWatchNotificationView-refreshNotificationView()", "e = " + e.toString());
        }
    }

    public void onEvent(TouchEvent event) {
    }

    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText("");
            messageView.setText(message);
            refreshView();
        }
    }
}
