/*
 * Inflates getLayoutId() on the first onCreateView and returns that same view on later calls,
 * running initView every time. It tracks resumed state and exposes the root through IRootView.
 */
package com.lib.base.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Base fragment that inflates its layout once and keeps the root view
 */
abstract class BaseFragment : Fragment(), IRootView {
    /**
     * Starts true, so isPageResumed reports true before the first onResume.
     */
    private var resumed: Boolean = true
    private var view: View? = null
    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun initView()

    fun isPageResumed(): Boolean {
        return resumed
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When the view is recreated, the earlier root is returned again, and initView runs again
        // on it.
        if (view == null) {
            view = inflater.inflate(getLayoutId(), container, false)
        }
        // Exceptions from initView are printed and swallowed, so the view is still returned.
        try {
            initView()
        } catch (e: Exception) {
            e.printStackTrace()
        }


        return view
    }


    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun rootView(): View? {
        return view
    }
}
