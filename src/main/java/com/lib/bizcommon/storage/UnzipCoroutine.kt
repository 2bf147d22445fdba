package com.lib.bizcommon.storage

import kotlinx.coroutines.Dispatchers

import app.util4.ZipUtils

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun unzipAndList(
    extension: String,
    path: String,
    name: String,
    callback: ScanStorage.IStorageCallback<List<String>>?,
) {
    val result = ArrayList<String>()
    // Only zip archives are extracted; the entries are reported relative to the target folder
    if (extension == ".zip") {
        // A null result from unzip leaves the list empty, which is still reported as success.
        ZipUtils.unzip(path, name)?.forEach {
            result.add(name + File.separator + it)
        }
    }
    // Success is sent even when nothing was extracted.
    CoroutineScope(Dispatchers.Main).launch {
        notifyUnzipSuccess(callback, result)
    }
}
