/*
 * Routes a choice from the spinner's dropdown menu to another screen. When a row is clicked,
 * onItemClick stores the row index in the static IcsSpinner.selectedMenuIndex and resets the
 * spinner's selection, then switches on the index: rows 0 to 3 start a home, genre list, channel
 * tab or library tab screen, and row 4 opens search. After starting a screen it closes the current
 * one, either by finishing the hosting activity itself with no transition animation or by climbing
 * to its outermost parent activity and finishing that, chosen by the hosting activity's class
 * name. Every path ends by dismissing the popup.
 */
package com.draratro.snei.mu.phone.browser.spinner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.phone.browser.activity.ActivityBrowseGenreList;
import com.draratro.snei.mu.phone.browser.activity.ActivityHome;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabChannel;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabMyLibrary;
import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;

class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
    final IcsSpinner spinner;
    /**
     * Set from the spinnerId argument in DropdownPopup; onItemClick passes this fixed value to
     * setSelection on every click, while the clicked row arrives separately as whichSelection.
     */
    final int position;
    final DropdownPopup popup;
    /**
     * Cast to Activity on most paths, so callers must supply an Activity; the class-name checks
     * read the spinner's own context instead.
     */
    final Context context;

    SpinnerItemClickListener(DropdownPopup popup, IcsSpinner spinner, int position,
            Context context) {
        this.popup = popup;
        this.spinner = spinner;
        this.position = position;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int whichSelection, long id) {
        // Written before any navigation, so it is updated even when the chosen row ends up doing
        // nothing, such as reselecting the current screen.
        IcsSpinner.selectedMenuIndex = whichSelection;
        popup.spinner.setSelection(this.position);

        // Indices outside 0 to 4 match no case and only dismiss the popup.
        switch (whichSelection) {
            case 0:
                // Reselecting the screen already recorded in currentMenuIndex starts nothing; only
                // the dismiss after the switch runs.
                if (popup.spinner.currentMenuIndex != 0) {
                    final Intent intent = new Intent().setClass(context, ActivityHome.class);
                    // overridePendingTransition(0, 0) requests no enter or exit animation.
                    if (context != null) {
                        ((Activity) context).overridePendingTransition(0, 0);
                    }
                    // The new screen is started from the spinner's context, while finishing below
                    // acts on context.
                    popup.spinner.getContext().startActivity(intent);

                    if (context != null) {
                        // These seven hosts finish themselves directly with no animation; any
                        // other host is treated as embedded and its top-level parent is finished
                        // instead.
                        if (popup.spinner.getContext().getClass().getName()
                                .equals("com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryArtist")
                                || popup.spinner.getContext().getClass().getName()
                                        .equals("com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryAlbum")
                                || popup.spinner.getContext().getClass().getName()
                                        .equals("com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryTrack")
                                || popup.spinner.getContext().getClass().getName()
                                        .equals("com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryPlayList")
                                || popup.spinner.getContext().getClass().getName()
                                        .equals("com.draratro.snei.mu.phone.browser.activity.ActivityChannel")
                                || popup.spinner.getContext().getClass().getName()
                                        .equals("com.draratro.snei.mu.phone.browser.activity.ActivityMyChannel")
                                || popup.spinner.getContext().getClass().getName()
                                        .equals("com.draratro.snei.mu.phone.browser.activity.ActivityBrowseGenreList")) {
                            ((Activity) context).overridePendingTransition(0, 0);
                            ((Activity) context).finish();
                        } else {
                            // finish the top-level parent activity
                            Activity activity = (Activity) context;
                            // Climbs getParent() while the activity reports isChild(): for a
                            // screen embedded in a tab host, the child moves up to the host, the
                            // host's isChild() is false, so the loop stops and the host is
                            // finished.
                            do {
                                if (activity == null) {
                                    break;
                                }
                                if (!(activity.isChild()))
                                {
                                    break;
                                }
                                activity = activity.getParent();
                            } while (true);
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    }
                }
                break;
            case 1:
                // Same guard as row 0, checked against index 1.
                if (popup.spinner.currentMenuIndex != 1) {
                    final Intent intent = new Intent().setClass(context,
                            ActivityBrowseGenreList.class);
                    popup.spinner.getContext().startActivity(intent);
                    // The test is negated compared with row 0, and the list names ActivityHome
                    // where row 0 names ActivityBrowseGenreList: hosts outside the list go through
                    // the parent walk, listed hosts finish themselves without animation.
                    if (!popup.spinner.getContext().getClass().getName()
                            .equals("com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryArtist")
                            && !popup.spinner.getContext().getClass().getName()
                                    .equals("com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryAlbum")
                            && !popup.spinner.getContext().getClass().getName()
                                    .equals("com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryTrack")
                            && !popup.spinner.getContext().getClass().getName()
                                    .equals("com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryPlayList")
                            && !popup.spinner.getContext().getClass().getName()
                                    .equals("com.draratro.snei.mu.phone.browser.activity.ActivityChannel")
                            && !popup.spinner.getContext().getClass().getName()
                                    .equals("com.draratro.snei.mu.phone.browser.activity.ActivityMyChannel")
                            && !popup.spinner.getContext().getClass().getName()
                                    .equals("com.draratro.snei.mu.phone.browser.activity.ActivityHome")) {
                        // Same parent walk as row 0, ending at the outermost activity.
                        Activity activity = (Activity) context;
                        do {
                            if (activity == null) {
                                break;
                            }
                            if (!(activity.isChild())) {
                                break;
                            }
                            activity = activity.getParent();
                        } while (true);
                        if (activity != null) {
                            activity.finish();
                        }
                    } else {
                        ((Activity) context).overridePendingTransition(0, 0);
                        ((Activity) context).finish();
                    }
                }

                break;
            case 2:
                // Row 2 has no currentMenuIndex guard; it is skipped only when the host is
                // ActivityChannel, and this break still reaches the dismiss after the switch.
                if (popup.spinner.getContext().getClass().getName()
                        .equals("com.draratro.snei.mu.phone.browser.activity.ActivityChannel")) {
                    break;
                }
                final Intent intentTab = new Intent().setClass(context, ActivityTabChannel.class);
                intentTab.putExtra("TAB_INDEX", 0);
                if (context != null) {
                    ((Activity) context).overridePendingTransition(0, 0);
                }
                // Started from the spinner's context after the animation request on context.
                popup.spinner.getContext().startActivity(intentTab);

                if (context != null) {
                    // Eight hosts, the union of the lists in rows 0 and 1, finish themselves
                    // without animation; any other host goes through the parent walk.
                    if (popup.spinner.getContext().getClass().getName()
                            .equals("com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryArtist")
                            || popup.spinner.getContext().getClass().getName()
                                    .equals("com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryAlbum")
                            || popup.spinner.getContext().getClass().getName()
                                    .equals("com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryTrack")
                            || popup.spinner.getContext().getClass().getName()
                                    .equals("com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryPlayList")
                            || popup.spinner.getContext().getClass().getName()
                                    .equals("com.draratro.snei.mu.phone.browser.activity.ActivityChannel")
                            || popup.spinner.getContext().getClass().getName()
                                    .equals("com.draratro.snei.mu.phone.browser.activity.ActivityMyChannel")
                            || popup.spinner.getContext().getClass().getName()
                                    .equals("com.draratro.snei.mu.phone.browser.activity.ActivityHome")
                            || popup.spinner.getContext().getClass().getName()
                                    .equals("com.draratro.snei.mu.phone.browser.activity.ActivityBrowseGenreList")) {
                        ((Activity) context).overridePendingTransition(0, 0);
                        ((Activity) context).finish();
                    } else {
                        Activity activity = (Activity) context;
                        do {
                            if (activity == null) {
                                break;
                            }
                            if (!(activity.isChild())) {
                                break;
                            }
                            activity = activity.getParent();
                        } while (true);
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }

                break;
            case 3:
                if (popup.spinner.currentMenuIndex != 3) {
                    // The subscription checks are static calls; appl serves only as the
                    // application context, which lets an activity be started outside the current
                    // activity.
                    QriocityMusicApplication appl = (QriocityMusicApplication) popup.spinner
                            .getContext().getApplicationContext();
                    // A subscription type of -1 or noneType shows an error screen instead of the
                    // library; the two branches differ only in the dialog_id extra.
                    if (QriocityMusicApplication.getSubscriptionType() == -1) {
                        Intent intent = new Intent(appl.getApplicationContext(),
                                HandleErrorActivity.class);
                        intent.setAction("show_error_dlg");
                        intent.putExtra("dialog_id", 4129);
                        // SINGLE_TOP with CLEAR_TOP reuses a running HandleErrorActivity and
                        // clears activities above it instead of stacking a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the
                        // application context rather than an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appl.getApplicationContext().startActivity(intent);
                    } else if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType) {
                        Intent intent = new Intent(appl.getApplicationContext(),
                                HandleErrorActivity.class);
                        intent.setAction("show_error_dlg");
                        intent.putExtra("dialog_id", 4130);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appl.getApplicationContext().startActivity(intent);
                    } else if (popup.spinner.getContext().getClass().getName()
                            .equals("com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryArtist")
                            || popup.spinner.getContext().getClass().getName()
                                    .equals("com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryAlbum")
                            || popup.spinner.getContext().getClass().getName()
                                    .equals("com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryTrack")
                            || popup.spinner.getContext().getClass().getName()
                                    .equals("com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryPlayList")) {
                        // From any of the four My Library screens nothing is started; this break
                        // leaves the switch, so the popup is still dismissed.
                        break;
                    } else {
                        final Intent intentMyLibrary = new Intent().setClass(context,
                                ActivityTabMyLibrary.class);
                        intentMyLibrary.putExtra("TAB_INDEX", 0);
                        // The library tab is started before the current screen is closed, so it
                        // stays on top when that screen or its parent finishes.
                        popup.spinner.getContext().startActivity(intentMyLibrary);
                        if (context != null) {
                            ((Activity) context).overridePendingTransition(0, 0);
                            // Channel, My Channel, Home and genre-list hosts finish themselves
                            // directly; any other host goes through the parent walk to its
                            // outermost activity.
                            if (!popup.spinner.getContext().getClass().getName()
                                    .equals("com.draratro.snei.mu.phone.browser.activity.ActivityChannel")
                                    && !popup.spinner.getContext().getClass().getName()
                                            .equals("com.draratro.snei.mu.phone.browser.activity.ActivityMyChannel")
                                    && !popup.spinner.getContext().getClass().getName()
                                            .equals("com.draratro.snei.mu.phone.browser.activity.ActivityHome")
                                    && !popup.spinner.getContext().getClass().getName()
                                            .equals("com.draratro.snei.mu.phone.browser.activity.ActivityBrowseGenreList")) {
                                Activity activity = (Activity) context;
                                do {
                                    if (activity == null) {
                                        break;
                                    }
                                    if (!(activity.isChild())) {
                                        break;
                                    }
                                    activity = activity.getParent();
                                } while (true);
                                if (activity != null) {
                                    activity.finish();
                                }
                            } else {
                                ((Activity) context).overridePendingTransition(0, 0);
                                ((Activity) context).finish();
                            }
                        }
                    }
                }
                break;
            // Row 4 asks the hosting activity to start search and leaves the current screen open.
            case 4:
                ((Activity) context).onSearchRequested();
                break;
        }
        // Runs after every case, including the early breaks in rows 2 and 3, so the menu closes
        // once a row is handled.
        popup.dismiss();
    }
}
