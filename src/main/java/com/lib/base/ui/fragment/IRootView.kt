/*
 * Gives access to a component's root view, which may be null.
 */
package com.lib.base.ui.fragment

import android.view.View

interface IRootView {
    fun rootView(): View?
}
