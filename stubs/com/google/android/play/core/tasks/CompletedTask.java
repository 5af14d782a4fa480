// Stand-in for Play Core tasks (com.google.android.play.core.tasks): a task already completed with a result (not in the real library; shared by the review and asset pack stand-ins).
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds the result the stand-in produced. Each listener added is posted to the main looper.
 */
public final class CompletedTask<ResultT> extends Task<ResultT> {
    private final ResultT result;

    public CompletedTask(ResultT result) {
        this.result = result;
    }

    @Override
    public Task<ResultT> addOnCompleteListener(final OnCompleteListener<ResultT> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(CompletedTask.this);
            }
        });
        return this;
    }

    @Override
    public Task<ResultT> addOnSuccessListener(final OnSuccessListener<? super ResultT> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
        return this;
    }

    @Override
    public boolean isSuccessful() {
        return true;
    }

    @Override
    public ResultT getResult() {
        return result;
    }
}
