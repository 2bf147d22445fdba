/*
 * Converts bottom-tab data beans into TabItems built by the factory for each tab's type, and maps
 * whole lists while dropping entries that produce none.
 */
package app.home.tab

import app.ui.bottombar.TabItem
import com.smart.scan.widget.TabItemFactory
import com.smart.scan.homepage.home.bean.BottomTabData

fun BottomTabData.toTabItem(): TabItem? =
    TabItemFactory.getInstance().create(tabType)?.apply {
        setTitle(this@toTabItem.tabName)
        setNormalIconUrl(this@toTabItem.unClickIcon)
        setSelectedIconUrl(this@toTabItem.clickedIcon)
        setLink(this@toTabItem.deeplink)
    }

fun List<BottomTabData?>?.toTabItems(): List<TabItem>? {
    this ?: return null
    return this.mapNotNull { it?.toTabItem() }
}
