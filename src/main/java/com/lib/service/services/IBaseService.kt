/*
 * Base for service interfaces: it extends the ARouter provider and gives both init overloads empty
 * default bodies.
 */
package com.lib.service.services

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface IBaseService : IProvider {
    override fun init(context: Context?) {}

    fun init(application: Application) {}
}
