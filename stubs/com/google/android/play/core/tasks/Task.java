// Stand-in for Play Core tasks (com.google.android.play.core.tasks): the result of an asynchronous Play call.
package com.google.android.play.core.tasks;

/**
 * Listeners are called on the main thread, also when added after the task has completed.
 */
public abstract class Task<ResultT> {

    public abstract Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener);

    public abstract Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener);

    public abstract boolean isSuccessful();

    public abstract ResultT getResult();
}
