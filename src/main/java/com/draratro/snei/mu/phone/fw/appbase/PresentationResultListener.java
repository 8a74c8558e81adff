/*
 * Acts on the outcome of a presentation task for HandleErrorActivity. A completed task with code
 * 258 restarts the application, passing the activity's fromStartup flag; any other completed code
 * and any cancel finish the application back to startup. Every handled case also finishes the
 * activity.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import com.draratro.snei.mu.phone.fw.npclientbase.presentation.ResultListener;
import com.draratro.snei.mu.phone.fw.npclientbase.presentation.TaskResult;
import com.draratro.snei.mu.phone.util.AppRestarter;

class PresentationResultListener implements ResultListener {

    final HandleErrorActivity activity;

    PresentationResultListener(final HandleErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final TaskResult result, final int code) {
        switch (result) {
        case COMPLETE:
            switch (code) {
            case 258:
                AppRestarter.restartApp(activity.getApplication(),
                        activity.fromStartup);
                activity.finish();
                break;

            default:
                AppRestarter
                        .finishAppToStartup(activity.getApplication());
                activity.finish();
                break;
            }
            break;

        // cancel case
        case CANCELED:
            AppRestarter.finishAppToStartup(activity.getApplication());
            activity.finish();
            break;

        // Results other than COMPLETE and CANCELED leave the activity open and running.
        default:
            // do nothing
            break;
        }
    }
}
