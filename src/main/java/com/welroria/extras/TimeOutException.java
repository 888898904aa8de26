package com.welroria.extras;

import java.io.InterruptedIOException;

/**
 * A web service call that ran out of time (connect or read timeout).
 */
public class TimeOutException extends Exception {

    public TimeOutException(String message, InterruptedIOException cause) {
        super(message, cause);
    }
}
