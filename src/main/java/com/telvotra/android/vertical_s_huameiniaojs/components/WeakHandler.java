/*
 * A Handler that holds its owner only through a weak reference, so queued messages do not keep the
 * owner alive; getOwner returns null once the owner has been collected.
 */
package com.telvotra.android.vertical_s_huameiniaojs.components;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 弱引用持有者的Handler
 */
public class WeakHandler<T> extends Handler {

    private final WeakReference<T> mOwner;

    public WeakHandler(T owner) {
        mOwner = new WeakReference<>(owner);
    }

    public T getOwner() {
        return mOwner.get();
    }
}
