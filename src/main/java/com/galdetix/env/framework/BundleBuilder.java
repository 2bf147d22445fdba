/*
 * Each put writes into one Bundle and returns the same builder, so calls chain. build hands out
 * that same Bundle rather than a copy, so later puts still change it.
 */
package com.galdetix.env.framework;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Chained builder of a Bundle of launch extras or fragment arguments.
 */
public class BundleBuilder {
    public final Bundle bundle = new Bundle();

    public static BundleBuilder create() {
        return new BundleBuilder();
    }

    public BundleBuilder putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleBuilder putSerializable(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    public BundleBuilder putBundle(String key, Bundle value) {
        bundle.putBundle(key, value);
        return this;
    }

    public Bundle build() {
        return bundle;
    }
}
