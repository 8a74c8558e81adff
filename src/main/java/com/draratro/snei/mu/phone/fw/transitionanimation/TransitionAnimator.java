package com.draratro.snei.mu.phone.fw.transitionanimation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.infinity.viewitem.RefBitmap;

/**
 * Prepares and starts transition animations for views in Activities. Snapshots are taken with
 * prepareTransition, then applied as backgrounds and animated with startTransition: the slide
 * pair slides out and in, the fade pair cross-fades.
 */
public class TransitionAnimator {

    /**
     * Snapshot of the background view for the slide-out group; its bitmap is recycled when
     * cleared.
     */
    private static TransitionSnapshot primarySnapshot = null;
    /**
     * Content view position paired with the RefBitmap's bitmap for the fade; clearing only drops
     * the reference.
     */
    private static TransitionSnapshot cachedSnapshot = null;
    /**
     * Views kept from startTransition until endFade or endSlide releases them.
     */
    private static View fadeInView = null;

    private static View fadeOutGroup = null;
    private static View slideInView = null;
    private static View slideOutGroup = null;

    /**
     * Cleared while an animation runs, so that no new transition is started during it.
     */
    static boolean slideIdle = true;
    static boolean fadeIdle = true;

    /**
     * Applies the prepared snapshots and starts the slide and fade animations.
     *
     * @param context The Context object
     * @param slideOut The group that slides out
     * @param slideIn The View that slides in
     * @param fadeOut The group that fades out
     * @param fadeIn The View that fades in
     * @param skipAnimation true to slide in the reverse direction
     */
    public static void startTransition(Context context, ViewGroup slideOut, View slideIn, ViewGroup fadeOut, View fadeIn, boolean skipAnimation) {

        // If either transition is still running, both are skipped.
        if (!slideIdle || !fadeIdle) {
            return;
        }

        Animation animation;

        if (slideOut != null) {

            if (!skipAnimation) {
                animation = AnimationUtils.loadAnimation(context, R.anim.transition_slide_out_to_left);
            } else {
                animation = AnimationUtils.loadAnimation(context, R.anim.transition_slide_out_to_right);

            }

            // Fill-after holds the out-group at its end state until the animation is cleared.
            animation.setFillAfter(true);

            Animation.AnimationListener listener = new SlideEndListener();
            animation.setAnimationListener(listener);

            // Without a usable snapshot nothing is animated and slideIdle stays true.
            if (slideIn != null && applySnapshot(primarySnapshot, slideOut)) {

                if (slideIn != null) {
                    // Cleared only when views are actually animated, so only SlideEndListener or
                    // prepareTransition set it back.
                    slideIdle = false;

                    // The end listener sits on the out-animation only; the in-animation ends
                    // without a callback.
                    slideOut.setAnimation(animation);
                    slideOutGroup = slideOut;

                    if (!skipAnimation) {
                        animation = AnimationUtils.loadAnimation(context, R.anim.transition_slide_in_from_right);
                    } else {
                        animation = AnimationUtils.loadAnimation(context, R.anim.transition_slide_in_from_left);
                    }
                    slideIn.setAnimation(animation);
                    slideInView = slideIn;
                }
            }
        }

        if (fadeOut != null) {
            animation = AnimationUtils.loadAnimation(context, R.anim.transition_fade_out);
            animation.setFillAfter(true);

            Animation.AnimationListener listener = new FadeEndListener();
            animation.setAnimationListener(listener);

            // Same rule as the slide: no usable snapshot, no fade, fadeIdle unchanged.
            if (applySnapshot(cachedSnapshot, fadeOut)) {

                if (fadeIn != null) {
                    fadeIdle = false;

                    fadeOut.setAnimation(animation);
                    fadeOutGroup = fadeOut;

                    animation = AnimationUtils.loadAnimation(context, R.anim.transition_fade_in);
                    fadeIn.setAnimation(animation);
                    fadeInView = fadeIn;
                }
            }
        }
    }

    /**
     * Ends the fade transition by releasing the animated views and the cached snapshot.
     *
     * @param swap true to also clear the animations still set on the views
     */
    static void endFade(boolean swap) {

        // swap is true when prepareTransition cuts a running fade short, false from the end
        // listener.
        if (fadeInView != null) {
            if (swap) {
                fadeInView.clearAnimation();
            }

            fadeInView = null;
        }

        if (fadeOutGroup != null) {
            Animation animation = fadeOutGroup.getAnimation();
            if (animation != null) {
                // Detaching the listener first keeps FadeEndListener from running again for an
                // animation this call ends.
                animation.setAnimationListener(null);
            }
            if (swap) {
                fadeOutGroup.clearAnimation();
            }
            fadeOutGroup.setBackgroundDrawable(null);
            // The bitmap belongs to the RefBitmap, so it is not recycled.
            clearCachedSnapshot();
            fadeOutGroup = null;
        }
    }

    /**
     * Ends the slide transition by releasing the animated views and the primary snapshot.
     *
     * @param swap true to also clear the animations still set on the views
     */
    static void endSlide(boolean swap) {

        if (slideInView != null) {
            if (swap) {
                slideInView.clearAnimation();
            }

            slideInView = null;
        }

        if (slideOutGroup != null) {
            Animation animation = slideOutGroup.getAnimation();
            if (animation != null) {
                // Detaching the listener first keeps SlideEndListener from running again for an
                // animation this call ends.
                animation.setAnimationListener(null);
            }
            if (swap) {
                slideOutGroup.clearAnimation();
            }
            // The background is dropped before the snapshot bitmap is recycled, so the group never
            // draws a recycled bitmap.
            slideOutGroup.setBackgroundDrawable(null);
            clearPrimarySnapshot();
            slideOutGroup = null;
        }
    }

    /**
     * Clear the cached snapshot by nulling it.
     */
    private static void clearCachedSnapshot() {
        cachedSnapshot = null;
    }

    /**
     * Clear the primary snapshot by recycling and nulling it.
     */
    private static void clearPrimarySnapshot() {

        recycleSnapshot(primarySnapshot);
        primarySnapshot = null;
    }

    /**
     * Recycles the bitmap of the given snapshot and drops the reference to it.
     *
     * @param snapshot A TransitionSnapshot object.
     */
    private static void recycleSnapshot(TransitionSnapshot snapshot) {
        if (snapshot != null) {
            if (snapshot.bitmap != null) {
                // The reference is nulled only when this call does the recycling.
                if ((snapshot.bitmap.isRecycled() == false)) {
                    snapshot.bitmap.recycle();
                    snapshot.bitmap = null;
                }
            }
        }
    }

    /**
     * Sets the snapshot's bitmap as the background of the target and gives the target the
     * snapshot's size and margins.
     *
     * @param snapshot A TransitionSnapshot object
     * @param target A ViewGroup object
     * @return true if a usable snapshot was applied
     */
    private static boolean applySnapshot(TransitionSnapshot snapshot, ViewGroup target) {

        boolean hasSnapshot;

        // A recycled bitmap counts as no snapshot, as after endSlide.
        if (snapshot != null && snapshot.bitmap != null
                && snapshot.bitmap.isRecycled() == false) {

            Bitmap bitmap = snapshot.bitmap;

            int width = snapshot.width;
            int height = snapshot.height;
            int marginLeft = snapshot.marginLeft;
            int marginTop = snapshot.marginTop;
            int marginRight = snapshot.marginRight;
            int marginBottom = snapshot.marginBottom;

            target.setBackgroundDrawable(new BitmapDrawable(bitmap));

            // The margins place the target where the snapshot was taken relative to rootView;
            // these are RelativeLayout params.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            target.setLayoutParams(lp);

            hasSnapshot = true;

        } else {

            hasSnapshot = false;
        }

        return hasSnapshot;
    }

    /**
     * Create a snapshot bitmap of the view passed, together with its margins relative to the root view.
     * <p>
     * Returns null if the bitmap cannot be allocated.
     *
     * @param backgroundView The View object to be snapshotted and then animated
     * @param rootView The ViewGroup up to which the margins are summed
     */
    private static TransitionSnapshot createSnapshot(View backgroundView, ViewGroup rootView) {
        TransitionSnapshot snapshot = null;
        Bitmap bitmap = null;

        // The view must be laid out: createBitmap rejects a zero width or height with
        // IllegalArgumentException, which is not caught here.
        int height = backgroundView.getHeight();
        int width = backgroundView.getWidth();
        try {
            // ARGB_8888 takes 4 bytes per pixel, e.g. 480x800 is about 1.5 MB.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError ex) {
            return null;
        }

        Canvas canvas = new Canvas(bitmap);
        backgroundView.draw(canvas);

        // Walk up the parents until the root view is reached, adding up the offsets of each level.
        ViewGroup root = (ViewGroup) backgroundView.getParent();
        // Example: a view at left 10, right 290 in a 300-wide parent, which sits at left 20, right
        // 320 in a 320-wide rootView, gives marginLeft 30 and marginRight 10.
        int marginLeft = backgroundView.getLeft();
        int marginTop = backgroundView.getTop();
        int marginRight = root.getWidth() - backgroundView.getRight();
        int marginBottom = root.getHeight() - backgroundView.getBottom();
        if (rootView != null) {
            // rootView must be an ancestor, since the walk only stops on reaching it; a null
            // rootView keeps offsets to the direct parent.
            while (root != rootView) {
                marginLeft += root.getLeft();
                marginTop += root.getTop();
                marginRight += ((ViewGroup) root.getParent()).getWidth() - root.getRight();
                marginBottom += ((ViewGroup) root.getParent()).getHeight() - root.getBottom();
                root = (ViewGroup) root.getParent();
            }
        }

        snapshot = new TransitionSnapshot(bitmap, width, height, marginLeft, marginTop, marginRight, marginBottom);

        return snapshot;
    }

    /**
     * Takes a snapshot of the background view and stores the position of the content view together
     * with the given bitmap. If a transition is still running, it is ended instead.
     *
     * @param backgroundView The View to be snapshotted for the slide
     * @param contentView The View whose position is stored for the fade
     * @param rootView The ViewGroup up to which the margins are summed
     * @param refBitmap The bitmap used for the fade
     * @return true if the snapshots were prepared
     */
    public static boolean prepareTransition(View backgroundView, View contentView, ViewGroup rootView,
                                            RefBitmap refBitmap) {

        boolean hasSnapshot = false;

        // A call made while a transition runs only ends it; nothing is prepared until the next
        // call.
        if (slideIdle == true && fadeIdle == true) {

            // Old snapshots go first, so a null backgroundView leaves both empty.
            clearCachedSnapshot();
            clearPrimarySnapshot();

            if (backgroundView != null) {

               primarySnapshot = createSnapshot(backgroundView, rootView);

                // A null content view leaves cachedSnapshot null, so no fade starts.
                if (contentView != null) {

                    ViewGroup root = (ViewGroup) contentView.getParent();
                    int height = contentView.getHeight();
                    int width = contentView.getWidth();
                    int marginLeft = contentView.getLeft();
                    int marginTop = contentView.getTop();
                    int marginRight = root.getWidth() - contentView.getRight();
                    int marginBottom = root.getHeight() - contentView.getBottom();

                    if (rootView != null) {
                        while (root != rootView) {
                            marginLeft += root.getLeft();
                            marginTop += root.getTop();
                            marginRight += ((ViewGroup) root.getParent()).getWidth() - root.getRight();
                            marginBottom += ((ViewGroup) root.getParent()).getHeight() - root.getBottom();
                            root = (ViewGroup) root.getParent();
                        }
                    }

                    // refBitmap must be non-null whenever contentView is.
                    cachedSnapshot = new TransitionSnapshot(refBitmap.getBitmap(), width, height, marginLeft, marginTop, marginRight, marginBottom);
                }

                // Also true when createSnapshot returned null for lack of memory.
                hasSnapshot = true;
            }
        } else {

            endFade(true);
            endSlide(true);

            // Both flags are reset so the next call can prepare again.
            slideIdle = true;
            fadeIdle = true;
        }

        return hasSnapshot;
    }

}
