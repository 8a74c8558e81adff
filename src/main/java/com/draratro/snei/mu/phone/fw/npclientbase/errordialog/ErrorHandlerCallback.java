package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

/**
 * The interface definition of callback methods required 
 * by the Error Handling classes.
 */
interface ErrorHandlerCallback {

    /** Show the dialog.
     */
    public void showDialog(int id);

    /** Dismiss the dialog.
     */
    public void dismissDialog(int id);

    /** Finish this Activity using result code.
     *
     * @param resultCode The result code to be set.
     */
    public void finish(int resultCode);

}
