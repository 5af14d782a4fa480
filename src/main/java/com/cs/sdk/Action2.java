package com.cs.sdk;

/**
 * Callback that receives two result values at once.
 */
public interface Action2<T,V> {

    void onResult(T t,V v);
}
