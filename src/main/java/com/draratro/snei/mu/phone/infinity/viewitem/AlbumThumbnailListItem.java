/*
 * Image view for one album thumbnail that holds a bitmap and two identifier strings. setImage
 * stores the bitmap and posts an AlbumBitmapRunnable, so the image is applied on the thread whose
 * looper the handler was created on. Detaching clears the background and recycles the stored
 * bitmap.
 */
package com.draratro.snei.mu.phone.infinity.viewitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;

import com.draratro.snei.mu.phone.fw.widget.MusicImageView;

public class AlbumThumbnailListItem extends MusicImageView {
    private Handler handler = new Handler();
    private String guid = null;
    private String secondaryGuid = null;
    public Bitmap bitmap = null;

    public AlbumThumbnailListItem(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public String getSecondaryGuid() {
        return secondaryGuid;
    }

    public void setBitmap(final Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    protected void onDetachedFromWindow() {
        setBackgroundDrawable(null);
        // Because the field is recycled and nulled here, a runnable still queued finds no usable
        // bitmap and does nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDetachedFromWindow();
    }

    public void setGuid(final String guid, final String sceondaryGuid) {
        this.guid = guid;
        this.secondaryGuid = sceondaryGuid;
    }

    public void setImage(final Bitmap bitmap) {
        setBitmap(bitmap);
        handler.post(new AlbumBitmapRunnable(this));
    }
}
