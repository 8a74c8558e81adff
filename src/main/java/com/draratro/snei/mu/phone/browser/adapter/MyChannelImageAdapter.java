/*
 * Loads the image of the first held item as a bitmap, scales it to the target MusicImageView,
 * masks it to a rounded rectangle and sets it on that view. bindCursor writes qualifying rows to
 * index 0, so each overwrites the one before. trimCache loads the bitmap for item 0 into
 * artistBitmap. loadArtwork does the scaling and rounding only once that bitmap exists, then sets
 * the response code and notifies listeners. Bitmaps are requested through the
 * MY_CHANNEL_IMAGE_MDPI image slot.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.TypedItem;
import com.draratro.snei.mu.phone.fw.appbase.ImageSlot;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;

public class MyChannelImageAdapter extends ArtworkAdapter {
      
    /**
     * Type string that an item must carry for bindCursor to store it.
     */
    public final String artistType = "mse_artist";
    private Bitmap artistBitmap = null;
  
    public MyChannelImageAdapter(Application app, ResultListener listener) {
        super(app,  listener);
    }
  
    private String imageUrlFor(String guid) {
        return null;
    }
    
    /**
     * The cache counts as full once artistBitmap is non-null; trimCache replaces it only when item
     * 0 exists, so an earlier bitmap survives when there is no item.
     */
    private boolean isCacheFull() {
        return (artistBitmap != null);
    }
    
    private void trimCache() {
        // The loop covers index 0 only.
        for(int i=0; i < 1;i++) {
            TypedItem item = (TypedItem)this.getItem(i);
            if(item!=null) {
                artistBitmap = this.loadBitmap(imageUrlFor(item.getImageGuid()));
                if(artistBitmap==null) {
                    MusicImageView mView = (MusicImageView)this.imageView;
                }
            }
        }
    }
    
    /**
     * Draws an opaque rounded rectangle of the given size, plus an inner rectangle inset by 5
     * pixels. It then draws baseBitmap with SRC_IN, so only pixels over that shape remain and the
     * rounded corners stay transparent.
     */
    public  Bitmap makeRoundedBitmap(Bitmap baseBitmap, int radius, int width,int height){
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);
        final float pixel = (float)radius;
        
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        
        paint.setAntiAlias(true);
        // Clearing to transparent first gives the pixels outside the shape zero alpha, so SRC_IN
        // drops them.
        canvas.drawARGB(0, 0, 0, 0);
        // This colour supplies only full alpha for the mask; under SRC_IN the base bitmap's
        // colours replace it.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, pixel, pixel, paint);
        canvas.drawRect((float)5, 5, (float)width-5, height-5, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        
        // baseBitmap is drawn unscaled at the origin, so it must match width and height;
        // loadArtwork passes the resized bitmap's own size.
        canvas.drawBitmap(baseBitmap, 0, 0, paint);
        
        return bitmap;
    }
    
    @Override
    protected synchronized void bindCursor(Cursor cursor) {
        if(this.hasFirstRow(cursor)) {
            if(this.itemCache != null) {
                this.itemCache.clear();
            }
            do {
                TypedItem item = new TypedItem("");
                if(item != null && item.getType().equals(this.artistType)) {
                    item.readGuid("channelGuid", cursor);
                    // Every stored row uses index 0, so the last qualifying row wins.
                    this.putObject(0, (Object)item);
                }
            } while(cursor.moveToNext());
        }
    }

    @Override
    public Bitmap loadBitmap(String requestGuid) {
        Bitmap bmp = super.loadImageBySlot(requestGuid, ImageSlot.MY_CHANNEL_IMAGE_MDPI);
        return bmp;
    }

    @Override
    protected boolean loadArtwork() {
        
        // Only a MusicImageView target is handled; any other view returns false before anything is
        // loaded.
        if(!(this.imageView instanceof MusicImageView)) return false;
        this.trimCache();
        if(this.isCacheFull()) {
            int bmpWidth=0,bmpHeight=0;
            MusicImageView view = (MusicImageView)this.imageView;
            Bitmap image = null;
            if(this.artistBitmap != null) {
                bmpHeight = view.getHeight();
                // The target width is the view width plus 4 pixels. Example: a 100x80 view and a
                // 200x200 bitmap give scales of 0.52 and 0.4, so the resized bitmap is 104x80.
                bmpWidth = view.getWidth()+4;

                float scaleHeight = ((float) bmpHeight) / artistBitmap.getHeight();
                float scaleWidth = ((float) bmpWidth) / artistBitmap.getWidth();
               
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);

                Bitmap resizedBitmap = Bitmap.createBitmap(artistBitmap, 0, 0, 
                          artistBitmap.getWidth(), artistBitmap.getHeight(), matrix, true); 

                int tempHeight = resizedBitmap.getHeight();
                int tempWidth = resizedBitmap.getWidth();
                image = makeRoundedBitmap(resizedBitmap,5,tempWidth,tempHeight);
                                                
            }
          
            // Inside this branch artistBitmap is non-null, so image always holds the rounded
            // result here.
            view.setImageBitmap(image);
            this.setResponseCode(BrowseType.MY_CHANNEL_IMAGE.ordinal());
            this.notifyDataLoaded();
            return true;
        } else {
            return false;
        }
    }
 
}
