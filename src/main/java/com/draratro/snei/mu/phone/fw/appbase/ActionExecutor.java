package com.draratro.snei.mu.phone.fw.appbase;

import android.content.Context;
import android.os.Handler;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.phone.fw.action.EventActionUtil;

/**
 * An implementation of {@link BaseAction} that executes the action item of an
 * {@link ActionParam}.
 *
 */
public class ActionExecutor extends BaseAction {

    public ActionExecutor(ActionContext controller) {
        super(controller);
    }

    /**
     * The Handler binds to the looper of the thread that constructs the executor, so toasts show
     * there whichever thread runs doExecute.
     */
    Handler handler = new ToastHandler(this);
    private void showToast(String msg) {
        handler.sendMessage(handler.obtainMessage(0, msg));
    }
    /**
     * A null param or a param without an action item is rejected before anything is toasted or
     * requested.
     */
    @Override
    protected OperationResult doExecute(ActionParam aParam) {
        if (aParam == null) {
            throw new IllegalArgumentException("null parameter");
        }
        ActionItem actionItem = aParam.getActionItem();
        if (actionItem == null) {
            throw new IllegalArgumentException("no action item in the parameter");
        }
        Context ctx = controller.getContext();
        // show the key, then invoke the action
        showToast(aParam.getContentRef().key);
        OperationResult ret = null;
        // Request status 0 counts as success; library requests get the "libraryaction" tag so
        // receivers can tell them apart.
        if (EventActionUtil.getInstance().request(ctx, actionItem).getStatus() == 0) {
            if (aParam instanceof LibraryRequest) {
                ret = new OperationResult("libraryaction", ResultStatus.SUCCESS);
            } else {
                ret = new OperationResult(null, ResultStatus.SUCCESS);
            }
        } else {
            // On failure the label becomes a CUSTOM_ERROR message; with no label the uri is
            // toasted instead and the method returns null.
            String failMsg = aParam.getContentRef().label;
            if (failMsg != null) {
                ret = new OperationResult(failMsg, ResultStatus.CUSTOM_ERROR);
            } else {
                showToast(aParam.getContentRef().uri);
            }
        }
        return ret;
    }

    @Override
    protected void onResultReady() {
        // do nothing
    }
}
