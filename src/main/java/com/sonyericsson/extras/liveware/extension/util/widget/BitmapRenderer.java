package com.sonyericsson.extras.liveware.extension.util.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sonyericsson.extras.liveware.extension.util.LayoutIds;
import com.sonyericsson.extras.liveware.extension.util.ResourceIds;
import com.sonyericsson.extras.liveware.extension.util.ViewIds;

/**
 * Renders a bitmap with the default widget layout.
 */
public class BitmapRenderer {
    /** Context */
    protected final Context context;

    /** Bitmap width for the outer xml layout. */
    protected final int width;

    /** Bitmap height for the outer xml layout. */
    protected final int height;

    /** Bitmap width for the inner xml layout. */
    protected final int innerWidth;

    /** Bitmap height for the inner xml layout . */
    protected final int innerHeight;

    /** Bitmap to render the widget on. */
    private final Bitmap bitmap;

    /** Canvas, used to render to the bitmap on. */
    private final Canvas canvas;

    /** Text to render. */
    private String text;

    /** Image to render. */
    private Bitmap image;

    /** Inner layout to render. */
    private int innerLayoutResId;

    /** Values for BitmapFactory, for setting the new density and preserve the size */
    protected final BitmapFactory.Options decodeOptions;

    /**
     * the badge count, the counter badge is showed if the value is greater than 0
     */
    private int badgeCount;

    /**
     * Renderer, renders the bitmap for the widget.
     *
     * @param context The context to use.
     */
    public BitmapRenderer(Context context) {
        this.context = context;
        text = null;
        image = null;
        innerLayoutResId = 0;
        badgeCount = 0;
        // All sizes are dimension resources resolved to pixels; the outer sizes fix the output
        // bitmap and the inner sizes fix the inner layout bitmap.
        width = this.context.getResources().
                getDimensionPixelSize(ResourceIds.widget_width);
        height = this.context.getResources().
                getDimensionPixelSize(ResourceIds.widget_height);
        innerWidth = this.context.getResources().
                getDimensionPixelSize(ResourceIds.inner_width);
        innerHeight = this.context.getResources().
                getDimensionPixelSize(ResourceIds.inner_height);
        bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        // The output bitmap is tagged with the default density, the same density used for decoded
        // images and the inner bitmap.
        bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);

        // One bitmap and canvas are kept for the renderer's lifetime and drawn on by every
        // getBitmap call.
        canvas = new Canvas(bitmap);

        decodeOptions = new BitmapFactory.Options();
        // inDensity and inTargetDensity are both the default density and scaling is off, so
        // decoded images keep the pixel size of the resource file.
        decodeOptions.inDensity = DisplayMetrics.DENSITY_DEFAULT;
        decodeOptions.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
        // set the inScaled flag to false, so the bitmap is not scaled to the difference between the
        // "inDensity" and "inTargetDensity" values.
        decodeOptions.inScaled = false;

    }

    /**
     * Draw internally using a xml layout
     */
    private void drawLayout() {

        // create the layout
        LinearLayout itemLayout = new LinearLayout(context);
        // The outer container gets the exact bitmap size; the inflated widget layout is attached
        // to it.
        itemLayout.setLayoutParams(new ViewGroup.LayoutParams(width, height));

        // inflate to render the outer layout
        LinearLayout wrapView
                = (LinearLayout)LinearLayout
                .inflate(context, LayoutIds.widget_layout, itemLayout);

        // draw the badge with the counter value only if the counter is > 0
        if (badgeCount > 0) {
            // render counter value
            TextView badgeCountText = (TextView)wrapView.findViewById(
                    ViewIds.badge_count);
            // Only a positive count shows the badge; zero or negative leaves the badge views as
            // inflated.
            badgeCountText.setText(Integer.toString(badgeCount));
            badgeCountText.setVisibility(View.VISIBLE);

            // render the counter background
            ImageView badgeBg = (ImageView)wrapView.findViewById(
                    ViewIds.badge_background);
            badgeBg.setVisibility(View.VISIBLE);

        }

        // draw the image
        ImageView imageView = (ImageView)wrapView.findViewById(
                ViewIds.widget_image);
        // image stays null until setImageResource is called.
        imageView.setImageBitmap(image);

        // render the text
        if (text != null) {
            // With no text set, the text view keeps what the layout gives it.
            TextView textView = (TextView)wrapView.findViewById(
                    ViewIds.widget_text);
            textView.setText(text);
        }

        // render the inner layout (null if there is no inner layout)
        ImageView innerLayoutImageView = (ImageView)wrapView.findViewById(
                ViewIds.inner_layout_image);
        Bitmap innerLayoutBitmap = renderInnerLayout();
        innerLayoutImageView.setImageBitmap(innerLayoutBitmap);

        // measure and layout the view
        wrapView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        wrapView.layout(0, 0, wrapView.getMeasuredWidth(), wrapView.getMeasuredHeight());

        // draw the bitmap on the canvas
        wrapView.draw(canvas);

    }

    /**
     * Applies the inner layout.
     * Child classes need to implement this method since
     * it is dependent on UI views included in the inner layout.
     *
     * @param innerLayout The inflated inner layout.
     */
    protected void applyInnerLayout(LinearLayout innerLayout) {
        // This default is reached only when an inner layout id other than 0 is set and the
        // subclass does not override it.
        throw new IllegalArgumentException(
                "applyInnerLayout() not implemented."
                + " Child class must override this method since"
                + " innerLayoutResid != 0 ");

    }

    /**
     * Render the inner layout.
     *
     * @return The rendered bitmap.
     */
    private Bitmap renderInnerLayout() {

        Bitmap bmp = null;

        // A resource id of 0 means no inner layout; the method then returns null and the inner
        // image view gets no bitmap.
        if (innerLayoutResId != 0) {
            // if the inner layout should be rendered ...
            // create the bitmap
            bmp = Bitmap.createBitmap(innerWidth, innerHeight,
                    Bitmap.Config.ARGB_8888);

            // this will prevent bitmap scaling
            if (bmp != null) {
                // Gives the inner bitmap the same default density as the outer bitmap.
                bmp.setDensity(DisplayMetrics.DENSITY_DEFAULT);
            }

            // create the layout sized as the bitmap
            LinearLayout itemLayout = new LinearLayout(context);
            itemLayout.setLayoutParams(new ViewGroup.LayoutParams(innerWidth,
                    innerHeight));

            // inflate and further process the inner layout
            LinearLayout linearLayout
                    = (LinearLayout)LinearLayout
                    .inflate(context, innerLayoutResId, itemLayout);
            // The subclass fills the inflated views before measuring, so its content is part of
            // the measured layout.
            applyInnerLayout(linearLayout);

            // measure and layout the inner layout
            linearLayout.measure(View.MeasureSpec.makeMeasureSpec(innerWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(innerHeight, View.MeasureSpec.EXACTLY));
            linearLayout.layout(0, 0, linearLayout.getMeasuredWidth(), linearLayout
                    .getMeasuredHeight());

            // render
            if (bmp != null && !bmp.isRecycled()) {
                // A fresh canvas on the freshly created inner bitmap, so nothing from a previous
                // render remains in it.
                Canvas myCanvas = new Canvas(bmp);
                linearLayout.draw(myCanvas);
            }

        }

        return bmp;
    }

    /**
     * Render the bitmap and return it.
     *
     * @return The drawn bitmap.
     */
    public Bitmap getBitmap() {
        // Each call rebuilds the whole view tree from the current text, image, badge and inner
        // layout, and returns the same Bitmap instance every time.
        drawLayout();
        return bitmap;
    }

    /**
     * Set an image for the widget (drawable resource id).
     *
     * @param res This is a resource pointer to a Drawable object.
     *
     * @return the BitmapRenderer instance.
     */
    public BitmapRenderer setImageResource(int res) {
        // get the image to render
        image = BitmapFactory.decodeResource(context.getResources(),
                res, decodeOptions);
        // Returns this so setters can be chained before getBitmap.
        return this;
    }

    /**
     * Set the Inner layout for the widget.
     *
     * @param innerLayoutResId The layout resource id.
     *
     * @return the BitmapRenderer instance.
     */
    public BitmapRenderer setInnerLayoutResource(int innerLayoutResId) {
        // Only stored here; it is inflated on the next getBitmap call.
        this.innerLayoutResId = innerLayoutResId;
        return this;
    }

}
