/*
 * Reports a finished asynchronous call either with its result or with the error.
 */
package com.lorredex.push;

/** Outcome of an asynchronous push-library call. */
public interface Callback {

    void onSuccess(Object result);

    void onFailure(Throwable throwable);
}
