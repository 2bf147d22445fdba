/*
 * Callback receiving the new text value after a custom text change.
 */
package com.galdetix.env.settings;

public interface OnCustomTextChangeListener {
    void onChange(String newValue);
}
