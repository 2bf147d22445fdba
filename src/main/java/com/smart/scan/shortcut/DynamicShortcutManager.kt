package com.smart.scan.shortcut

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import app.imageload.GlideImageLoader
import app.service.ServiceLocator
import app.util4.BitmapUtils
import app.util4.PreferenceStore
import com.smart.scan.R
import com.smart.scan.ui.activity.transfer.TransferActivity
import com.smart.scan.utils.imageloader.ImageLoadListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import appcontext.AppContextHolder as MRuntime
import java.util.UUID

class DynamicShortcutManager {

    companion object {
        const val SHORTCUT_ID_KEY = "key_dynamic_shortcut_id"
        const val FROM_SHORTCUT_KEY = "key_from_dynamic_shortcut"

        // Rebuilds all dynamic shortcuts from the saved shortcut list
        fun update() {
            CoroutineScope(Dispatchers.IO).launch {
                // Clearing first means shortcuts dropped from the saved list, or hidden for VIP
                // users, disappear instead of lingering.
                removeAllDynamicShortcuts()
                getSavedShortcuts()?.takeIf { it.isNotEmpty() }?.let {
                    loadShortcutIcons(it)
                }
            }
        }

        fun saveShortcuts(shortcuts: List<DynamicShortcutData>?) {
            // Null and empty lists both clear the stored key rather than saving an empty list.
            if (shortcuts.isNullOrEmpty()) {
                PreferenceStore.remove("shortcut", "key_dynamic_shortcut")
            } else {
                PreferenceStore.put("shortcut", "key_dynamic_shortcut", shortcuts)
            }
            // Shortcuts are rebuilt on every save so the launcher matches what was just stored.
            update()
        }

        // VIP users get no dynamic shortcuts
        private fun getSavedShortcuts(): List<DynamicShortcutData>? {
            return if (ServiceLocator.getAccountService().isVipWithExpire()) {
                null
            } else {
                PreferenceStore.getList(
                    "shortcut",
                    "key_dynamic_shortcut",
                    DynamicShortcutData::class.java
                )
            }
        }

        private fun loadShortcutIcons(shortcuts: List<DynamicShortcutData?>) {
            shortcuts.forEach { shortcut ->
                if (shortcut?.valid() != true) {
                    return@forEach
                }
                GlideImageLoader.loadUrlWithListener(
                    MRuntime.ctx(),
                    shortcut.icon,
                    object : ImageLoadListener {
                        // A failed icon load still adds the shortcut, falling back to the launcher
                        // icon, so every valid entry gets a shortcut.
                        override fun onLoadFail() {
                            addDynamicShortcut(
                                createResourceShortcut(
                                    shortcut.id,
                                    shortcut.label,
                                    shortcut.link,
                                    R.drawable.ic_launcher
                                )
                            )
                        }

                        override fun onLoadSuccess(drawable: Drawable?) {
                            addDynamicShortcut(
                                createBitmapShortcut(
                                    shortcut.id,
                                    shortcut.label,
                                    shortcut.link,
                                    BitmapUtils.drawable2Bitmap(drawable)
                                )
                            )
                        }
                    }
                )
            }
        }

        private fun buildShortcut(
            id: String?,
            shortLabel: String?,
            link: String?,
            icon: IconCompat
        ): ShortcutInfoCompat {
            // The random UUID only applies when id is null, which valid() already excludes for
            // loaded entries.
            return ShortcutInfoCompat
                .Builder(MRuntime.ctx(), id ?: UUID.randomUUID().toString())
                .setShortLabel(shortLabel ?: "")
                .setIntent(Intent("com.rentenia.homework.zyfdy.intent.action.shortcut", null, MRuntime.ctx(), TransferActivity::class.java)
                    .also {
                        // The id, source flag and link travel as extras so TransferActivity can
                        // tell a shortcut launch apart and open the link.
                        it.putExtra(SHORTCUT_ID_KEY, id)
                        it.putExtra(FROM_SHORTCUT_KEY, true)
                        it.putExtra("key_link", link)
                        // FLAG_ACTIVITY_NEW_TASK is required because the launcher starts this
                        // intent from outside any existing task.
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    })
                .setIcon(icon)
                .build()
        }

        private fun createResourceShortcut(
            id: String?,
            shortLabel: String?,
            link: String?,
            resId: Int
        ): ShortcutInfoCompat {
            return buildShortcut(id, shortLabel, link, IconCompat.createWithResource(MRuntime.ctx(), resId))
        }

        private fun createBitmapShortcut(
            id: String?,
            shortLabel: String?,
            link: String?,
            bitmap: Bitmap
        ): ShortcutInfoCompat {
            return buildShortcut(id, shortLabel, link, IconCompat.createWithBitmap(bitmap))
        }

        private fun addDynamicShortcut(shortcut: ShortcutInfoCompat) {
            // Shortcut calls can throw, for example when the dynamic shortcut limit is reached;
            // failures are logged and only that shortcut is lost.
            try {
                ShortcutManagerCompat.addDynamicShortcuts(MRuntime.ctx(), arrayListOf(shortcut))
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        private fun removeAllDynamicShortcuts() {
            try {
                ShortcutManagerCompat.removeAllDynamicShortcuts(MRuntime.ctx())
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
