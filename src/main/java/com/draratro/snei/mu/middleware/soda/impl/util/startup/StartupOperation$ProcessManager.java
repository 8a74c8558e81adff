package com.draratro.snei.mu.middleware.soda.impl.util.startup;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaAbortRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations$RegistrationProgressListener;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations$RegistrationProgressListener$Process;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs startup tasks on a thread pool and reports start and finish counts to the listener.
 * waitForAllCompleation rethrows the first recorded failure.
 */
class StartupOperation$ProcessManager {

	private static final String TAGC = StartupOperation$ProcessManager.class.getSimpleName();

	private final SodaOperations$RegistrationProgressListener mListener;
	private final Set<SodaOperations$RegistrationProgressListener$Process> mProcesses;

	private ExecutorService mExecutor;
	/**
	 * Callers submit at most three tasks before each wait, so all of them run at once.
	 */
	private static final int NUM_WORKER_THREADS = 5;
	private final List<Future<?>> mFutures = new LinkedList<Future<?>>();
	private final Object mFuturesLockObj = new Object();
	final AtomicBoolean mAborted = new AtomicBoolean(false);
	private int mStartedProcessCount = 0;
	private int mFinishedProcessCount = 0;
	/**
	 * Guarded by mFirstThrowableLock. When set, it takes precedence over the cause of whichever
	 * future failed.
	 */
	Throwable mFirstThrowable = null;
	final Object mFirstThrowableLock = new Object();

	public StartupOperation$ProcessManager(final SodaOperations$RegistrationProgressListener aListener,
			final Set<SodaOperations$RegistrationProgressListener$Process> processes) {
		mListener = aListener;
		mProcesses = processes;
		mExecutor = Executors.newFixedThreadPool(NUM_WORKER_THREADS);
	}

	/**
	 * Only processes from the declared set are accepted. Example: with four declared, the second
	 * start reports onProgress(p, 2, 4).
	 */
	final synchronized void fireOnStarted(final SodaOperations$RegistrationProgressListener$Process process) {
		if (!mProcesses.contains(process)) {
			throw new SodaRuntimeException("unexpected process: "
					+ process.name());

		}
		++mStartedProcessCount;
		if (mListener != null) {
			mListener.onProgress(process,
					mStartedProcessCount, mProcesses.size());
		}
	}

	final synchronized void fireOnFinished(final SodaOperations$RegistrationProgressListener$Process process) {
		if (!mProcesses.contains(process)) {
			throw new SodaRuntimeException("unexpected process: "
					+ process.name());

		}
		++mFinishedProcessCount;
		if (mListener != null) {
			mListener.onStepCompleted(process,
					mFinishedProcessCount, mProcesses.size());
		}
	}

	/**
	 * shutdownNow interrupts running tasks. The pool is then replaced so later submits do not hit
	 * a terminated executor. If interrupted while waiting, the interrupt status is restored and
	 * the old pool is kept.
	 */
	final synchronized void shutdown() {
		synchronized (mFuturesLockObj) {
			mExecutor.shutdown();
			try {
				mExecutor.shutdownNow();
				if (!mExecutor.awaitTermination(60, TimeUnit.SECONDS)) {
					LogEx.w(StartupOperation.TAGM, TAGC, "failed to terminate executor.");
				}
				mExecutor = Executors.newFixedThreadPool(NUM_WORKER_THREADS);
			} catch (final InterruptedException ie) {
				mExecutor.shutdownNow();
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * The flag is set first so later submit() and reset() calls throw.
	 */
	public void abort() {
		mAborted.set(true);
		shutdown();
	}

	public synchronized void reset() {
		if (mAborted.get()) {
			throw new SodaAbortRuntimeException("aborted. reset() failed.");
		}
		synchronized (mFuturesLockObj) {
			if (!mFutures.isEmpty()) {
				waitForAllCompleation();
			}
		}
		mExecutor = Executors.newFixedThreadPool(NUM_WORKER_THREADS);
	}

	public void submit(final SodaOperations$RegistrationProgressListener$Process process,
			final StartupOperation$ProcessManager$Task task) {
		if (mAborted.get()) {
			throw new SodaAbortRuntimeException("Aborted. submit(" + process
					+ ") is failed.");
		}
		synchronized (mFuturesLockObj) {
			mFutures.add(mExecutor.submit(new TaskRunnerCallable(this, process, task)));
		}
	}

	/**
	 * Awaits futures in submission order. An interrupted get moves on to the next future. The
	 * first execution failure ends the wait; the finally then drops the remaining futures and,
	 * unless aborted, shuts the pool down, interrupting them.
	 */
	public void waitForAllCompleation() {
		try {
			LogEx.d(StartupOperation.TAGM, TAGC, "waiting for compleation...");
			while (true) {
				Future<?> f = null;
				synchronized (mFuturesLockObj) {
					if (mFutures.isEmpty()) {
						break;
					}
					f = mFutures.get(0);
					mFutures.remove(f);
				}
				if (f != null) {
					try {
						f.get();
					} catch (final InterruptedException ie) {
					}
				}
			}
		} catch (final ExecutionException ee) {
			final Throwable t = ee.getCause();
			if (t != null) {
				Throwable oneOfThem = null;
				synchronized (mFirstThrowableLock) {
					if (mFirstThrowable != null) {
						oneOfThem = mFirstThrowable;
					}
				}
				// the first recorded throwable takes precedence over this future's cause.
				if (oneOfThem == null) {
					oneOfThem = t;
				}
				if (oneOfThem instanceof SodaRuntimeException) {
					throw (SodaRuntimeException) oneOfThem;
				} else {
					throw new SodaRuntimeException("unexpected Throwable.",
							oneOfThem);
				}
			}
		} finally {
			// After abort() the pool was already shut down there.
			if (!mAborted.get()) {
				shutdown();
			}
			synchronized (mFuturesLockObj) {
				mFutures.clear();
			}
		}
	}
}
