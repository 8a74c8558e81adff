/*
 * A ListView whose rows can be reordered by dragging from a handle at their left edge. A touch
 * down left of the handle's width copies the touched row into a floating window that ignores
 * touches and follows the finger vertically. The list scrolls itself while the finger stays near
 * the top or bottom, and release reports the start and drop adapter positions to the DropListener.
 * onTouchEvent drives startDrag, moveDragView and clearDragView, which share the dragging flag,
 * positions, offset, floating view and bitmap. The DragListener hears the start, each move and the
 * end.
 */
package com.draratro.snei.mu.phone.browser.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.draratro.snei.mu.phone.R;

public class ExtendedMusicListView extends ListView {
   
    private Bitmap dragBitmap;
    /**
     * Only setContext assigns this, so setContext must be called before a drag. startDrag builds
     * the floating image and reaches the window manager through this context.
     */
    private Context context;
    private boolean dragging;
    private int dragPosition;
    private int dropPosition;
    public int lastVisiblePosition;
    /**
     * The row view captured when a drag starts; this class does not reset it afterwards.
     */
    public View draggedView;
    /**
     * Touch y within the row minus the list's offset on screen, so y - dragOffset gives the row's
     * top on screen for the floating window.
     */
    private int dragOffset;
    private int listHeight;
    private ImageView dragView;
    protected DropListener dropListener;
    protected RemoveListener removeListener;
    protected DragListener dragListener;
    private boolean reorderEnabled;
    
    /**
     * Recomputed on every move from the height of the first visible child: five rows high for the
     * bottom zone, and two rows high (handleThreshold) for the top zone.
     */
    private int scrollThreshold;
    private int handleThreshold;
    
    public ExtendedMusicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        reorderEnabled = true;
        draggedView = null;
        lastVisiblePosition = 0;
    }
    
    
    /**
     * Takes a child index. When no child sits there, as after auto-scroll has moved the start row
     * away, the window is still removed and the listener gets the first child instead. In that
     * branch the bitmap is recycled even when no window is shown.
     */
    private void clearDragView(int dragPosition) { 
        View view = getChildAt(dragPosition);
        
        WindowManager windowManager;
        if (view == null) {
            if (dragView != null) {
                if (dragListener != null) {
                    dragListener.onDragEnded(getChildAt(0));
                }
    
                dragView.setVisibility(View.GONE);
                windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeView(dragView);
                
                // The image and background are detached before the bitmap is recycled, so the view
                // never draws a recycled bitmap.
                dragView.setImageDrawable(null);
                dragView.setBackgroundDrawable(null);
                dragView = null;
            }
            
            if (dragBitmap != null) {
                dragBitmap.recycle();
                dragBitmap = null;
            }
        } else {
                if (dragView != null) {
                    if(dragListener != null){
                        dragListener.onDragEnded(getChildAt(dragPosition));
                    }
                    
                    dragView.setVisibility(View.GONE);
                    windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
                    windowManager.removeView(dragView);
                    
                    dragView.setImageDrawable(null);
                    dragView.setBackgroundDrawable(null);
                    dragView = null;
        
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
            windowLayoutParams.y = y-dragOffset;
            WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.updateViewLayout(dragView, windowLayoutParams);
            
            if(dragListener != null){
                dragListener.onDragMoved(x, y, this);
            }
        }
    }
    
    
    private void startDrag(int dragPosition, int y) {
        clearDragView(dragPosition); 
        View view = getChildAt(dragPosition);
        
        if(view != null) {
            draggedView = view;
             // With the drawing cache on, getDrawingCache can return the row's snapshot. A null
             // cache means no new bitmap and an empty floating image.
             view.setDrawingCacheEnabled(true);
                    
            if(dragListener != null){
                 dragListener.onDragStarted(view);
            }
            
            if(view != null) { 
                if (view.getDrawingCache() != null) {
                    dragBitmap = Bitmap.createBitmap(view.getDrawingCache());
                }
            }
            WindowManager.LayoutParams windowLayoutParams = new WindowManager.LayoutParams();
            windowLayoutParams.gravity = Gravity.TOP;
            windowLayoutParams.x = 0;
            windowLayoutParams.y = y-dragOffset;
            windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            windowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            // Because the window is not touchable, touches keep going to the list, which must
            // receive the moves. The layout flags place the window by screen coordinates, matching
            // dragOffset.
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
            // The reorder highlight is set on the floating image, not on the row left in the list.
            dragView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_selector_background_reorder));
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev == null) {
            return false;
        }
        
        int action = ev.getAction();
        
        int x = (int)ev.getX();
        int y = (int)ev.getY();
        
        // findViewById returns the first drag_handle in this list's hierarchy, so that one
        // handle's width sets the touch zone for every row.
        ImageView dragHandle = (ImageView) findViewById(R.id.drag_handle);

        if (!reorderEnabled) {
            return super.onTouchEvent(ev);
        }

        // Without a handle, touches on position 0 or off any row go straight to ListView. On other
        // rows the handle width stays 0, so a down touch at x >= 0 never starts a drag.
        if (dragHandle == null && pointToPosition(x, y) < 1) {
            return super.onTouchEvent(ev);
        }
        
        int dragHandleWidth = 0;
        if (dragHandle != null) {
            dragHandleWidth = dragHandle.getWidth();
        }
        // a drag starts only when the touch goes down on the drag handle
        if (action == MotionEvent.ACTION_DOWN && x < dragHandleWidth) {
            dragging = true;
            listHeight = getHeight();
        }
        
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            dragPosition = pointToPosition(x, y);

            // Only adapter positions 2 and up can be dragged. A down on row 0 or 1 inside the
            // handle zone still sets dragging, so the rest of that gesture is consumed here
            // without a floating window, and its release reports nothing.
            if (dragPosition > 1) {
                
                int itemNumber = dragPosition - getFirstVisiblePosition();
                dragOffset = (int) (y - getChildAt(itemNumber).getTop());
                dragOffset -= (int) ev.getRawY() - y;
                
                startDrag(itemNumber, y);
                moveDragView(0, y);
                
            }
            
            return true;
        case MotionEvent.ACTION_MOVE:
            x = (int)ev.getX();
            y = (int)ev.getY();
            moveDragView(0, y);
            
            int curPosition = pointToPosition(x, y);
            lastVisiblePosition = getLastVisiblePosition();
            // Auto-scroll runs only while the finger is over a row; over a divider or past the
            // last row the position is INVALID_POSITION.
            if( curPosition >= 0) {
                // Example: with 60 px rows and an 800 px list, scrolling down begins past y 800-300 = 500.
                // Speed is 16 past (800+300)/2 = 550, 4 below that, and 1 at the end of the list.
                // Scrolling up begins below 120, at -16 below 60 and -4 otherwise.
                scrollThreshold =  5 * getChildAt(0).getHeight();
                handleThreshold = 2 * getChildAt(0).getHeight();
                int autoScrollSpeed = 0;
                //scroll down
                if( y > listHeight - scrollThreshold) {
                    if(getLastVisiblePosition() < getCount() - 1) {
                        if( y > (listHeight + scrollThreshold)/2) {
                            autoScrollSpeed = 16;
                        } else {
                            autoScrollSpeed = 4;
                        }
                    } else {
                        autoScrollSpeed = 1;
                    }
                }
                //scroll up
                else if( y < handleThreshold) {
                    if( y < handleThreshold/2) {
                        autoScrollSpeed = -16;
                    } else {
                        autoScrollSpeed = -4;
                    }
                    if(getFirstVisiblePosition() == 0) {
                        if(getChildAt(0).getTop() >= getPaddingTop()) {
                        }
                    }
                }
                
                // Scrolling moves the row at the list's middle to its current top minus the speed.
                // With that row at 370 and speed 16, it is set at 354, so the content moves up;
                // negative speeds move it down. This runs once per move event, so scrolling stops
                // when the moves stop.
                if(autoScrollSpeed != 0) {
                    int Position = pointToPosition(0, listHeight / 2);
                    if (Position == AdapterView.INVALID_POSITION) {
                        // When the middle point falls on a divider, a point one divider height
                        // plus 64 pixels lower is tried.
                        Position = pointToPosition(0, (listHeight / 2) + getDividerHeight() + 64);
                    }
                    View v = getChildAt(Position - getFirstVisiblePosition());
                    if (v != null) {
                            int pos = v.getTop();
                            setSelectionFromTop(Position, pos - autoScrollSpeed);
                    }
                }
            }
            return true; 
            
        case MotionEvent.ACTION_UP:  
        default:
            dragging = false;
            dropPosition = pointToPosition(x, y);
            // The start row is found from its stored adapter position and the current first
            // visible position. After auto-scroll this can point past the visible children, which
            // is the case clearDragView's null-child branch handles.
            clearDragView(dragPosition - getFirstVisiblePosition());
            Log.e("Action UP else part", "getFirstVisiblePosition()"+getFirstVisiblePosition());
            // The drop is reported only on release, when a drag started and the release hit a row.
            if (dropListener != null && action == MotionEvent.ACTION_UP && dragPosition > 1 && dropPosition != AdapterView.INVALID_POSITION) {
                    dropListener.onItemDropped(dragPosition, dropPosition);
            }
            break;
        }
        return true; 
        
    }
    
    public void setContext(Context context) {
        this.context = context;
    }
    
    public void setDropListener(DropListener l) { 
        dropListener = l; 
    } 
    
    public void setRemoveListener(RemoveListener l) {
        removeListener = l;
    }
    
    public void setDragListener(DragListener l){
        dragListener = l;
    }
    
    public void setReorderState(boolean value) {
        reorderEnabled = value;
    }

}
