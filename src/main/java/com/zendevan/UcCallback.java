/*
 * Declares a single callback that takes no arguments and returns nothing.
 */
package com.zendevan;

public interface UcCallback {
    void run();
}
