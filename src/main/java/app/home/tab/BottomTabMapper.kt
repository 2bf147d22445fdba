package app.home.tab

import tabs.TabItem
import tabs.TabItemFactory
import com.smart.scan.homepage.home.bean.BottomTabData

/**
 * Returns null when the factory has no item for tabType; the four fields are copied only onto a
 * created item.
 */
fun BottomTabData.toTabItem(): TabItem? =
    TabItemFactory.getInstance().create(tabType)?.apply {
        setTabName(this@toTabItem.tabName)
        setUnClickIcon(this@toTabItem.unClickIcon)
        setClickedIcon(this@toTabItem.clickedIcon)
        setDeeplink(this@toTabItem.deeplink)
    }

/**
 * A null list stays null, while null entries and unknown tab types are dropped.
 */
fun List<BottomTabData?>?.toTabItems(): List<TabItem>? {
    this ?: return null
    return this.mapNotNull { it?.toTabItem() }
}
