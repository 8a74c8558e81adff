/*
 * A ListView whose rows can be dragged by touching the right quarter of the list. A touch down
 * copies the touched row into a bitmap shown in a floating window that ignores touches. Each move
 * slides that window vertically with the finger, and release removes it and reports the start and
 * drop adapter positions. onTouchEvent drives startDrag, moveDragView and clearDragView, which
 * share the dragging flag, positions, offset, floating view and bitmap. Every callback goes to the
 * ViewActionListener.
 */
package com.draratro.snei.mu.phone.browser.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.util.EmptyMarker;
import com.draratro.snei.mu.phone.util.Marker;
import com.draratro.snei.mu.phone.util.ViewActionListener;

public class DragNDropListView extends ListView {
    
    /**
     * Copy of the dragged row's drawing cache shown in the floating view. clearDragView recycles
     * it and sets it back to null.
     */
    private Bitmap dragBitmap;
    private Context context;
    
    public DragNDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.context = context;
    }
    
    /**
     * Set by a down touch in the right quarter and cleared by any action other than down or move.
     * While it is set, every touch event is consumed here.
     */
    boolean dragging;
    int dragPosition;
    int dropPosition;
    /**
     * Set on touch down to the touch's y within the row minus the list's offset on screen, so y -
     * dragOffset is the row's top on screen. Example: row top 100, touch y 130 and raw y 230 give
     * 30 - 100 = -70. The window then sits at 130 + 70 = 200, which is the row's top on screen.
     */
    int dragOffset;
    ImageView dragView;
    
    Marker dropListener;
    EmptyMarker removeListener;
    ViewActionListener dragListener;
    
    /**
     * Takes a child index, not an adapter position. It acts only when a child sits at that index
     * and a floating view is shown. It then notifies the listener, removes the window, drops the
     * row highlight and recycles the bitmap.
     */
    private void clearDragView(int dragPosition) { 
        View view = getChildAt(dragPosition);
        
        if (view != null) {
            if(dragView != null) {
                if(dragListener != null){
                    dragListener.onViewLongClick(getChildAt(dragPosition));
                }
                
                dragView.setVisibility(View.GONE);
                WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeView(dragView);
                // The image is detached before the bitmap is recycled, so the view never draws a
                // recycled bitmap.
                dragView.setImageDrawable(null);
                dragView = null;
                
                view.setBackgroundDrawable(null);
    
                if (dragBitmap != null) {
                    dragBitmap.recycle();
                    dragBitmap = null;
                }
            }
        }
    }
    
    private void moveDragView(int x, int y) {
        if (dragView != null) {
            WindowManager.LayoutParams windowLayoutParams = (WindowManager.LayoutParams)dragView.getLayoutParams();
            
            windowLayoutParams.x = x;
            // Both callers pass x = 0, so only the vertical place follows the finger.
            windowLayoutParams.y = y-dragOffset;
            WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.updateViewLayout(dragView, windowLayoutParams);
            
            if(dragListener != null){
                dragListener.onItemActionInList(x, y, this);
            }
        }
    }
    
    
    private void startDrag(int dragPosition, int y) {
        // Clearing first removes a floating view left from an earlier drag, provided a child sits
        // at this index.
        clearDragView(dragPosition); 
        View view = getChildAt(dragPosition);
        
        if(view != null) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_selector_background_reorder_dialog));  
            
            // With the drawing cache on, getDrawingCache can return a snapshot of the row. If it
            // returns null, no new bitmap is made and the floating image shows nothing.
            view.setDrawingCacheEnabled(true);
            if(dragListener != null){
                dragListener.onViewClick(view);
            }
            
            if (view.getDrawingCache() != null) {
                dragBitmap = Bitmap.createBitmap(view.getDrawingCache());
            }

            WindowManager.LayoutParams windowLayoutParams = new WindowManager.LayoutParams();
            windowLayoutParams.gravity = Gravity.TOP;
            windowLayoutParams.x = 0;
            windowLayoutParams.y = y-dragOffset;
            windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            windowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            // Because the window is not focusable or touchable, touches keep reaching the list
            // below, which must see the moves. The layout flags place the window by screen
            // coordinates, which is what dragOffset is computed for.
            windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN 
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            windowLayoutParams.format = PixelFormat.TRANSLUCENT;
            windowLayoutParams.windowAnimations = 0;

            ImageView imageView = new ImageView(context);
            imageView.setImageBitmap(dragBitmap);
            WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(imageView, windowLayoutParams);
            dragView = imageView;
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false; 
        
        int action = ev.getAction(); 
        int x = (int)ev.getX();
        int y = (int)ev.getY();
        // a drag starts only in the right quarter of the list
        if (action == MotionEvent.ACTION_DOWN && x > getWidth()*3/4){
            dragging = true;
        }
        
        if (dragging) {            
            switch (action) {
            case MotionEvent.ACTION_DOWN:              
                // The hit row comes back as an adapter position and is turned into a child index
                // by subtracting the first visible position. With row 15 touched and row 12 first
                // on screen, child 3 is dragged.
                dragPosition = pointToPosition(x, y);
                
                if (dragPosition != AdapterView.INVALID_POSITION) {                    
                    int itemNumber = dragPosition - getFirstVisiblePosition();
                    dragOffset = (int) (y - getChildAt(itemNumber).getTop());
                    dragOffset -= (int) ev.getRawY() - y;
                    
                    startDrag(itemNumber, y);
                    moveDragView(0, y);
                } 
                break;
            case MotionEvent.ACTION_MOVE:
                moveDragView(0, y);
                break;
            case MotionEvent.ACTION_UP:
            // Any action other than down and move, such as ACTION_CANCEL, ends the drag and
            // removes the window.
            default:
                dragging = false;
                dropPosition = pointToPosition(x, y);
                
                clearDragView(dragPosition - getFirstVisiblePosition());
                
                // Only a release reports, and one that lands on no row reports nothing.
                if (dragListener != null && action == MotionEvent.ACTION_UP && dragPosition != AdapterView.INVALID_POSITION && dropPosition != AdapterView.INVALID_POSITION) {
                    dragListener.onItemAction(dragPosition, dropPosition);
                }
                break;
            }
            // While dragging, every event is consumed. Otherwise the event goes to ListView's
            // own handling.
            handled = true; 
        } else {
            handled = super.onTouchEvent(ev);
        }
        
        return handled;  
    }
    
    public void setContext(Context context) {
        this.context = context;
    }
    
    /**
     * The drop and remove listeners are kept in package fields, and nothing in this class calls
     * them.
     */
    public void setDropListener(Marker l) { 
        dropListener = l; 
    } 
    
    public void setRemoveListener(EmptyMarker l) {
        removeListener = l;
    }
    
    public void setDragListener(ViewActionListener l){
        dragListener = l;
    }

}
