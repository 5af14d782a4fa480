/*
 * Single-method callback that receives a result as an untyped object.
 */
package com.cs.sdk;

public interface _Callback {

	void OnResult(Object state);
}
