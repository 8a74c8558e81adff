package com.draratro.snei.mu.phone.fw.transitionanimation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.draratro.snei.mu.phone.fw.appbase.SolsMusicBaseActivity;
import com.draratro.snei.mu.phone.infinity.viewitem.RefBitmap;
import com.draratro.snei.mu.phone.player.activity.PlayerInterfaceActivity;

/**
 * Base Activity that plays slide and fade transitions through {@link TransitionAnimator}:
 * the snapshots are prepared on pause and the animations are started on resume.
 */
public class AnimationBaseActivity extends SolsMusicBaseActivity {

    /**
     * When set, the next slide transition runs in the reverse direction. It is reset after each
     * transition is started.
     */
    private static boolean skipAnimation = false;

    /**
     * Bitmap cached by cacheBitmap and used for the fade transition.
     */
    private static RefBitmap cachedBackground = null;

    /**
     * Set when the player is being started, so that the transition is prepared on the next pause.
     */
    private boolean startingPlayer = false;

    /**
     * When set, the next transition is prepared without the overlay view and the cached bitmap.
     */
    private boolean skipNextTransition = false;

    /**
     * @param skip true to reverse the direction of the next slide transition
     */
    protected static void setSkipAnimation(boolean skip) {
        skipAnimation = skip;
    }

    /**
     * Wraps the bitmap in a new retained RefBitmap and caches it. A null bitmap keeps the current cache.
     */
    public static RefBitmap cacheBitmap(Bitmap bitmap) {
        // A null bitmap leaves the earlier cached RefBitmap in place and returns it, which is null
        // if nothing was cached yet.
        if (bitmap != null) {
            // Each call wraps and retains a new RefBitmap; the one it replaces is not released
            // here.
            cachedBackground = new RefBitmap(bitmap);
            cachedBackground.retain();
        }

        return cachedBackground;
    }

    /**
     * Caches the background bitmap of the view, if it has one.
     */
    public static RefBitmap bindClickListener(View view) {
        Bitmap bitmap = null;

        Drawable drawable = view.getBackground();
        // Only a BitmapDrawable background yields a bitmap; any other background leaves the cache
        // as it is.
        if (drawable != null && drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }

        return cacheBitmap(bitmap);
    }

    /**
     * Override this to supply the Views that are animated on resume.
     *
     * @param views Class to contain the Views for the slide and fade animations.
     */
    protected void collectSlideViews(SlideTransitionViews views) {

    }

    /**
     * Override this to supply the Views that are snapshotted on pause.
     *
     * @param views Class to contain the Views for the snapshots.
     */
    protected void collectFadeViews(FadeTransitionViews views) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns the cached background bitmap.
     */
    public RefBitmap onStoreEmptied() {
        return cachedBackground;
    }


    /**
     * Prepares the transition snapshots when the player is being started.
     */
    private void prepareTransitionSnapshots(){
        FadeTransitionViews views = new FadeTransitionViews();
        collectFadeViews(views);

        // Snapshots are taken only on the pause that follows starting the player; any other pause
        // prepares nothing.
        if (startingPlayer) {
            // Passing no content view and no bitmap prepares only the slide snapshot, so no fade
            // can start.
            if (skipNextTransition == true) {
                TransitionAnimator.prepareTransition(views.contentView, null,
                        views.contentGroup, null);
                skipNextTransition = false;
            } else {

                // A non-null overlay view needs a cached bitmap here, because prepareTransition
                // reads its bitmap.
                TransitionAnimator.prepareTransition(views.contentView, views.overlayView,
                        views.contentGroup, onStoreEmptied());
            }
            startingPlayer = false;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        prepareTransitionSnapshots();
    }

    /**
     * Starts the slide and fade transitions with the Views supplied by collectSlideViews.
     */
    private void onComplete() {
        SlideTransitionViews slideViews = new SlideTransitionViews();
        collectSlideViews(slideViews);

        TransitionAnimator.startTransition(this, slideViews.slideOutGroup, slideViews.slideInView, slideViews.fadeOutGroup, slideViews.fadeInView, skipAnimation);
        // The reversed direction applies to one transition only.
        setSkipAnimation(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TransitionAnimator keeps snapshots in static fields, so those prepared in one Activity's
        // onPause are applied by the next Activity's onResume.
        onComplete();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);

        //When the Player Interface Activity is started, prepare the transition on the next pause
        if(intent != null
                && intent.getComponent() != null
                && intent.getComponent().getClassName().equals(PlayerInterfaceActivity.class.getName())) {
            // Set only for an explicit intent naming exactly PlayerInterfaceActivity; the onPause
            // this start causes reads it.
            startingPlayer = true;
        }
    }
}
