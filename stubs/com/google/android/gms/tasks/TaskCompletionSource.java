// Stand-in for Google Play services Tasks (com.google.android.gms.tasks): the producer side of a Task.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * setResult completes the task; waiting listeners, and any added later, are posted to the main
 * looper.
 */
public class TaskCompletionSource<TResult> {

    private final SourceTask task = new SourceTask();

    public Task<TResult> getTask() {
        return task;
    }

    /**
     * Only setResult is offered in this stub; the real TaskCompletionSource also has setException
     * and the trySetResult and trySetException variants.
     */
    public void setResult(TResult result) {
        task.complete(result);
    }

    private class SourceTask extends Task<TResult> {

        private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
        private boolean complete = false;
        private TResult result;

        synchronized void complete(TResult value) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            result = value;
            complete = true;
            for (OnCompleteListener<TResult> listener : listeners) {
                post(listener);
            }
            listeners.clear();
        }

        @Override
        public synchronized Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
            if (complete) {
                post(listener);
            } else {
                listeners.add(listener);
            }
            return this;
        }

        private void post(final OnCompleteListener<TResult> listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(SourceTask.this);
                }
            });
        }

        @Override
        public synchronized boolean isSuccessful() {
            return complete;
        }

        @Override
        public synchronized TResult getResult() {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            return result;
        }

        @Override
        public Exception getException() {
            // Only setResult exists here, so a task never fails.
            return null;
        }
    }
}
