/*
 * Thin adapter around a BridgeWebFragment that may be null: each action checks the fragment and
 * then forwards to one of its methods, so a helper built with null silently does nothing. The
 * enabled flag is stored on its own and is not consulted by any other method here.
 */
package webbridge;

import bridge.BridgeParams;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.lib.webbridge.h5.BridgeWebFragment;

public class WebFragmentHelper {

    public boolean enabled = false;
    public BridgeWebFragment fragment;

    public WebFragmentHelper(BridgeWebFragment fragment) {
        this.fragment = fragment;
    }

    public int getFragmentType() {
        // Returns 1 when there is no fragment, otherwise the fragment's visibility value.
        return fragment != null ? fragment.getVisibility() : 1;
    }

    public Activity getActivity() {
        // A null fragment yields a null activity.
        Fragment fragment = this.fragment;
        return fragment == null ? null : fragment.getActivity();
    }

    public void setImmersive(boolean isImmersive) {
        if (fragment != null) {
            // The immersive flag is passed straight through as the refresh-enabled state.
            fragment.setRefreshEnabled(isImmersive);
        }

    }

    public void setBarColors(String mheaderBackgroundColor, String mheaderColor) {
        // Color.parseColor throws IllegalArgumentException on an unrecognised colour string; the
        // catch only logs it, so a bad background colour also leaves the header colour unset.
        try {
            if (fragment != null) {
                if (!TextUtils.isEmpty(mheaderBackgroundColor)) {
                    fragment.setRefreshBackground(Color.parseColor(mheaderBackgroundColor));
                }

                if (!TextUtils.isEmpty(mheaderColor)) {
                    fragment.setHeaderColor(Color.parseColor(mheaderColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStatusBarStyle() {
        if (fragment != null) {
            fragment.closePage(3);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void registerJsHandler(String newPageInfo, BridgeParams msg) {
        if (fragment != null) {
            fragment.callJsMethod(newPageInfo, msg);
        }
    }

    public void refresh() {
        if (fragment != null) {
            fragment.loadUrl();
        }
    }

    public void finishActivity() {
        if (fragment != null) {
            Activity activity = fragment.getActivity();
            // getActivity returns null when the fragment is not attached, so this check avoids a
            // NullPointerException.
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
