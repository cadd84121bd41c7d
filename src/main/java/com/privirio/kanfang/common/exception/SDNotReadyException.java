/*
 * Checked throwable with an optional detail message; it extends Throwable directly, so catch
 * (Exception) does not catch it.
 */
package com.privirio.kanfang.common.exception;

public class SDNotReadyException extends Throwable {
    public SDNotReadyException() {
    }

    public SDNotReadyException(String detailMessage) {
        super(detailMessage);
    }
}
