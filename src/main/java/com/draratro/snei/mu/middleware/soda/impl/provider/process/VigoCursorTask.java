/*
 * Runs on ProcessBaseVigo's thread pool and copies rows from the process's VigoCursor into its
 * result cursor, one string per projection column. It starts at the requested start index and
 * stops at the end index or the last row, checking the abort flag before each row. It then stores
 * the total count and index range and reports OK, ABORT or ERROR to the process's listeners. The
 * thread is registered with VigoAbortable so an abort can stop native work. Whatever the outcome,
 * the finally block unregisters the thread and closes the cursor.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaAbortRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.impl.provider.ContentProviderParam;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.TimeUtils;
import com.draratro.snei.mu.middleware.soda.impl.vigo.VigoUtil;
import com.draratro.snei.mu.middleware.vigo.exception.VigoException;
import com.draratro.snei.mu.middleware.vigo.jni.VigoAbortable;

public class VigoCursorTask implements Runnable {

    /**
     * Supplies the cursor, the result cursor, the abort lock and the listeners.
     */
    final ProcessBaseVigo processVigo;
    private ContentProviderParam param = null;

    public VigoCursorTask(final ProcessBaseVigo processor, final ContentProviderParam param) {
        super();
        processVigo = processor;
        this.param = param;
    }

    private void _run() {
        try {
            // The handle lets VigoAbortable.abort stop native work running on this thread.
            final long registerThread = VigoAbortable.registerThread();
            // Null Check
            if(processVigo.vCur == null){
                LogEx.e(ProcessBaseVigo.TAGM, ProcessBaseVigo.TAGC, String.format("vCur is null!"));
                // Happens when createVigoCursor returned null; ERROR is reported with no
                // exception, and the finally block still runs.
                processVigo.notifyProcessComplete(ProcessListener.ERROR_CODE.ERROR, null);
                return;
            }
            /**
             * find start index
             */
            final int startPosition;
            // A missing start index means the first row.
            if (param.startIndex != null) {
                startPosition = param.startIndex.intValue();
            } else {
                startPosition = 0;
            }
            // moveToPosition
            if (processVigo.vCur.moveToPosition(startPosition)) {
                /**
                 * find summary info of whole list
                 */
                final int totalCount = processVigo.vCur.getCount();
                /**
                 * find end index
                 */
                final int endPosition;
                if (param.endIndex != null) {
                    endPosition = param.endIndex.intValue();
                } else {
                    // -1 means no limit. Because the end test requires a positive value, an end
                    // index of 0 also means no limit.
                    endPosition = -1;
                }
                /**
                 * do loop for every rows
                 */
                TimeUtils.getCurrentTime();
                // Runs at least once, because the cursor was successfully placed on the start row.
                loop: do {
                    // The flag is read under the same lock abort() uses, so an abort cannot slip
                    // in between the check and the ABORT report.
                    synchronized (processVigo.abortedLock)  {  // synchronized
                        if (processVigo.isAborted()) {
                            try {
                                // A failure to stop the native thread is reported as ERROR instead
                                // of ABORT.
                                VigoAbortable.abort(registerThread);
                                processVigo.notifyProcessComplete(ProcessListener.ERROR_CODE.ABORT, new SodaAbortRuntimeException());
                                return;
                            } catch (final com.draratro.snei.mu.middleware.vigo.exception.VigoException e) {
                                processVigo.notifyProcessComplete(ProcessListener.ERROR_CODE.ERROR, VigoUtil.convertException(e));
                                return;
                            }
                        }
                    } // synchronized
                    /**
                     * do loop for every columns
                     */
                    final String[] values = new String[param.projection.length];
                    // Each column is handled on its own, so one failing column does not lose the
                    // rest of the row.
                    for (int i = 0; i < values.length; i++) {
                        TimeUtils.getCurrentTime();
                        values[i] = null;
                        final String columnName = param.projection[i];
                        try {  // try
                            // columns not read from the Vigo cursor stay null
                            if (!processVigo.isAvailableInVigo(param.uri, columnName)) {
                                // Skipping here also bypasses the empty-string substitution below.
                                continue;
                            }
                            final int columnIndex = processVigo.vCur.getColumnIndex(columnName);
                            // A negative index means the cursor has no such column; the value then
                            // becomes "".
                            if (0 <= columnIndex) {
                                values[i] = processVigo.vCur.getString(columnIndex);
                            }
                        } catch (final Exception e)  {  // catch
                            // Any read failure for one column yields "" instead of failing the
                            // whole query.
                            values[i] = null;
                        }   // try ~ catch
                        // Put "" from null for values.
                        if( values[i] == null ){
                            values[i] = "";
                        }
                    }
                    // Exactly one result row is added per cursor position visited.
                    processVigo.resultCur.addRow(values);
                    final boolean endDetection;
                    // The end index is inclusive. With start 0 and end 3, rows 0, 1, 2 and 3 are
                    // added, and the test first holds at position 3, after that row.
                    if ((0 < endPosition) && (endPosition <= processVigo.vCur.getPosition())) {
                        endDetection = true;
                    } else {
                        // Otherwise the cursor advances, and the loop ends when there is no next
                        // row.
                        endDetection = !processVigo.vCur.moveToNext() || processVigo.vCur.isAfterLast();
                    }
                    if (endDetection) {
                        break loop;
                    }
                } while (true);
                /**
                 * Store summary info
                 */
                processVigo.resultCur.totalCount = totalCount;
                // The recorded start is the requested one, even if fewer rows were read.
                processVigo.resultCur.startIndex = startPosition;
                // The end index is clamped to the total. With 10 rows, an end of 25 records 10, an
                // end of 5 records 5, and no end records 0.
                if (endPosition < 0) {
                    // no end index given
                    processVigo.resultCur.endIndex = 0;
                } else if (totalCount < endPosition) {
                    // set to remain of whole list
                    processVigo.resultCur.endIndex = totalCount;
                } else {
                    // else, set to end count
                    processVigo.resultCur.endIndex = endPosition;
                }
            } else {
                // Reached when the start position cannot be reached, for example when the cursor
                // is empty or the start is past the last row. The result is still reported as OK,
                // with all values zero.
                processVigo.resultCur.totalCount = 0;
                processVigo.resultCur.startIndex = 0;
                processVigo.resultCur.endIndex = 0;
            }
            // Reported only after the summary fields are set, so listeners see final values.
            processVigo.notifyProcessComplete(ProcessListener.ERROR_CODE.OK, null);
        } catch (final com.draratro.snei.mu.middleware.vigo.exception.VigoException e) {
            // Native errors are converted to the API's exception type; any other exception is
            // wrapped in a SodaRuntimeException.
            processVigo.notifyProcessComplete(ProcessListener.ERROR_CODE.ERROR, VigoUtil.convertException(e));
        } catch (final Exception e) {
            processVigo.notifyProcessComplete(ProcessListener.ERROR_CODE.ERROR, new SodaRuntimeException(e));
        } finally   {
            // A failure to unregister is ignored so that the cursor below is still closed.
            try {
                VigoAbortable.unregisterThread();
            } catch (final VigoException e) {
                /*
                 * do nothing
                 */;
            }
            // Clearing the field means the cursor is closed once and cannot be reused by a later
            // read.
            if (processVigo.vCur != null) {
                processVigo.vCur.close();
                processVigo.vCur = null;
            }
        }
    }

	@Override
    public void run() {
        // All work and every exception are handled inside _run, so nothing escapes to the pool
        // thread.
        _run();
    }

}
