/*
 * Shows one confirmation dialog, id 4108, when started and reports back to the controller's
 * listener with one of two results. The dialog is built from the channel name and guid given at
 * construction. When the dialog is prepared, a DialogConfirmListener is attached to it, and any
 * result from it leads to notifyComplete, which reports COMPLETE with code 768. onFinished closes
 * the dialog and reports CANCELED with the caller's result code.
 */
package com.draratro.snei.mu.phone.channelasset.activity.dialog;

import android.app.Dialog;

import com.draratro.snei.mu.phone.fw.dialog.ConfirmationDialog;
import com.draratro.snei.mu.phone.fw.npclientbase.presentation.DialogController;
import com.draratro.snei.mu.phone.fw.npclientbase.presentation.NPClientFwBaseActivity;
import com.draratro.snei.mu.phone.fw.npclientbase.presentation.TaskResult;

import java.util.ArrayList;
import java.util.List;

public class ChannelAssetDialogController extends DialogController
{

    /**
     * Passed unchanged to the ConfirmationDialog built in createDialog.
     */
    private final String channelName;
    private final String channelGuid;

    public ChannelAssetDialogController(NPClientFwBaseActivity activity, String channelName, String channelGuid)
    {
        super(activity);
        this.channelName = channelName;
        this.channelGuid = channelGuid;
    }

    /**
     * Called by DialogConfirmListener for every dialog result, so the listener gets COMPLETE and
     * 768 whatever the user chose.
     */
    final void notifyComplete()
    {
        getListener().onResult(TaskResult.COMPLETE, 768);
    }

    @Override
    public void onStart()
    {
        showDialog(4108);
    }

    @Override
    public void onFinished(int resultCode)
    {
        // The dialog is dismissed before the listener is told, so the dialog is already closed
        // when the listener reacts.
        dismissDialog(4108);
        getListener().onResult(TaskResult.CANCELED, resultCode);
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog)
    {
        switch (id)
        {
        case 4108:
            // The listener is attached here, not in createDialog; a dialog that is not a
            // ConfirmationDialog gets no listener and never reports completion.
            if (dialog instanceof ConfirmationDialog)
            {
                ((ConfirmationDialog) dialog).setResultListener(new DialogConfirmListener(this));
            }
            break;
        }
    }

    @Override
    public Dialog createDialog(int id)
    {
        ConfirmationDialog dialog;
        switch (id)
        {
        case 4108:
            dialog = new ConfirmationDialog(getAttachedActivity(), channelName, channelGuid, null);
            break;
        default:
            // Any id other than 4108 yields no dialog.
            dialog = null;
            break;
        }
        return dialog;
    }

    @Override
    public List getDialogIds()
    {
        // This id list must match the ids handled in createDialog and onPrepareDialog.
        List list = new ArrayList();
        list.add(Integer.valueOf(4108));
        return list;
    }
}
