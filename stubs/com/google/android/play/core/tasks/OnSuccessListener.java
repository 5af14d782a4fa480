// Stand-in for Play Core tasks (com.google.android.play.core.tasks): called when a task completes successfully.
package com.google.android.play.core.tasks;

public interface OnSuccessListener<ResultT> {

    void onSuccess(ResultT result);
}
