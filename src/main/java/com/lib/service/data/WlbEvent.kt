/*
 * Holds one event record with a required actionId, a set of optional string fields, an optional
 * extend map of extra key/value pairs and a sendNow flag. The record can be built directly or
 * through the nested builder. The builder's setters each return the builder itself, so calls can
 * be chained before build() copies every value into a new WlbEvent.
 */
package com.lib.service.data

import com.lib.base.annotation.NotProguard

/**
 * Event entity, created directly or through [WlbEventBuilder].
 */
@NotProguard
data class WlbEvent(
    var actionId: String,
    var type: String? = null,
    var pageName: String? = null,
    var position: String? = null,
    var picId: String? = null,
    var status: String? = null,
    var adSource: String? = null,
    var taskId: String? = null,
    var left: String? = null,
    var top: String? = null,
    var requestType: String? = null,
    var presentLink: String? = null,
    var lastLink: String? = null,
    var htmlVersion: String? = null,

    var column1: String? = null,
    var column2: String? = null,
    var column3: String? = null,
    var column4: String? = null,
    var column5: String? = null,
    var extend: Map<String, String>? = null,

    var sendNow: Boolean = false,
) {
    /**
     * Passes builder values by position, so this order must match the primary constructor exactly;
     * since nearly all fields are String?, a swapped pair would still compile. toMap gives the
     * event its own copy of extend, so later builder changes don't reach it, and a null extend
     * stays null.
     */
    constructor(builder: WlbEventBuilder) : this(
        builder.actionId,
        builder.type,
        builder.pageName,
        builder.position,
        builder.picId,
        builder.status,
        builder.adSource,
        builder.taskId,
        builder.left,
        builder.top,
        builder.requestType,
        builder.presentLink,
        builder.lastLink,
        builder.htmlVersion,

        builder.column1,
        builder.column2,
        builder.column3,
        builder.column4,
        builder.column5,
        builder.extend?.toMap(),

        builder.sendNow,
    )

    /**
     * Only actionId is required; every other field starts as null, or false for sendNow, until a
     * with or put call sets it.
     */
    class WlbEventBuilder(actionId: String) {
        var actionId: String = actionId
        var type: String? = null
        var pageName: String? = null
        var position: String? = null
        var picId: String? = null
        var status: String? = null
        var adSource: String? = null
        var taskId: String? = null
        var left: String? = null
        var top: String? = null
        var requestType: String? = null
        var presentLink: String? = null
        var lastLink: String? = null

        var htmlVersion: String? = null

        var column1: String? = null
        var column2: String? = null
        var column3: String? = null
        var column4: String? = null
        var column5: String? = null
        // Stays null until addExtend or putExtend first creates a HashMap here.
        var extend: MutableMap<String, String>? = null

        var sendNow = false

        // A null argument leaves extend untouched, even if it is still null. Otherwise incoming
        // keys overwrite existing ones: {a=1} merged with {a=2, b=3} gives {a=2, b=3}.
        fun addExtend(extra2: Map<String, String>?): WlbEventBuilder {
            if (extra2 != null) {
                val extra1 = this.extend ?: HashMap<String, String>().also { this.extend = it }
                extra1.putAll(extra2)
            }
            return this
        }

        // Creates the map on first use; putting an existing key replaces its value.
        fun putExtend(extendKey: String, extendValue: String): WlbEventBuilder {
            val extra = extend ?: HashMap<String, String>().also { this.extend = it }
            extra[extendKey] = extendValue
            return this
        }

        fun withAdSource(adSource: String?) = this.also { it.adSource = adSource }

        fun withLastLink(lastLink: String?) = this.also { it.lastLink = lastLink }

        fun withPresentLink(presentLink: String?) = this.also { it.presentLink = presentLink }

        fun withPageName(pageName: String?) = this.also { it.pageName = pageName }

        // Sets both coordinates in one call, so passing null for one clears it.
        fun withLeftTop(left: String?, top: String?) = this.also { it.left = left;it.top = top; }

        fun withPicId(picId: String?) = this.also { it.picId = picId }

        fun withPosition(position: String?) = this.also { it.position = position }

        fun withTaskId(taskId: String?) = this.also { it.taskId = taskId }

        fun withType(type: String?) = this.also {
            it.type = type
        }

        fun withRequestType(requestType: String?) = this.also {
            it.requestType = requestType
        }

        fun withColumn1(column1: String?) = this.also {
            it.column1 = column1
        }

        fun withColumn2(column2: String?) = this.also {
            it.column2 = column2
        }

        fun withColumn3(column3: String?) = this.also {
            it.column3 = column3
        }

        fun withColumn4(column4: String?) = this.also {
            it.column4 = column4
        }

        fun withColumn5(column5: String?) = this.also {
            it.column5 = column5
        }

        fun withStatus(status: String?) = this.also { it.status = status }

        fun withHtmlVersion(htmlVersion: String?) = this.also { it.htmlVersion = htmlVersion }

        // Only ever sets the flag to true; clearing it needs a direct assignment to sendNow.
        fun withSendNow() = this.also { sendNow = true }

        // Each call makes a new event with its own copy of extend, so the same builder can be
        // changed and built again.
        fun build() = WlbEvent(this)
    }
}
