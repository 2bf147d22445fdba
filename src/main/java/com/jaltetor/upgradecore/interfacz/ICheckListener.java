/*
 * Callback with a single completion notification that carries no result.
 */
package com.jaltetor.upgradecore.interfacz;

public interface ICheckListener {
    void onFinish();
}
