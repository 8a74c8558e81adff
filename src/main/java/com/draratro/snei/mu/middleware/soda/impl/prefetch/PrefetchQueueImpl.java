/*
 * Keeps one process-wide ordered queue of prefetch tasks and runs them one at a time on a single
 * background thread, saving the containers of pending tasks so the queue can be rebuilt later.
 * Callers get the instance with getSingleton and call updateQueue to load the saved containers and
 * pull update and unprefetch work from the Vigo layer. They then call run to set the RUNNING state
 * and wake the worker; stop, stopAndWait, clearAll and release pause, drain or end it. The
 * in-memory queue of Task objects and the serializeQueue of their containers are edited together
 * under the queue lock, and changes to the latter are written back to the queue file. add decides
 * whether a request is dropped, merged with an existing task or queued, from the tasks already
 * queued for its key and from the Vigo prefetch status.
 */
package com.draratro.snei.mu.middleware.soda.impl.prefetch;

import android.content.Context;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaNoRightsRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNoStorageRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer.ContainerType;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer.TaskType;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchErrorCode;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchStatus;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.TaskStatus;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.task.PlaylistTask;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.task.Task;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;
import com.draratro.snei.mu.middleware.soda.impl.util.SerializeUtils;
import com.draratro.snei.mu.middleware.soda.impl.util.TimeUtils;
import com.draratro.snei.mu.middleware.soda.impl.vigo.VigoHelper;
import com.draratro.snei.mu.middleware.vigo.exception.VigoException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoPrefetchFullException;
import com.draratro.snei.mu.middleware.vigo.jni.VigoOperations;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class PrefetchQueueImpl {
    static final String TAGM = modules.PREFETCH_QUEUE.name();
    static final String TAGC = PrefetchQueueImpl.class.getSimpleName();

    /**
     * Created lazily by getSingleton, whose constructor starts the worker thread, so there is one
     * worker for the lifetime of the instance.
     */
    private static PrefetchQueueImpl instance = null;

    /** Worker Task用Executor */
    private ExecutorService executor = null;

    /** Queueとして実際画策されるリスト */
    final LinkedList queue = new LinkedList();
    
    
    /**
     * Holds the PrefetchItemContainer of each queued task and is what storeQueue writes to disk.
     * It stays null until updateQueue or clearserializeQueue assigns it, so the add, remove and
     * completion paths that touch it need one of those to have run first.
     */
    LinkedList serializeQueue;            // シリアライズ用の別のキュー    
    private final Context context;
    /**
     * Read and written only through getState and setState under stateLockObj. It starts PAUSED, so
     * nothing runs until run is called.
     */
    private State state = State.PAUSED;
    private static final String QUEUE_LIST_FILE = "soda.queue.dat";
    /**
     * Set by the worker to the task it is about to call and left pointing at it afterwards; stop
     * aborts whatever task it refers to.
     */
    static Task runningTask;
    
    private final Object stateLockObj = new Object();
    /**
     * The monitor the idle worker waits on, notified by add, run, wake and release.
     */
    final Object syncObj = new Object();
    /**
     * Paired with isTaskWaitOnStop so stopAndWait can block until the worker leaves its drain
     * loop; the flag is true only while that loop runs.
     */
    final Object syncObjWaitTask = new Object();
    AtomicBoolean isTaskWaitOnStop = new AtomicBoolean(false);

    
    private PrefetchQueueImpl(Context context) {
        this.context = context;
        init();
    }

    /**
     * Prefetch states stored in the Vigo playlist data, each carrying the integer 10 to 13 that
     * getVigoPrefetchStatus returns. intValue and valueOf(int) use that integer, not the ordinal.
     */
    public enum PrefetchStatusVigo {
        VIGO_NOT_AVAILABLE(10), VIGO_QUEUED(11), VIGO_IN_PROGRESS(12), VIGO_PREFETCHED(13);

        private int value;

        PrefetchStatusVigo() {
            value = ordinal();
        }

        PrefetchStatusVigo(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }

        /**
         * Linear search over the constants by integer value. Any value outside 10 to 13 yields
         * null rather than an exception, and add treats that null as a reason to drop the task.
         */
        public static PrefetchStatusVigo valueOf(int value) {
            for (PrefetchStatusVigo psv : PrefetchStatusVigo.values()) {
                if (psv.intValue() == value) {
                    return psv;
                }
            }
            return null;
        }
    }

    /**
     * Synchronized on the class so concurrent first calls build only one instance. The Context
     * from the first call is kept and later arguments are ignored.
     */
    public static synchronized PrefetchQueueImpl getSingleton(Context context) {
        if (instance == null) {
            instance = new PrefetchQueueImpl(context);
        }
        return instance;
    }

    /**
     * Fields requested from VigoHelper.getPlaylist; getVigoPrefetchStatus reads index 1 of the
     * result, the position of prefetchStatus in this list.
     */
    protected static final String[] playlistFields = { "playlistGuid", "prefetchStatus",
            "playlistName" };
    
    /** キューの状態 */
    enum State { PAUSED, RUNNING, TERMINATED }

    private void debug(final String msg) {
    }

    /**
     * These three helpers call get(key), which takes no lock, so their callers hold the queue
     * lock. The first and second task are the earliest two tasks queued for the key, in queue
     * order.
     */
    private int getExistTaskCount(String key) {
        Task[] tasks = get(key);
        return (tasks == null ? 0 : tasks.length);
    }

    private Task getFirstTask(String key) {
        Task[] tasks = get(key);
        return (tasks == null || tasks.length < 1 ? null : tasks[0]);
    }

    private Task getSecondTask(String key) {
        Task[] tasks = get(key);
        return (tasks == null || tasks.length < 2 ? null : tasks[1]);
    }

    final State getState() {
        synchronized (stateLockObj) {
            return state;
        }
    }    
    
    /**
     * Looks up the playlist with this id through VigoHelper and parses its prefetch status. A
     * failed lookup, a null result or a non-numeric field all give 10, the value of
     * VIGO_NOT_AVAILABLE. A parsed number outside 10 to 13 is returned as is and maps to null in
     * PrefetchStatusVigo.valueOf.
     */
    public static Integer getVigoPrefetchStatus(String sioId) {
        String[] playlistData = null;

        try {
            playlistData = VigoHelper.getPlaylist(playlistFields, sioId);
        } catch (Exception e) {
        }
        if (playlistData == null) {
            return 10;
        }
        Integer result;
        try {
            result = Integer.parseInt(playlistData[1]);
        } catch (NumberFormatException e) {
            result = 10;
        }
        return result;
    }

    /**
     * Runs from the constructor and creates the single worker thread. While state is RUNNING, the
     * worker calls the head task and removes it on success. Once paused or empty, it signals
     * stopAndWait and waits on syncObj until add, run, wake or release notifies it. It exits only
     * when it sees TERMINATED.
     */
    private void init() {
        debug("init is called");
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        if (getState() == State.TERMINATED) {
                            break;
                        }

                        // Marks the drain loop as active before it starts, so a stopAndWait
                        // arriving now blocks until the matching reset below.
                        synchronized (syncObjWaitTask) {
                            isTaskWaitOnStop.set(true);
                        }
                        
                        while (true) {
                            // Any state other than RUNNING ends the drain. Every failure path
                            // below leads through stop or clearAll to a non-running state, so a
                            // failed task also ends the drain on the next pass.
                            if (getState() == State.RUNNING) {		                        
		                        synchronized (queue) {
		                            if (queue.isEmpty()) {
		                                break;
		                            }
		
		                            // The head is only read, not removed. It stays visible to get
		                            // and getPrefetchStatusColumn while it runs and is taken out
		                            // only after it finishes without being aborted.
		                            runningTask = (Task) queue.getFirst();
		                        }
		
		                        try {
		                            // Called outside the queue lock so add, remove and status
		                            // queries are not blocked while the task works.
		                            runningTask.call();
		                        } catch (final SodaNoRightsRuntimeException e) {
		                            stop();
		                            continue;
		                        } catch (final SodaNoStorageRuntimeException e) {
		                            stop();
		                            continue;
		                        } catch (final VigoPrefetchFullException e) {
		                            clearAll();
		                            continue;
		                        } catch (final VigoException e) {
		                            stop();
		                            continue;
		                        } catch (final Exception e) {
		                            stop();
		                            continue;
		
		                        }
		
		                        synchronized (queue) {
		                            // An aborted task has its abort flag cleared and is not
		                            // removed here. After stop it stays at the head and runs again
		                            // when the queue resumes; after _remove it is already gone
		                            // from the queue.
		                            if (runningTask.isAborted()) {
		                                runningTask.cancelAbort();
		                            } else {
		                                // A completed task leaves both lists and the saved file is
		                                // rewritten at once, so a restart does not repeat it.
		                                queue.remove(runningTask);
		                                // 処理単位が終わった時にｑｕｅｕｅをシリアライズ用のリストから消す
		                                // その後リストを保存する。
		                                serializeQueue.remove(runningTask.getContainer());
		                                storeQueue(serializeQueue);
		                            }
		                        }
                            }  else {
                            	break;  // 待機処理へ
                            }
                        }
                        
                        // Cleared and broadcast under the same monitor that stopAndWait checks, so
                        // a waiter that saw the flag true is woken here.
                        synchronized (syncObjWaitTask) {
                            isTaskWaitOnStop.set(false);
                            syncObjWaitTask.notifyAll();
                        }
                        
                        // 待機状態に移行、wakeで回復
                        if (getState() == State.TERMINATED) {
                            break;
                        }
                        try {
                            synchronized (syncObj) {
                                // Waits only when not terminated and there is nothing to run.
                                // Holding syncObj for both the check and the wait pairs it with
                                // the notifyAll calls in add, run, wake and release.
                                if (getState() != State.TERMINATED
                                        && (getState() != State.RUNNING || queue.isEmpty())) {
                                    syncObj.wait();
                                }
                            }
                        } catch (final InterruptedException e) {
                            // An interrupt is only logged; the outer loop then rechecks the state
                            // and carries on.
                            LogEx.w(TAGM, TAGC, e.toString());
                        }
                    }

                }
            });
        }
    }    

    /**
     * VigoのStatusColumnによりファイルが存在するかどうかを判断する
     */
    public static boolean isFileExist(final PrefetchStatusVigo prefetchStatusVigo) {
        // QUEUED, IN_PROGRESS and PREFETCHED count as the file existing; only NOT_AVAILABLE does
        // not. add uses this to decide whether an unprefetch is still worth queuing after it drops
        // an earlier task.
        boolean returnValue = false;

        switch (prefetchStatusVigo) {
        case VIGO_NOT_AVAILABLE:
            returnValue = false;
            break;
        case VIGO_QUEUED:
            returnValue = true;
            break;
        case VIGO_IN_PROGRESS:
            returnValue = true;
            break;
        case VIGO_PREFETCHED:
            returnValue = true;
            break;
        }
        return returnValue;
    }

    /**
     * VigoのStatusColumnによりファイルが存在するかどうかを判断する
     */
    public static boolean isFileExist(final Integer vigoPrefetchStatus) {
        // Converts through PrefetchStatusVigo.valueOf(int), so 12 maps to VIGO_IN_PROGRESS and
        // returns true, while 10 returns false.
        return isFileExist(PrefetchStatusVigo.valueOf(vigoPrefetchStatus));
    }    

    /* このタスクがHeadのタスクか否か。 */
    private boolean isHeadTask(final Task task) {
        // indexOf compares with equals, so the task counts as head only if it is the first element
        // of the whole queue, not just the first for its key.
        final int indexOf = queue.indexOf(task);
        return (indexOf == 0);
    }    
    
    /**
     * キューリストをロードする
     */
    private LinkedList loadQueue() {
        // Any failure to read or cast the file is swallowed. A missing or failed load yields an
        // empty list, so callers never get null.
        LinkedList result = null;
        try {
            result = (LinkedList)SerializeUtils.deserializeObject(context, QUEUE_LIST_FILE);
        } catch (Exception e) {

        }
        if (result == null) {
            result = new LinkedList();
        }
        return result;
    }
    
    private void setState(final State state) {
        synchronized (stateLockObj) {
            this.state = state;
        }
    }
    
    /**
     * シリアライズようキューリストを保存する
     */
    final void storeQueue(LinkedList queue) {
        // Rewrites the whole list to the queue file on each call; a failure is only logged as a
        // warning and not thrown.
        try {
            SerializeUtils.serializeObject(context, queue, QUEUE_LIST_FILE);
        } catch (Exception e) {
            LogEx.w(TAGM, TAGC,
                    String.format("Error deserializeObject %s", e.getMessage()));
        }
    }

    /**
     * Removes every queued task with the same key and type as the given task, not only this
     * instance.
     */
    public void _remove(final Task task) {
        _remove(task.getContainer().containerKey, task.getTaskType());
    }

    /**
     * タスクをロックを取らずに削除する。
     * 
     * @param containerKey
     * @param taskType
     */
    public void _remove(final String containerKey, TaskType taskType) {
        // Takes no lock; remove and add call it while holding the queue lock. A null taskType
        // removes all tasks for the key.
        Iterator iterator = queue.iterator();
        while (iterator.hasNext()) {
            final Task task = (Task) iterator.next();
            if (task.getContainer().containerKey.equals(containerKey)) {
                if (taskType == null || task.getContainer().taskType.equals(taskType)) {
                    // A task that is mid-prefetch is aborted before removal. If it is the worker's
                    // current task, the worker then sees isAborted after call returns and does not
                    // remove or save it again.
                    if (task.getTaskStatus().equals(TaskStatus.PREFETCHING_METADATA)
                            || task.getTaskStatus().equals(TaskStatus.PREFETCHING_TRACK)) {
                        task.abort();
                    }
                    iterator.remove();
                    //---------------------------------------
                    // シリアライズ用のリストからも処理した
                    // タスクを削除する。
                    serializeQueue.remove(task.getContainer());
                    storeQueue(serializeQueue);
                    //---------------------------------------
                }
            }
        }        
    }
    
    /**
     * Queues a request for one container, or, with boot true, restores one from the saved list.
     * Non-boot requests are merged with what is already queued for the key and never raise a key
     * above two queued tasks. A request that repeats pending work is dropped. An opposing request
     * replaces the earlier task, or throws PREFETCH_BUSY when that task is in its metadata phase.
     * The worker is woken if the queue is running.
     */
    public void add(Task task, final boolean boot) {
        final String containerKey = task.getContainer().containerKey;
        final TaskType taskType = task.getTaskType();
        PrefetchStatusVigo status = null;
        // The Vigo status is fetched for every request, boot ones included. A value outside 10 to
        // 13 leaves status null and the request is dropped below.
        status = PrefetchStatusVigo.valueOf(getVigoPrefetchStatus(containerKey));

        
        final int origSize = queue.size();

        if (containerKey == null) {
            return;
        }
        if (taskType == null) {
            return;
        }

        if (status == null) {
            return;
        }

        // The boot path appends without the merge rules or a file write, because updateQueue
        // rebuilds both lists from the saved data itself.
        if (boot) {            
            //boot:trueの場合の処理。データベースの内容をそのままメモリーに移すだけで良い
            queue.add(task);
        } else {
            //boot:falseの場合の処理
            synchronized (queue) {
                // These lookups and the changes below run under the queue lock, so the worker
                // cannot take or remove a task for this key in between.
                final int taskCount = getExistTaskCount(containerKey);
                final Task firstTask = getFirstTask(containerKey);
                final Task secondTask = getSecondTask(containerKey);
    
                Task addTask = null;
                // With nothing queued, a request that would change nothing is dropped. Examples
                // are a PREFETCH for a playlist Vigo already reports as VIGO_PREFETCHED (13), or
                // an UNPREFETCH or UPDATE for one reported as VIGO_NOT_AVAILABLE (10).
                if (taskCount == 0) {
                    switch (taskType) {
                    case PREFETCH:
                        if (PrefetchStatusVigo.VIGO_PREFETCHED.equals(status)) {
                            return;
                        }
                        break;
                    case UNPREFETCH:
                        if (PrefetchStatusVigo.VIGO_NOT_AVAILABLE.equals(status)) {
                            return;
                        }
                        break;
                    case UPDATE:
                        if (PrefetchStatusVigo.VIGO_NOT_AVAILABLE.equals(status)) {
                            return;
                        }
                        break;
                    }
                    // その他はそのまま追加
                    addTask = task;
    
                } else if (taskCount == 1) {
                    // Worked case: a queued PREFETCH is in PREFETCHING_TRACK when an UNPREFETCH
                    // arrives. The PREFETCH is aborted and removed, and the UNPREFETCH is queued
                    // only if Vigo reports 11, 12 or 13. Had the PREFETCH been in
                    // PREFETCHING_METADATA, the request would fail with PREFETCH_BUSY. A PREFETCH
                    // followed by an UPDATE keeps both.
                    final TaskType firstTaskType = firstTask.getTaskType();
                    switch (firstTaskType) {
                    case PREFETCH:
                        switch (taskType) {
                        case PREFETCH:
                            return;
                        case UNPREFETCH:
                            if (TaskStatus.PREFETCHING_METADATA.equals(firstTask.getTaskStatus())) { // PREFETCHING_TRACK以外
                                throw new SodaPrefetchServiceRuntimeException(PrefetchErrorCode.PREFETCH_BUSY);
                            }
                            _remove(firstTask);
                            if (isFileExist(status)) {
                                addTask = task;
                            }
                            break;
                        case UPDATE:
                            addTask = task;
                            break;
                        }
                        break;
                    case UNPREFETCH:
                        switch (taskType) {
                        case PREFETCH:
                            if (TaskStatus.UNPREFETCHING_METADATA.equals(firstTask.getTaskStatus())) {
                                throw new SodaPrefetchServiceRuntimeException(PrefetchErrorCode.PREFETCH_BUSY);
                            }
                            _remove(firstTask);
                            if (isFileExist(status)) {
                                // A new PREFETCH that cancels a queued UNPREFETCH, while the file
                                // still exists, is queued as an UPDATE. The type is changed on the
                                // new task's container before it is queued and saved.
                                task.getContainer().taskType = TaskType.UPDATE;
                                addTask = task;
                            }
                            break;
                        case UNPREFETCH:
                            return;
                        case UPDATE:
                            return;
                        }
                        break;
                    case UPDATE:
                        switch (taskType) {
                        case PREFETCH:
                            return;
                        case UNPREFETCH:
                            _remove(firstTask);
                            addTask = task;
                            break;
                        case UPDATE:
                            return;
                        }
                        break;
                    }
                } else if (taskCount == 2) {
                    // With two tasks already queued, only UNPREFETCH is accepted, replacing both
                    // unless either is in its metadata phase. PREFETCH and UPDATE are dropped, as
                    // is any request when three or more are queued.
                    final TaskType firstTaskType = firstTask.getTaskType();
                    final TaskType secondTaskType = secondTask.getTaskType();
                    switch (taskType) {
                    case PREFETCH:
                        return;
                    case UNPREFETCH:
                        if (TaskStatus.PREFETCHING_METADATA.equals(firstTask.getTaskStatus())
                                || TaskStatus.PREFETCHING_METADATA.equals(secondTask.getTaskStatus())) { // PREFETCHING_TRACK以外
                            throw new SodaPrefetchServiceRuntimeException(PrefetchErrorCode.PREFETCH_BUSY);
                        }
                        _remove(firstTask);
                        _remove(secondTask);
                        if (isFileExist(status)) {
                            addTask = task;
                        }
                        break;
                    case UPDATE:
                        return;
                    }
                } else {
                    return;
                }
    
                // The container is appended to the saved list and the file rewritten in the same
                // locked step as the queue append, so both lists change together.
                if (addTask != null) {
                    queue.add(addTask);
                    //---------------------------------------
                    // シリアライズ用のリストにも処理した
                    // タスクを追加する。
                    serializeQueue.add(addTask.getContainer());
                    storeQueue(serializeQueue);
                    //---------------------------------------                    
                }
            }
        }

        if (origSize < queue.size()) {
        }
        // Only a running queue needs the wake-up; a paused worker would find nothing to do and
        // wait again.
        if (getState() == State.RUNNING) {
            synchronized (syncObj) {
                syncObj.notifyAll();
            }
        }
    }

    /**
     * StoreQueueをクリアし、保存する。
     * 　キューリスト/StoreQueueをクリアする
     */
    public void clearAll() {
        // If the queue is running, it is first paused and the current task aborted, so the worker,
        // on return, finds the task aborted and removes nothing. The remaining queued tasks are
        // dropped without being aborted.
        synchronized (queue) {
            if (isRunning()) {
                stop();
            }
            queue.clear();
            clearserializeQueue();            
        }
    }
    /**
     * シリアライズ用のstoreQueueをまるごとクリアし、保存する
     */
    public void clearserializeQueue() {
        // シリアライズ用のストアーキューをクリア
        serializeQueue = new LinkedList();    
        // Replaces the saved list with a new empty one instead of clearing the old object, and
        // writes it at once, so the file is emptied too.
        storeQueue(serializeQueue);
        
    }
    
  

    /**
     * Reads by index without taking the queue lock; an index outside 0 to size minus 1 returns
     * null.
     */
    public Task get(final int position) {
        if (position >= 0 && position < queue.size())
            return (Task) queue.get(position);

        return null;
    }

    /**
     * Returns the first task matching both key and container task type, searched under the queue
     * lock, or null if there is none.
     */
    public Task get(final String containerKey, final TaskType taskType) {
        synchronized (queue) {
            Iterator iterator = queue.iterator();
            while (iterator.hasNext()) {
                final Task task = (Task) iterator.next();
                if (task.getContainer().containerKey.equals(containerKey)) {
                    if (task.getContainer().taskType.equals(taskType)) {
                        return task;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Collects every task for the key in queue order without locking, which is why callers inside
     * this class hold the queue lock. A key with no tasks gives an empty array, not null.
     */
    public Task[] get(final String containerKey) {
        List list = new ArrayList();
        Iterator iterator = queue.iterator();
        while (iterator.hasNext()) {
            final Task task = (Task) iterator.next();
            if (task.getContainer().containerKey.equals(containerKey)) {
                list.add(task);
            }
        }
        return (Task[]) list.toArray(new Task[0]);
    }

    public int getCount() {
        synchronized (queue) {
            return queue.size();
        }
    }

    /**
     * PrefetchItemContainerのリストを取得する。
     * 
     * @param containerType　
     *            コンテナータイプ
     * @param taskStatus
     *            実行しているステータス。
     * @return　PrefetchItemContainerのリスト
     */
    public PrefetchItemContainer[] getPrefetchItemContainerList(final ContainerType containerType,
            final TaskStatus taskStatus) {
        // A null containerType or taskStatus acts as a wildcard, so passing both as null returns
        // the containers of every queued task in order.
        List result = new ArrayList();
        /*
         * 構成されているＱＵＥＵＥのコンテナーの状態を渡す。
         */
        synchronized (queue) {
        Iterator iterator = queue.iterator();
        while (iterator.hasNext()) {
            final Task task = (Task) iterator.next();
            boolean containerTypeMatches = false;
            if (containerType == null) {
                containerTypeMatches = true;
            } else {
                if (task.getContainer().containerType.equals(containerType)) {
                    containerTypeMatches = true;
                }
            }
            boolean taskStatusMatches = false;

            if (taskStatus == null) {
                taskStatusMatches = true;
            } else {
                if (task.getTaskStatus().equals(taskStatus)) {
                    taskStatusMatches = true;
                }
            }
            if (containerTypeMatches && taskStatusMatches) {
                result.add(task.getContainer());
            }
        }
        }

        return (PrefetchItemContainer[]) result.toArray(new PrefetchItemContainer[0]);
    }

    /**
     * 各アイテムのprefetch_statusの取得関数
     * 
     * 各アイテムのＰＲＥＦＥＴＣＨ ＳＴＡＴＵＳを取得する。
     */
    public PrefetchStatus getPrefetchStatusColumn(final String key,final Integer prefetchStatusVigo) {
        
        // ERROR remains only when the queued task's type matches none of the three cases below.
        PrefetchStatus result = PrefetchStatus.ERROR;
        Task task = null;
        boolean isHead = false;
        
        // Only the earliest task for the key decides the answer, and whether it is the queue head
        // is captured under the lock.
        synchronized (queue) {
            task = getFirstTask(key);
            if (task != null) {
                isHead = isHeadTask(task);
            }
        }

        if (task != null) {
            // When paused, the head task reports PAUSED and later tasks report their QUEUED_FOR
            // state. When running, the head reports IN_PROGRESS for its type and any other task
            // reports QUEUED_FOR; the running branch rechecks head position without the lock.
            if (!isRunning()) {
                if (isHead) {
                    return PrefetchStatus.PAUSED;
                }

                final TaskType taskType = task.getTaskType();
                switch (taskType) {
                case PREFETCH:
                    result = PrefetchStatus.QUEUED_FOR_PREFETCHING;
                    break;
                case UNPREFETCH:
                    result = PrefetchStatus.QUEUED_FOR_UNPREFETCHING;
                    break;
                case UPDATE:
                    result = PrefetchStatus.QUEUED_FOR_UPDATING;
                    break;
                default:
                    break;
                }
            } else if (isHeadTask(task)) {
                final TaskType taskType = task.getTaskType();
                switch (taskType) {
                case PREFETCH:
                    result = PrefetchStatus.IN_PROGRESS_PREFETCH;
                    break;
                case UNPREFETCH:
                    result = PrefetchStatus.IN_PROGRESS_UNPREFETCH;
                    break;
                case UPDATE:
                    result = PrefetchStatus.IN_PROGRESS_UPDATE;
                    break;
                default:
                    break;
                }
            } else {
                final TaskType taskType = task.getTaskType();
                switch (taskType) {
                case PREFETCH:
                    result = PrefetchStatus.QUEUED_FOR_PREFETCHING;
                    break;
                case UNPREFETCH:
                    result = PrefetchStatus.QUEUED_FOR_UNPREFETCHING;
                    break;
                case UPDATE:
                    result = PrefetchStatus.QUEUED_FOR_UPDATING;
                    break;
                default:
                    break;
                }
            }
        // キューリスト上には無い場合の処理。
        } else {
            // With no queued task for the key, the caller's Vigo value decides. 10 gives
            // NOT_AVAILABLE, 11 and 12 give PARTIALLY_PREFETCHED, and 13 gives
            // COMPLETELY_PREFETCHED.
            switch (PrefetchStatusVigo.valueOf(prefetchStatusVigo)) {
            case VIGO_NOT_AVAILABLE:
                result = PrefetchStatus.NOT_AVAILABLE;
                break;
            case VIGO_QUEUED:
                // playlistの場合、キューに存在する場合のみ、QUEUED_FOR_PREFETCHINGが取得される。
                result = PrefetchStatus.PARTIALLY_PREFETCHED;
                break;
            case VIGO_IN_PROGRESS:
                result = PrefetchStatus.PARTIALLY_PREFETCHED;
                break;
            case VIGO_PREFETCHED:
                result = PrefetchStatus.COMPLETELY_PREFETCHED;
                break;
            }
        }
        return result;
    }

    /**
     * 処理中か否かの取得。 YesのときはTrueが返る。
     */
    public boolean isRunning() {
        return (getState() == State.RUNNING);
    }
    
    
    public void release() {
        // TERMINATED is set before the notify, so the woken worker leaves its loop instead of
        // waiting again. shutdown then lets the thread end, and the call waits up to 30 seconds
        // for it.
        setState(State.TERMINATED);
        
        if (executor != null) {
            synchronized (syncObj) {
                syncObj.notifyAll();                
            }
            executor.shutdown();
            try {
                executor.awaitTermination(30L, TimeUnit.SECONDS);
            } catch (final InterruptedException e) {}
        	// init runs only from the constructor, so once this is null, run and wake throw "not
        	// prepared" for the rest of the singleton's life.
        	executor = null;
        }
        
    }

    /**
     * タスクを破棄する
     * 
     * @param containerKey
     * @param taskType
     */
    public void remove(final String containerKey, final TaskType taskType) {
        // Locked entry to _remove; a null taskType removes every task for the key.
        synchronized (queue) {
            _remove(containerKey, taskType);
        }
    }    
    
    public void run(final TaskWatcher watcher) {
        setState(State.RUNNING);

        // タスクに追加できる。
        final Iterator iterator = queue.iterator();
        while (iterator.hasNext()) {
            final Task task = (Task) iterator.next();
            // Only tasks with no listener get the watcher, so calling run again does not attach a
            // second copy to those tasks.
            if (task.getPrefetchListenerCount() == 0) {
                task.addPrefetchListener(watcher);
            }
        }

        if (executor == null) {
            throw new SodaRuntimeException("not prepared");
        }

        // Wakes the idle worker so it rechecks the state and starts on the head task.
        synchronized (syncObj) {
            syncObj.notifyAll();
        }

    }

    public void stop() {
        // Pausing first means the worker's drain loop ends once the aborted task returns from
        // call. The task stays queued for the next run.
        setState(State.PAUSED);
        if (runningTask != null) {
            runningTask.abort();
        }
    }
    
    public void stopAndWait() {
        
        // Blocks until the worker signals that it has left its drain loop, if it is in one; when
        // the worker is idle the flag is false and this returns at once. There is no timeout, so
        // it waits as long as the current task takes to return.
        stop();
        
        try {
            synchronized (syncObjWaitTask) {
                if (isTaskWaitOnStop.get() == true) {
                    syncObjWaitTask.wait();
                }
               } 
        } catch (final InterruptedException e) {
            LogEx.w(TAGM, TAGC, "InterruptedException stopAndWait() " + e.toString());
        } 
        
    }
    
    
    /**
     * Rebuilds the queue from the saved containers under the queue lock, then asks Vigo which
     * playlists need updating or unprefetching and queues those as ordinary requests. A saved
     * container type other than PLAYLIST throws NOT_IMPLEMENTED_ERROR and stops the rebuild.
     */
    public void updateQueue() {

        synchronized (queue) {
            serializeQueue = loadQueue();

            if (serializeQueue != null && serializeQueue.size() > 0) {
                synchronized (serializeQueue) {
                    List list = new ArrayList();
                    Iterator iterator = serializeQueue.iterator();
                    while (iterator.hasNext()) {
                        final PrefetchItemContainer pic = (PrefetchItemContainer) iterator.next();
                        if (pic != null) {
                            // The saved container's item counters are reset to zero before a fresh
                            // PlaylistTask is built around it with the current time.
                            pic.maxItems = 0;
                            pic.itemCount = 0;
                            switch (pic.containerType) {

                            case PLAYLIST:
                                list.add(new PlaylistTask(pic, TimeUtils.getCurrentTime()));
                                break;
                            default:
                                throw new SodaPrefetchServiceRuntimeException(PrefetchErrorCode.NOT_IMPLEMENTED_ERROR,
                                        String.format("containerType　%s is not supported yet.",
                                                pic.containerType.name()));
                            }
                        }
                    }

                    // タスクを構成する
                    serializeQueue.clear();
                    // The stored list is cleared before the boot adds, and each restored task that
                    // is queued has its container put back in it.
                    Iterator taskIterator = list.iterator();
                    while (taskIterator.hasNext()) {
                        final Task task = (Task) taskIterator.next();
                        add(task, true);
                        // queue.contains uses equals, so this checks that the boot add did not
                        // drop the task for an unknown Vigo status. The rebuilt list is not
                        // written here; it reaches the file on the next storeQueue call.
                        if (queue.contains(task)) {
                            serializeQueue.add(task.getContainer());
                        }
                    }
                }
            }

            // Vigo-driven work is fetched only on an activated device, and it goes through the
            // normal merge rules in add.
            if (PrefetchManager.isDeviceActivated()) {
                List<String> modify = new ArrayList<String>();
                List<String> unPrefetch = new ArrayList<String>();

                try {
                    VigoOperations.getPlaylistsToUpdate(modify, unPrefetch);

                    // A busy conflict for one UPDATE is ignored so the remaining playlists are
                    // still queued; the unprefetch loop ignores any exception. A failure of the
                    // Vigo query itself is logged and ends this step.
                    for (final String containerKey : modify) {
                        try {
                            add(new PlaylistTask(new PrefetchItemContainer(TaskType.UPDATE,
                                    ContainerType.PLAYLIST, containerKey), TimeUtils.getCurrentTime()), false);
                        } catch (SodaPrefetchServiceRuntimeException e) {
                        }
                    }

                    for (final String containerKey : unPrefetch) {
                        try {
                            add(new PlaylistTask(new PrefetchItemContainer(TaskType.UNPREFETCH,
                                    ContainerType.PLAYLIST, containerKey), TimeUtils.getCurrentTime()), false);
                        } catch (Exception e) {
                        }
                    }
                } catch (VigoException e) {
                    LogEx.e(TAGM, TAGC, "ERROR getPlaylistsToUpdate", e);
                }
            }
        }
    }

    public void wake() {
        // Nudges the worker without touching the state; if the state is not RUNNING, the worker
        // rechecks and waits again.
        if (executor == null) {
            throw new SodaRuntimeException("not prepared");
        }

        synchronized (syncObj) {
            syncObj.notifyAll();
        }
    }
}
