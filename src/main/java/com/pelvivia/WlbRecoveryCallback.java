package com.pelvivia;

/**
 * The host's hook for the crash-recovery screen (WlbConfigure.setRecoveryCallback).
 */
public interface WlbRecoveryCallback {
}
