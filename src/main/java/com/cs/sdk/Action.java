package com.cs.sdk;

/**
 * Callback that receives one result value.
 */
public interface Action<T> {

    void onResult(T type);
}
