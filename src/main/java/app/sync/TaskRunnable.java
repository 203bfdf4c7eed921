/*
 * Dispatches one of six branches, casting source and sink to the types that branch expects. The
 * branches settle a progress task from a finished future, deliver a message, finish a scheduled
 * job, complete a client connection, resolve a completion from a listenable future, or hand a
 * pending task's exception to a failure listener.
 */
package app.sync;

import android.app.job.JobParameters;
import android.util.Log;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import async.Message;
import async.TaskCompletionSource;
import callbacks.FailureCallback;
import kotlin.jvm.internal.Intrinsics;
import client.BaseGmsClient;
import common.ClientCallbacks;
import concurrent.FutureResults;
import connection.ConnectionResult;
import helpers.ValueNode;
import listenable.ListenableTask;
import manager.ClientInfo;
import manager.ClientKey;
import manager.ClientManager;
import manager.ConnectionRequest;
import kotlin.ResultKt;
import tasks.PendingTask;

// Runs one of several small callbacks, selected by kind, on the given source and sink.
public final class TaskRunnable implements Runnable {
	/**
	 * Values 0 to 4 pick a branch; any other value, negative ones included, runs the
	 * failure-listener branch.
	 */
	public final int kind;
	/**
	 * The type must match the branch chosen by kind; a mismatch fails with ClassCastException only
	 * when run executes, not at construction.
	 */
	public final Object source;
	public final Object sink;

	public TaskRunnable(Object source, Object sink, int kind) {
		this.kind = kind;
		this.source = source;
		this.sink = sink;
	}

	@Override
	public void run() {
		switch (this.kind) {
			case 0: {
				// The raw result slot is checked first, so a stored failure goes straight to the
				// sink instead of through get().
				Object result = ((ResultFuture) this.source).result;
				// Only a FutureFailure result can carry a failure; otherwise the value is read
				// from the future.
				Throwable throwable = result instanceof FutureFailure ? ((FutureFailure) result).error : null;

				if (throwable != null) {
					((ProgressTask) this.sink).fail(throwable);
				} else {
					float progress;
					Object value;
					try {
						ResultFuture future = (ResultFuture) this.source;
						// An unfinished future turns into an IllegalStateException, which the
						// catch below passes to fail.
						if (!future.isDone()) {
							throw new IllegalStateException(String.format("Future was expected to be done: %s", future));
						}
						// Keep waiting through interrupts, then restore the interrupt flag.
						boolean interrupted = false;
						try {
							while (true) {
								try {
									value = future.get();
									break;
								} catch (InterruptedException e) {
									interrupted = true;
								}
							}
						} finally {
							if (interrupted) {
								Thread.currentThread().interrupt();
							}
						}
					} catch (ExecutionException e) {
						((ProgressTask) this.sink).fail(e.getCause());
						// Returning here skips the running reset further down, which is reached
						// only on the success path.
						return;
					} catch (Throwable e) {
						((ProgressTask) this.sink).fail(e);
						return;
					}

					ProgressTask task = (ProgressTask) this.sink;
					// The value must be a Float: 0.5f leaves the state untouched, while 1.0f or
					// more is stored and announced.
					progress = ((Float) value).floatValue();

					if (progress >= 1.0f) {
						ProgressState state = task.state;
						// Progress is stored and refreshed under the state's lock, but
						// notifyProgress is called after the lock is released.
						synchronized (state.lock) {
							state.progress = progress;
							state.refresh(false);
						}
						task.state.notifyProgress(task.owner, task.key, progress, task.listener);
					}

					// Cleared whether or not progress reached 1.0f.
					task.state.running.set(false);
				}
			}

			break;
			case 1:
				((TaskCompletionSource) this.sink).deliver((Message) this.source);
				break;
			// Passing false to jobFinished tells the job scheduler the job needs no reschedule.
			case 2:
				((JobInfoSchedulerService) this.source).jobFinished((JobParameters) this.sink, false);
				break;
			case 3:
				ConnectionResult connectionResult = (ConnectionResult) this.source;
				ConnectionRequest connect = (ConnectionRequest) this.sink;
				BaseGmsClient baseGmsClient = (BaseGmsClient) connect.client;
				// If there is no entry for the key, the result is dropped without any callback.
				ClientInfo clientInfo = (ClientInfo) ((ClientManager) connect.manager).clients.get((ClientKey) connect.key);

				if (clientInfo != null) {
					int s_code = connectionResult.errorCode;
					// Any nonzero error code is treated as a failure.
					if (s_code != 0) {
						clientInfo.onConnectionFailed(connectionResult, null);
					} else {
						// Set before the check below, so the inner connected test always passes
						// once the client reports it is connected.
						connect.connected = true;

						if (baseGmsClient.isConnected()) {
							if (connect.connected) {
								ClientCallbacks iProxy = (ClientCallbacks) connect.callbacks;

								// Without callbacks, nothing is sent to a client that is already
								// connected.
								if (iProxy != null) {
									(baseGmsClient).connect(iProxy, (Set) connect.scopes);
								}
							}
						} else {
							// An unconnected client is connected with its own required scopes; a
							// SecurityException logs, disconnects the client and reports
							// ConnectionResult(10) as the failure.
							try {
								(baseGmsClient).connect(null, (baseGmsClient).requiredScopes());
							} catch (SecurityException e2) {
								Log.e("GoogleApiManager", "Failed to get service from broker. ", e2);
								(baseGmsClient).disconnect("Failed to get service from broker.");
								clientInfo.onConnectionFailed(new ConnectionResult(10), null);
							}
						}
					}
				}
				break;
			case 4: {
				TaskCompletionSource completion = (TaskCompletionSource) this.sink;
				Future future = (ListenableTask) this.source;
				// A cancelled future cancels the completion instead of resolving it.
				if (future.isCancelled()) {
					completion.setCancelled(null);
				} else {
					try {
						completion.resolve(FutureResults.getDone(future));
					} catch (ExecutionException execException) {
						Throwable cause = execException.getCause();
						// A null cause throws through Intrinsics.throwJavaNpe instead of resolving
						// the completion.
						if (cause == null) {
							Intrinsics.throwJavaNpe();
						} else {
							// A failed future still resolves the completion, with the cause
							// wrapped by ResultKt.createFailure.
							completion.resolve(ResultKt.createFailure(cause));
						}
					}
				}
			}

				break;
			default: {
				FailureCallback callback = (FailureCallback) this.sink;
				// The listener is read and called under the callback's lock; a null listener means
				// nothing happens.
				synchronized (callback.lock) {
					tasks.FailureCallback failureListener = (tasks.FailureCallback) callback.listener;
					if (failureListener != null) {
						Exception exception = ((PendingTask) this.source).getException();
						// A pending task with no exception throws NullPointerException here, while
						// the lock is still held.
						Objects.requireNonNull(exception);
						failureListener.onFailure(exception);
					}
				}
			}
			break;
		}
	}

	@Override
	public String toString() {
		// Only the progress branch gets a custom form; the other kinds use Object.toString.
		if (this.kind != 0) {
			return super.toString();
		}
		ProgressTask task = (ProgressTask) this.sink;
		String simpleName = TaskRunnable.class.getSimpleName();
		ToStringHelper stringHelper = new ToStringHelper(simpleName);
		// The node is linked after the helper's current tail and becomes the new tail, carrying
		// the task as its value.
		ValueNode valueNode = new ValueNode();
		((ValueNode) stringHelper.tail).next = valueNode;
		stringHelper.tail = valueNode;
		valueNode.value = task;
		return stringHelper.toString();
	}

	// Same as the other constructor, with the two objects given in the opposite order.
	public TaskRunnable(Object sink, Object source, int kind, boolean swapped) {
		this.kind = kind;
		this.sink = sink;
		this.source = source;
	}

}
