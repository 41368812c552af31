/*
 * Adapts the untyped onResult to a typed onResponse for subclasses.
 */
package com.galnonia.philosophy.data.callbacks;

import java.io.Serializable;

import unnamed.ResultCallbackBase;

/**
 * A ResultCallbackBase that hands the result on with its type (other-version screens).
 */
public abstract class ResponseCallback<T> extends ResultCallbackBase {

    protected abstract void onResponse(T response);

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(Serializable result) {
        // The cast is unchecked: a result of another type is not caught here but fails with
        // ClassCastException where the subclass uses it as T.
        onResponse((T) result);
    }
}
