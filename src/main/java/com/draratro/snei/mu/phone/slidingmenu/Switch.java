/*
 * A two-state switch drawn as a track with a sliding thumb placed right of the button's own text,
 * with the on or off label inside the thumb. onMeasure sizes the track, thumb and text layouts,
 * onLayout positions them, and onDraw paints from both. thumbPosition ties drawing, touch and
 * checked state together. Touch moves from idle (0), to a possible drag when the thumb is hit (1),
 * to dragging once movement passes touch slop (2). Releasing a drag commits a state from fling
 * velocity or thumb position. Style attributes are read by index from StyleableAttrs arrays.
 */
package com.draratro.snei.mu.phone.slidingmenu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.StyleableAttrs;

public class Switch extends CompoundButton {

    private final Drawable thumbDrawable;
    private Drawable trackDrawable;

    private final int thumbTextPadding;
    private final int switchPadding;
    private final int switchMinWidth;
    private final int touchSlop;

    private CharSequence textOn;

    private CharSequence textOff;

    private int thumbWidth;
    private int switchWidth;
    private int switchHeight;
    /**
     * Thumb offset in pixels from the track's inner left: 0 when off, getThumbRange() when on,
     * anything in between while dragging.
     */
    private float thumbPosition;

    /**
     * Switch bounds in view coordinates, set by onLayout and used by hitThumb and onDraw.
     */
    private int switchLeft;
    private int switchTop;

    private int switchRight;
    private int switchBottom;

    private final TextPaint textPaint;
    private ColorStateList switchTextColors;

    /**
     * Built lazily in onMeasure and reset to null whenever the text, text size or typeface
     * changes, so the next measure rebuilds them.
     */
    private Layout onTextLayout;
    private Layout offTextLayout;
    /**
     * Scratch rect shared by every getPadding call; its contents are valid only right after the
     * call that filled it.
     */
    private final Rect paddingRect = new Rect();
    private final VelocityTracker velocityTracker = VelocityTracker.obtain();
    private final int minFlingVelocity;
    private float touchDownX;
    private float touchDownY;
    /**
     * 0 idle, 1 thumb pressed but not yet moved past touchSlop, 2 dragging.
     */
    private int touchMode;

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    /**
     * Construct a new Switch with default styling.
     *
     * @param context the context
     */
    public Switch(final Context context) {
        this(context, null);
    }

    /**
     * Construct a new Switch with default styling, overridden by the specified
     * attributes.
     *
     * @param context the context
     * @param attrs   attributes to alter the default style
     */
    public Switch(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.switchStyle);
    }

    /**
     * Construct a new Switch with a default style determined by the given theme
     * attribute, overridden by the specified attributes.
     *
     * @param context  the context
     * @param attrs    the attributes of the XML tag
     * @param defStyle the style attribute to apply to this widget
     */
    public Switch(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.density = getResources().getDisplayMetrics().density;

        // As read here, indices 0 to 7 are thumb, track, on text, off text, switch padding, text
        // appearance, minimum width and thumb-text padding.
        final TypedArray a
                = context.obtainStyledAttributes(attrs, StyleableAttrs.switchAttrs, defStyle, 0);

        this.thumbDrawable = a.getDrawable(0);
        this.trackDrawable = a.getDrawable(1);
        this.textOn = a.getText(2);
        this.textOff = a.getText(3);
        this.switchPadding = a.getDimensionPixelSize(4, 0);
        this.switchMinWidth = a.getDimensionPixelSize(6, 0);
        this.thumbTextPadding = a.getDimensionPixelSize(7, 0);

        final int appearance = a.getResourceId(5, 0);
        if (appearance != 0) {
            setSwitchTextAppearance(context, appearance);
        }
        a.recycle();

        final ViewConfiguration config = ViewConfiguration.get(context);
        this.touchSlop = config.getScaledTouchSlop();
        this.minFlingVelocity = config.getScaledMinimumFlingVelocity();

        // Refresh display with current params
        refreshDrawableState();
        // Re-applying the current state places the thumb through the setChecked override.
        setChecked(isChecked());
    }

    /**
     * The layout is exactly as wide as the text needs, rounded up, so its width feeds onMeasure's
     * sizing directly.
     */
    private Layout createLayout(final CharSequence text) {
        return new StaticLayout(text, textPaint,
                (int) Math.ceil(Layout.getDesiredWidth(text, textPaint)),
                Layout.Alignment.ALIGN_NORMAL, 1.f, 0, true);
    }

    /**
     * A copy of the event, turned into ACTION_CANCEL, goes to CompoundButton so a drag release
     * does not also count as a click that toggles the button; the copy is then recycled.
     */
    private void sendCancelEvent(final MotionEvent returnEvent) {
        final MotionEvent myEvent = MotionEvent.obtain(returnEvent);
        myEvent.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(myEvent);
        myEvent.recycle();
    }

    /**
     * With a range of 60, a thumb at 30 or more counts as on.
     */
    private boolean isThumbPastHalf() {
        return thumbPosition >= ((float) getThumbRange() / 2);
    }

    /**
     * The box runs from touchSlop left of the thumb offset to the thumb width plus its horizontal
     * padding past that offset. Vertically it covers the switch height plus touchSlop on each
     * side. For example, switchLeft 100, position 20, slop 8, width 40 and padding 4+4 accept x
     * strictly between 112 and 168.
     */
    private boolean hitThumb(final float x, final float y) {
        this.thumbDrawable.getPadding(paddingRect);
        final int thumbTop = this.switchTop - touchSlop;
        final int thumbLeft = this.switchLeft + (int) (thumbPosition + 0.5f) - touchSlop;
        final int thumbRight = thumbLeft + this.thumbWidth +
                this.paddingRect.left + this.paddingRect.right + touchSlop;
        final int thumbBottom = this.switchBottom + touchSlop;
        return x > thumbLeft && x < thumbRight && y > thumbTop && y < thumbBottom;
    }

    /**
     * Track width minus thumb width minus the track's horizontal padding, for example 120 - 50 - 5
     * - 5 = 60; 0 when there is no track.
     */
    private int getThumbRange() {
        final int range;
        if (this.trackDrawable == null) {
            range = 0;
        } else {
            this.trackDrawable.getPadding(this.paddingRect);
            range = this.switchWidth - this.thumbWidth -
                    this.paddingRect.left - this.paddingRect.right;
        }
        return range;
    }

    /**
     * Only ACTION_UP on an enabled switch commits a state. A release faster than the minimum fling
     * velocity picks by direction, rightward meaning on, and a slower release picks by thumb
     * position. A cancel snaps the thumb back to the current state.
     */
    private void finishDrag(final MotionEvent ev) {
        this.touchMode = 0;

        final boolean commit = ev.getAction() == MotionEvent.ACTION_UP && isEnabled();
        sendCancelEvent(ev);

        if (commit) {
            // 1000 gives pixels per second, the unit of minFlingVelocity.
            this.velocityTracker.computeCurrentVelocity(1000);
            final float xvel = this.velocityTracker.getXVelocity();
            final boolean newState;
            if (Math.abs(xvel) > this.minFlingVelocity) {
                newState = xvel > 0;
            } else {
                newState = isThumbPastHalf();
            }

            setChecked(newState);
        } else {
            setChecked(isChecked());
        }
    }

    /**
     * Called from {@link android.view.View#refreshDrawableState()}.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        final int[] myDrawableState = getDrawableState();

        if (this.thumbDrawable != null) {
            this.thumbDrawable.setState(myDrawableState);
        }

        if (this.trackDrawable != null) {
            this.trackDrawable.setState(myDrawableState);
        }

        invalidate();
    }

    /**
     * Reserves room for the switch on the right, plus padding when there is text.
     */
    @Override
    public int getCompoundPaddingRight() {
        int padding = super.getCompoundPaddingRight() + this.switchWidth;
        if (!TextUtils.isEmpty(getText())) {
            padding += this.thumbTextPadding;
        }
        return padding;
    }

    @Override
    protected int[] onCreateDrawableState(final int extraSpace) {
        // One extra slot is reserved so state_checked can be merged in; drawableStateChanged then
        // pushes the result to the thumb and track.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    /**
     * Called from {@link android.view.View#draw(android.graphics.Canvas)}
     *
     * @param canvas The canvas to draw
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        final int switchLeft = this.switchLeft;
        final int switchTop = this.switchTop;
        final int switchRight = this.switchRight;
        final int switchBottom = this.switchBottom;

        this.trackDrawable.setBounds(switchLeft, switchTop, switchRight, switchBottom);
        this.trackDrawable.draw(canvas);

        canvas.save();

        this.trackDrawable.getPadding(this.paddingRect);
        final int switchInnerLeft = switchLeft + this.paddingRect.left;
        final int switchInnerTop = switchTop + this.paddingRect.top;
        final int switchInnerRight = switchRight - this.paddingRect.right;
        final int switchInnerBottom = switchBottom - this.paddingRect.bottom;
        // The clip spans the track's inner width but full height, so the thumb never paints over
        // the track's left or right padding.
        canvas.clipRect(switchInnerLeft, switchTop, switchInnerRight, switchBottom);

        this.thumbDrawable.getPadding(this.paddingRect);
        final int thumbPos = (int) (this.thumbPosition + 0.5f);
        // The thumb bounds extend by the thumb's own padding on each side, so its visible body
        // starts at switchInnerLeft + thumbPos.
        final int thumbLeft = switchInnerLeft - this.paddingRect.left + thumbPos;
        final int thumbRight = switchInnerLeft + thumbPos + this.thumbWidth + this.paddingRect.right;

        this.thumbDrawable.setBounds(thumbLeft, switchTop, thumbRight, switchBottom);
        this.thumbDrawable.draw(canvas);

        if (this.switchTextColors != null) {
            this.textPaint.setColor(
                    this.switchTextColors.getColorForState(getDrawableState(),
                            this.switchTextColors.getDefaultColor()));
        }
        this.textPaint.drawableState = getDrawableState();
        // The label follows the thumb position, not isChecked, so it flips mid-drag once the thumb
        // passes halfway.
        final Layout switchText = isThumbPastHalf() ? this.onTextLayout : this.offTextLayout;
        // Centres the label in the thumb horizontally and in the track's inner height, using
        // integer division.
        canvas.translate(
                (thumbLeft + thumbRight) / 2 - switchText.getWidth() / 2,
                (switchInnerTop + switchInnerBottom) / 2 - switchText.getHeight() / 2);
        switchText.draw(canvas);

        // Undoes the clip and translation so later drawing is unaffected.
        canvas.restore();
    }

    @Override
    protected void onLayout(final boolean changed,
                            final int left,
                            final int top,
                            final int right,
                            final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Re-derived from the checked state because the range depends on switchWidth, which
        // onMeasure may have changed.
        this.thumbPosition = isChecked() ? getThumbRange() : 0;

        // The switch is right-aligned inside the right padding.
        final int switchRight = getWidth() - getPaddingRight();
        final int switchLeft = switchRight - this.switchWidth;

        final int switchTop;
        final int switchBottom;
        // Unmatched vertical gravity falls through to TOP. For CENTER_VERTICAL, padding 4 and 4,
        // height 60 and switch height 30 give (4 + 60 - 4) / 2 - 15 = 15.
        switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
            default:
            case Gravity.TOP:
                switchTop = getPaddingTop();
                switchBottom = switchTop + this.switchHeight;
                break;

            case Gravity.CENTER_VERTICAL:
                switchTop = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2 -
                        this.switchHeight / 2;
                switchBottom = switchTop + this.switchHeight;
                break;

            case Gravity.BOTTOM:
                switchBottom = getHeight() - getPaddingBottom();
                switchTop = switchBottom - this.switchHeight;
                break;
        }

        this.switchLeft = switchLeft;
        this.switchTop = switchTop;
        this.switchBottom = switchBottom;
        this.switchRight = switchRight;
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (this.onTextLayout == null) {
            this.onTextLayout = createLayout(this.textOn);
        }
        if (this.offTextLayout == null) {
            this.offTextLayout = createLayout(this.textOff);
        }

        this.trackDrawable.getPadding(this.paddingRect);
        final int maxTextWidth = Math.max(this.onTextLayout.getWidth(), this.offTextLayout.getWidth());
        // With text width 30, switch padding 6 and track padding 5+5, the width is the larger of
        // the minimum and 60 + 24 + 10 = 94, and thumbWidth becomes 30 + 12 = 42.
        final int switchWidth =
                Math.max(this.switchMinWidth,
                        (maxTextWidth * 2) +
                                (this.switchPadding * 4) +
                                this.paddingRect.left + this.paddingRect.right
                );
        final int switchHeight = this.trackDrawable.getIntrinsicHeight();

        this.thumbWidth = maxTextWidth + (this.switchPadding * 2);

        this.switchWidth = switchWidth;
        this.switchHeight = switchHeight;

        // switchWidth must be set first because getCompoundPaddingRight reserves it during the
        // superclass measure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Grows the height so the whole track fits.
        if (getMeasuredHeight() < switchHeight) {
            setMeasuredDimension(getMeasuredWidth(), switchHeight);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // Every event is fed to the tracker so finishDrag can compute release velocity.
        this.velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();
                if (isEnabled() && hitThumb(x, y)) {
                    this.touchMode = 1;
                    this.touchDownX = x;
                    this.touchDownY = y;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                switch (this.touchMode) {
                    case 1: {
                        final float x = ev.getX();
                        final float y = ev.getY();
                        // Movement past touchSlop on either axis starts a drag, and the parent is
                        // told not to intercept, so an enclosing scroll view cannot take the
                        // gesture.
                        if (Math.abs(x - this.touchDownX) > this.touchSlop ||
                                Math.abs(y - this.touchDownY) > this.touchSlop) {
                            this.touchMode = 2;
                            getParent().requestDisallowInterceptTouchEvent(true);
                            this.touchDownX = x;
                            this.touchDownY = y;
                            return true;
                        }
                        break;
                    }

                    case 2: {
                        final float x = ev.getX();
                        final int thumbScrollRange = getThumbRange();
                        final float thumbScrollOffset = x - this.touchDownX;
                        // The new position is clamped to the range 0 to getThumbRange().
                        float thumbPosition = thumbScrollOffset + this.thumbPosition;
                        if (thumbPosition < 0) {
                            thumbPosition = 0;
                        } else if (thumbPosition > thumbScrollRange) {
                            thumbPosition = thumbScrollRange;
                        }
                        // touchDownX advances only when the thumb actually moves, so finger travel
                        // past an end must be undone before the thumb comes back.
                        if (Math.abs(thumbPosition - this.thumbPosition) > 1e-6f) {
                            this.thumbPosition = thumbPosition;
                            this.touchDownX = x;
                            invalidate();
                        }
                        return true;
                    }

                    default:
                        // Moves without a thumb press go to CompoundButton unchanged.
                        return super.onTouchEvent(ev);
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Drag releases are handled entirely here; a tap falls through so CompoundButton
                // toggles it as a click.
                if (this.touchMode == 2) {
                    finishDrag(ev);
                    return true;
                }
                this.touchMode = 0;
                this.velocityTracker.clear();
                break;
            }
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setChecked(final boolean checked) {
        super.setChecked(checked);

        // Moves the thumb straight to the matching end with no animation.
        this.thumbPosition = checked ? getThumbRange() : 0;
        invalidate();
    }

    /**
     * Sets the switch text color and size from the specified TextAppearance
     * resource.
     *
     * @param context   the context
     * @param resourceId the text appearance resource identifier
     */
    public void setSwitchTextAppearance(final Context context, final int resourceId) {
        final TypedArray a =
                context.obtainStyledAttributes(resourceId, StyleableAttrs.androidAttrs);

        final ColorStateList textColor = a.getColorStateList(3);
        // Falls back to the button's own text colours when the appearance gives none.
        if (textColor != null) {
            this.switchTextColors = textColor;
        } else {
            this.switchTextColors = getTextColors();
        }

        final int textSize = a.getDimensionPixelSize(0, 0);
        // Only a nonzero size that differs from the current one discards the cached layouts and
        // asks for a new measure.
        if (textSize != 0 && textSize != (int) this.textPaint.getTextSize()) {
            this.textPaint.setTextSize(textSize);
            this.onTextLayout = null;
            this.offTextLayout = null;
            requestLayout();
        }

        a.recycle();
    }

    /**
     * Sets the typeface and style in which the text should be displayed on the
     * switch.
     *
     * @param typeface the typeface used for the text
     * @see #setSwitchTypeface(android.graphics.Typeface, int)
     */
    public void setSwitchTypeface(final Typeface typeface) {
        // Compares references, so an equal but distinct Typeface object still rebuilds the
        // layouts.
        if (this.textPaint.getTypeface() != typeface) {
            this.textPaint.setTypeface(typeface);
            this.onTextLayout = null;
            this.offTextLayout = null;

            requestLayout();
            invalidate();
        }
    }

    /**
     * Sets the typeface and style in which the text should be displayed on the
     * switch, and turns on the fake bold and italic bits in the Paint if the
     * resulting Typeface does not have all the bits in the style that
     * you specified.
     *
     * @param typeface the typeface used for the text
     * @param style    the style to apply
     * @see #setSwitchTypeface(android.graphics.Typeface)
     */
    public void setSwitchTypeface(final Typeface typeface, final int style) {
        if (style > 0) {
            final Typeface styledTypeface;
            if (typeface == null) {
                styledTypeface = Typeface.defaultFromStyle(style);
            } else {
                styledTypeface = Typeface.create(typeface, style);
            }
            setSwitchTypeface(styledTypeface);

            // Style bits requested but missing from the resulting typeface are faked. For example,
            // BOLD_ITALIC (3) on a typeface with only BOLD (1) gives ~1 & 3 = 2, so italic is
            // faked with skew -0.25 and bold is not.
            final int typefaceStyle = ~(styledTypeface != null ? styledTypeface.getStyle() : 0) & style;
            this.textPaint.setFakeBoldText((typefaceStyle & Typeface.BOLD) != 0);
            this.textPaint.setTextSkewX((typefaceStyle & Typeface.ITALIC) != 0 ? -0.25f : 0);
        } else {
            this.textPaint.setFakeBoldText(false);
            this.textPaint.setTextSkewX(0);
            setSwitchTypeface(typeface);
        }
    }

    /**
     * Sets the text displayed when the button is not in the checked state.
     *
     * @param text string to display when the button is not in the checked state
     * @see #setTextOn(CharSequence)
     */
    public void setTextOff(final CharSequence text) {
        this.textOff = text;
        // Dropping the layout makes the next measure rebuild it with the new text.
        this.offTextLayout = null;
        requestLayout();
    }

    /**
     * Sets the text displayed when the button is in the checked state.
     *
     * @param text string to display when the button is in the checked state
     * @see #setTextOff(CharSequence)
     */
    public void setTextOn(final CharSequence text) {
        this.textOn = text;
        this.onTextLayout = null;
        requestLayout();
    }

    @Override
    protected boolean verifyDrawable(final Drawable who) {
        // Accepting the thumb and track lets those drawables schedule redraws on this view.
        return super.verifyDrawable(who) || who == this.thumbDrawable || who == this.trackDrawable;
    }
}
