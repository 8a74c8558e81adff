/*
 * Ends the update activity with result 2 when a dialog result arrives with count 768; other counts
 * do nothing.
 */
package com.draratro.snei.mu.phone.channelasset.activity;

import com.draratro.snei.mu.phone.fw.npclientbase.presentation.TaskResult;

class FinishAction extends ActivityAction {

    public FinishAction(ChannelAssetUpdateActivity activity) {
        super(activity);
    }

    @Override
    public ActivityAction bind(ChannelAssetUpdateActivity activity) {
        // The copy is tied to the given activity, so the finish reaches the current instance.
        return new FinishAction(activity);
    }

    @Override
    public void onResult(TaskResult result, int count) {
        if (count == 768) {
            getActivity().finishWithResult(2);
        }
    }
}
