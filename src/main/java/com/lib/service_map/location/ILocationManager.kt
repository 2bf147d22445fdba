/*
 * Drives a location source through init, start and destroy, reporting through ILocationCallBack.
 */
package com.lib.service_map.location

import com.lib.service_map.callback.ILocationCallBack

interface ILocationManager {
    fun init()

    fun setLocationCallBack(locationCallBack: ILocationCallBack?)

    fun start()

    fun destroy()
}
