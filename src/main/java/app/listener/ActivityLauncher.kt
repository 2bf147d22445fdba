/*
 * Starts activities from the shared application context, so FLAG_ACTIVITY_NEW_TASK is added
 * because no activity context is used. Only image picking goes through a caller's activity,
 * tagging its result with REQUEST_CODE_PICK_IMAGE.
 */
@file:JvmName("ActivityLauncher")

package app.listener

import android.app.Activity
import android.content.Intent
import appcontext.AppContextHolder

/**
 * 通用 API: 打开 Activity 的启动器
 */

const val REQUEST_CODE_PICK_IMAGE = 1

fun startIntent(intent: Intent) {
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    AppContextHolder.getContext().startActivity(intent)
}

fun pickImage(activity: Activity) {
    val intent = Intent(Intent.ACTION_PICK)
    intent.setType("image/*")
    // The picked image comes back in that activity's onActivityResult.
    activity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE)
}

fun startActivityByClass(clz: Class<out Activity>) {
    val context = AppContextHolder.getContext()
    val intent = Intent(AppContextHolder.getContext(), clz)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
