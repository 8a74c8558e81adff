/*
 * Vertical LinearLayout that inflates a home-screen section, with a heading, view-all icon and
 * grid, and binds a BaseAction's adapter to the grid. The constructor inflates item_layout_home
 * into itself and hides it. When the styled attribute at index 0 is present, it becomes the
 * heading text. setAction puts listeners built around this layout on the adapter, then attaches
 * the adapter to the grid. notifyLoaded calls the last registered OnGridLoadedListener; both
 * synchronize on the layout.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.StyleableAttrs;
import com.draratro.snei.mu.phone.fw.appbase.BaseAction;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;

public class HomeGridLayout extends LinearLayout {

    View contentView = null;
    public ImageView viewAllIcon = null;
    public RelativeLayout headingLayout = null;
    public TextView headingText = null;
    public GridView gridView = null;
    private Context context = null;
    private OnGridLoadedListener loadedListener = null;
    public boolean loaded = false;
    public AdapterBrowserBase adapter = null;
    public boolean showAll = true;

    public HomeGridLayout(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        context = ctx;

        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER);
        this.setWeightSum(1);

        // With attachToRoot true, inflate returns the root, so contentView is this layout and the
        // GONE below hides the whole section.
        contentView = LayoutInflater.from(ctx).inflate(
                R.layout.item_layout_home, this, true);
        if (contentView != null) {

            contentView.setVisibility(GONE);

            View v = contentView.findViewById(R.id.layout_heading);
            if (v instanceof RelativeLayout) {
                headingLayout = (RelativeLayout) v;
            }

            viewAllIcon = (ImageView) contentView.findViewById(R.id.viewall_icon);

            gridView = (GridView) contentView.findViewById(R.id.home_gridview);

            // Index 0 of attrsGroupC is read as the heading, and recycle follows the last read.
            TypedArray a = ctx.obtainStyledAttributes(attrs,
                    StyleableAttrs.attrsGroupC, 0, 0);
            String heading = a.getString(0);
            if (heading != null) {
                headingText = (TextView) this.findViewById(R.id.heading_text);
                headingText.setText(heading);
            }
            a.recycle();
        }

        loaded = false;
    }

    final synchronized void notifyLoaded() {
        if (loadedListener != null) {
            loadedListener.onLoaded();
        }
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adds 0.5 before truncating so the result rounds: 10dp at density 1.75 gives 17.5 + 0.5 =
        // 18px.
        int px = (int) (dp * (displayMetrics.density) + 0.5f);
        return px;
    }

    public void setAction(BaseAction action) {
        // Without a grid view nothing is bound; a null action also leaves any earlier adapter in
        // place.
        if (gridView == null) {
            return;
        }

        if (action != null) {
            // The action's listener must be an AdapterBrowserBase, or the cast throws.
            adapter = (AdapterBrowserBase) action.getListener();
            adapter.setDataLoadListener(new HomeGridClickListener(this));
            adapter.setScrollListener(new HomeGridItemListener(this));

            gridView.setAdapter(adapter);
        }
    }

    public synchronized void setOnHomeGridLayoutLoadedListener(
            OnGridLoadedListener loadedListener) {
        this.loadedListener = loadedListener;
    }
}
