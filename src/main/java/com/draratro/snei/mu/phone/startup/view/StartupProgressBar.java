/*
 * Startup progress view that draws an animated fill under a fixed track image. The constructor
 * reads sizes and drawables from styled attributes, copies each animation frame into a
 * horizontally repeating bitmap, and posts ProgressTicker. The ticker keeps invalidating the view
 * at each frame's duration and cycles frameIndex. setProgress turns progress into progressWidth,
 * and onDraw paints the current frame that wide inside the offsetX insets, then the track over it.
 * Detaching the view removes the ticker.
 */
package com.draratro.snei.mu.phone.startup.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.draratro.snei.mu.phone.StyleableAttrs;

public class StartupProgressBar extends View {
    
    private Context context;
    private Drawable trackDrawable = null;
    /**
     * One bitmap per animation frame, matching frameDurations by index. Both arrays stay null when
     * the frame attribute is not an AnimationDrawable, which stops both the ticker and the frame
     * drawing.
     */
    private BitmapDrawable[] frames = null;
    
    int[] frameDurations = null;
    /**
     * Current fill width in pixels, kept within 0..usableWidth by setProgress and read by onDraw
     * and ProgressTicker.
     */
    int progressWidth = 0;
    int frameIndex = 0;
    private int barWidth = 0;
    private int barHeight = 0;
    
    /**
     * barWidth minus offsetX on both sides: the room the fill can grow into.
     */
    int usableWidth = 0;
    private int offsetX = 0;
    private int maxProgress = 100;
    private int progress = 0;
    
    Handler handler = null;
    
    /**
     * Posted from the constructor, it reposts itself after each frame's duration until the bar is
     * detached from its window.
     */
    Runnable frameTicker = new ProgressTicker(this);

    private StartupProgressBar(Context context) {
        super(context);
    }

    /**
     * Constructs the startup progress bar
     * 
     * @param context
     * @param attrs
     */
    public StartupProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.context = context;
        
        // Avoids default Android styles being applied to the view
        setBackgroundResource(0);
        setPadding(0, 0, 0, 0);
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.androidAttrs, 0, 0);
        
        if (null != attributes) {
            try {
                // Each value is read by index into StyleableAttrs.androidAttrs, with dp defaults
                // converted by dpToPx. At density 2.0 the defaults give a 388 by 32 px bar with a
                // 10 px inset.
                maxProgress = attributes.getInteger(11, 100);
                offsetX = (int) attributes.getDimension(8, dpToPx(5));
                barHeight = (int) attributes.getDimension(10, dpToPx(16));
                barWidth = (int) attributes.getDimension(9, dpToPx(194));
                
                // Draws the bar drawable into a new drawable of the bar size
                trackDrawable = scaleBarDrawable(attributes.getDrawable(7));
                
                // Copies the frames and durations of the animation drawable
                Drawable frameDrawable = attributes.getDrawable(12);
                
                // The instanceof check also rejects null. Each frame must be a BitmapDrawable, as
                // the cast in the loop requires.
                if (null != frameDrawable && frameDrawable instanceof AnimationDrawable) {
                    AnimationDrawable animation = (AnimationDrawable) frameDrawable;
                    frames = new BitmapDrawable[animation.getNumberOfFrames()];
                    frameDurations = new int[animation.getNumberOfFrames()];
                    
                    for (int x = 0; x < animation.getNumberOfFrames(); x++) {
                        frames[x] = scaleFrame((BitmapDrawable) animation.getFrame(x));
                        frameDurations[x] = animation.getDuration(x);
                    }
                }
                
                // Example: barWidth 388 and offsetX 10 give usableWidth 368.
                usableWidth = barWidth - offsetX * 2;
            }
            finally {
                // Recycling in finally releases the TypedArray even if reading an attribute
                // throws.
                attributes.recycle();
            }
        
            handler = new Handler();
            // The first tick runs through a Handler bound to the looper of the thread that built
            // the view.
            handler.post(frameTicker);
        }
    }

    private StartupProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    private BitmapDrawable scaleFrame(BitmapDrawable input) {
        BitmapDrawable scaledFrame = null;
        
        if (input != null) {
            final int height = input.getIntrinsicHeight();
            final int width = input.getIntrinsicWidth();
            
            // Redraws the frame at its intrinsic size into its own bitmap. REPEAT on X makes the
            // frame tile across wider bounds instead of stretching, so onDraw can widen it to
            // progressWidth.
            final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            
            input.setBounds(0, 0, width, height);
            input.draw(canvas);
            
            scaledFrame = new BitmapDrawable(context.getResources(), bitmap);
            
            scaledFrame.setTileModeX(Shader.TileMode.REPEAT);
        }
        
        return (scaledFrame);
    }
    
    private Drawable scaleBarDrawable(Drawable input) {
        Drawable scaledDrawable = null;
        
        if (input != null) {
            final int width = barWidth;
            final int height = input.getIntrinsicHeight();
            
            // The bitmap is barWidth by barHeight, while the drawable is drawn barWidth wide at
            // its own intrinsic height. It is stretched horizontally only, and any part past
            // barHeight is cut off.
            final Bitmap bitmap = Bitmap.createBitmap(width, barHeight, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            
            input.setBounds(0, 0, width, height);
            input.draw(canvas);
            
            scaledDrawable = new BitmapDrawable(context.getResources(), bitmap);
        }
        
        return (scaledDrawable);
    }
    
    public int getProgress() {
        return progress;
    }
    
    /**
     * Converts DP to pixels
     * 
     * @param dp
     * @return
     */
    public int dpToPx(int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        
        // Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5
        // + 0.5 = 8 px.
        return ((int) (scale * dp + 0.5f));
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the self-reposting ticker so it stops invalidating a view that has left its
        // window.
        handler.removeCallbacks(frameTicker);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Draws and sets the animation frame
        if (null != frames) {
            // The fill starts at offsetX and grows right by progressWidth. The track is drawn
            // afterwards, so it sits on top of the fill.
            frames[frameIndex].setBounds(offsetX, 0, progressWidth + offsetX, barHeight);
            frames[frameIndex].draw(canvas);
        }
        
        if (null != trackDrawable) {
            trackDrawable.setBounds(0, 0, barWidth, barHeight);
            trackDrawable.draw(canvas);
        }
    }
    
    /**
     * Sets the width and height of progress bar
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // Ignores the parent's measure specs: the view always measures barWidth by barHeight.
        setMeasuredDimension(barWidth, barHeight);
    }
    
    /**
     * Sets the current progress of the bar
     * 
     * @param progress
     */
    public void setProgress(int progress) {
        // Values outside 0..maxProgress are ignored and leave the bar unchanged.
        if ((progress <= maxProgress) && (progress >= 0)) {
            this.progress = progress;
            
            // Integer math runs first. usableWidth 368, progress 50 and max 100 give 18400 / 100 =
            // 184, then 184.5 truncates back to 184.
            int barWidth = (int) ((usableWidth * progress / maxProgress) + 0.5);
            
            if (barWidth <= usableWidth) {
                progressWidth = barWidth;
                invalidate();
            }
        }
    }
}
