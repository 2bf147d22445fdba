/*
 * Callback through which filter popup adapters report a clicked item and its position.
 */
package com.smart.scan.homepage.wrongnotes.ui

interface OnFilterItemClickListener<T> {

    fun onClicked(data: T, position: Int)
}
