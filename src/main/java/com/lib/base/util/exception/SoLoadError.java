/*
 * Unchecked Error that SoLoader throws when no handler accepts a load failure, wrapping the
 * original throwable as its cause.
 */
package com.lib.base.util.exception;

/**
 * so加载异常
 */
public class SoLoadError extends Error {
    public SoLoadError() {
    }

    public SoLoadError(Throwable cause) {
        super(cause);
    }

    public SoLoadError(String detailMessage) {
        super(detailMessage);
    }

    public SoLoadError(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
