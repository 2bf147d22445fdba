/*
 * Collects a parent's name and ID number, checks both through ParentAuthViewModel, and then asks
 * the view model to run authentication. The view model's loading LiveData drives the page's
 * loading state. Text watchers show each field's clear icon only while the field has text. The
 * auth button and the keyboard's Go action both lead to confirmInputAndAuth.
 */
package com.lib.aitutor.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.aitutor.R
import com.lib.aitutor.ui.viewmodel.ParentAuthViewModel
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.util.ktx.finishSafely
import com.lib.base.util.ktx.getTextOrEmpty
import com.lib.base.util.ktx.lazyActivityViewById
import com.lib.base.util.ktx.lazyActivityViewModel
import com.lib.base.util.ktx.setGone
import com.lib.base.util.ktx.setVisible
import app.util4.ClickGuard
import app.util4.StatusBarHelper

@Route(path = "/aitutor/activity/parent_auth", name = "家长认证页")
class ParentAuthActivity : ImmersiveActivity(), View.OnClickListener {
    /**
     * These views are bound lazily by id, so they must not be used before setContentView in
     * onCreate.
     */
    private val vgTitleBar: ViewGroup by lazyActivityViewById(R.id.vg_title_bar)
    private val tvTitle: TextView by lazyActivityViewById(R.id.tv_title)
    private val ivBack: ImageView by lazyActivityViewById(R.id.iv_back)
    private val etName: EditText by lazyActivityViewById(R.id.et_name)
    private val etIdNumber: EditText by lazyActivityViewById(R.id.et_id_number)
    private val ivClearName: ImageView by lazyActivityViewById(R.id.iv_clear_name)
    private val ivClearIdNumber: ImageView by lazyActivityViewById(R.id.iv_clear_id_number)
    private val tvAuth: TextView by lazyActivityViewById(R.id.tv_auth)
    private val viewModel by lazyActivityViewModel(ParentAuthViewModel::class.java)

    /**
     * Null views and taps that ClickGuard.isFastClick reports are ignored. The two clear icons
     * empty their fields, and the watchers then hide the icons again.
     */
    override fun onClick(v: View?) {
        if (v == null || ClickGuard.isFastClick()) return
        when (v.id) {
            R.id.tv_auth -> {
                confirmInputAndAuth()
            }

            R.id.iv_clear_name -> {
                etName.setText("")
            }

            R.id.iv_clear_id_number -> {
                etIdNumber.setText("")
            }

            R.id.iv_back -> {
                finishSafely()
            }
        }
    }

    /**
     * setContentView must come before addStatusBarPadding and setupListeners, because both reach
     * the lazily bound views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        immersiveEnabled = false
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBarLightMode(this, false)
        setContentView(R.layout.activity_parent_auth)
        StatusBarHelper.addStatusBarPadding(vgTitleBar)
        initViewModel()
        setupListeners()
    }

    /**
     * Observing with this activity as owner ties the updates to its lifecycle, and each loading
     * value is forwarded to setLoadingAsync.
     */
    private fun initViewModel() {
        viewModel.getLoading().observe(this) {
            setLoadingAsync(it)
        }
    }

    /**
     * The watchers react only to later text changes, so each clear icon's visibility before the
     * first edit is whatever the layout sets.
     */
    private fun setupListeners() {
        tvTitle.setText(R.string.parents_auth)
        // Typing or pasting past 10 characters for the name, or 18 for the ID number further down,
        // is cut off by the length filter.
        etName.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
        etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (etName.getTextOrEmpty().isEmpty()) {
                    ivClearName.setGone()
                } else {
                    ivClearName.setVisible()
                }
            }
        })
        etIdNumber.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(18))
        etIdNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (etIdNumber.getTextOrEmpty().isEmpty()) {
                    ivClearIdNumber.setGone()
                } else {
                    ivClearIdNumber.setVisible()
                }
            }
        })
        // Only IME_ACTION_GO starts authentication. Returning true for every action means any
        // editor action is consumed here.
        etIdNumber.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_GO -> {
                    confirmInputAndAuth()
                }
            }
            true
        }
        ivBack.setOnClickListener(this)
        ivClearName.setOnClickListener(this)
        ivClearIdNumber.setOnClickListener(this)
        tvAuth.setOnClickListener(this)
    }

    /**
     * The name is checked before the ID number. The first field that fails gets focus, and nothing
     * more happens, so an empty name stops the flow even when the ID number is also wrong.
     */
    private fun confirmInputAndAuth() {
        val name = etName.getTextOrEmpty()
        val idNumber = etIdNumber.getTextOrEmpty()
        if (!viewModel.validateName(name)) {
            etName.requestFocus()
            return
        }
        if (!viewModel.validateIdNumber(idNumber)) {
            etIdNumber.requestFocus()
            return
        }
        // The activity is passed along with both values, and the view model reports progress
        // through its loading LiveData.
        viewModel.auth(this, name, idNumber)
    }
}
