// Stand-in for Google Play services Tasks (com.google.android.gms.tasks): result of an asynchronous call.
package com.google.android.gms.tasks;

/**
 * Listeners are called on the main thread, also when the task has already completed.
 */
public abstract class Task<TResult> {

    /**
     * Only these four members exist in this stub; the real Task also has isComplete, isCanceled,
     * addOnSuccessListener, addOnFailureListener and more.
     */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();
}
