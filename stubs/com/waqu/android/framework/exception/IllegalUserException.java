// Replaces com.waqu.android.framework.exception.IllegalUserException of the framework library (not served anywhere).
package com.waqu.android.framework.exception;

public class IllegalUserException extends Exception {

    public IllegalUserException(String msg) {
        super(msg);
    }
}
