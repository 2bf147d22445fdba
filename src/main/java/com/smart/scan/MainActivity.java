/*
 * Hosts the home screen: a pager of tab fragments driven by a bottom bar, both fed from one
 * TabList that TabItemFactory fills in initTabs. onCreate builds the views, attaches a lifecycle
 * observer, then selects the tab named by the routed cmd extra, falling back to the first tab. Tab
 * clicks and changeTab move the pager through selectTab, which also logs a show event. currentTab
 * tracks the selected key and is kept across state saving. Back presses respect a tab's pending
 * changes and need a second press within two seconds. The second press then returns to the
 * launcher or finishes, depending on the age of the last remote-config fetch.
 */
package com.smart.scan;

import app.ads.AdEntityHelper;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;

import appcontext.AppContextHolder;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.lib.base.actiivty.ImmersiveActivity;
import com.lib.service.data.WlbEvent;
import com.smart.scan.homepage.IMainView;
import com.smart.scan.homepage.MainLifecycleObserver;
import com.smart.scan.widget.HomeBottomView;
import com.smart.scan.widget.HomeContentView;

import app.device2.RouteGuard;

import app.imageload.GlideImageLoader;

import com.smart.scan.widget.TabList;

import router.ServiceRouter;

import app.service.ServiceLocator;

import app.ui.bottombar.TabItem;
import com.smart.scan.widget.TabItemFactory;

import app.toast.ToastUtils2;

import app.util4.ActivityUtils2;
import app.util4.PreferenceStore;
import app.util4.StatusBarHelper;

@Route(name = "主页", path = "/ar/activity/main")
public class MainActivity extends ImmersiveActivity implements IMainView {

    /**
     * Bundle key under which currentTab is saved and restored; it is separate from the "key_cmd"
     * launch extra.
     */
    public static final String KEY_CURRENT_CMD = "key_current_cmd";

    /**
     * Tab key requested by whoever opened this screen; filled from the "key_cmd" extra during
     * inject and left null when absent.
     */
    @Autowired(name = "key_cmd")
    public String cmd;

    public HomeBottomView bottomView;
    public HomeContentView contentView;
    public FrameLayout bottomTabContainer;//底部tab容器
    public ImageView floatingView;

    public MainLifecycleObserver lifecycleObserver;

    /**
     * One list shared by the bottom bar, the pager adapter and every key lookup; the bar's item
     * indexes follow its order.
     */
    public final TabList<TabItem> tabList = new TabList<>();

    /**
     * Key of the selected tab; when null or empty, getCurrentTabItem treats the first tab as
     * current.
     */
    public String currentTab;//当前选中的tab

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    public long lastBackPressTime = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        immersiveEnabled = false;
        super.onCreate(savedInstanceState);
        //强制竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        RouteGuard.init();
        //沉浸式状态栏透明化
        setTranslucentStatusBar();
        StatusBarHelper.setLightStatusBar(this, false);
        //autowired 注解生效
        ServiceRouter.getInstance().inject(this);

        setContentView(R.layout.activity_main);
        // Builds tabList, the bar and the pager that changeTab relies on.
        initViews();

        lifecycleObserver = new MainLifecycleObserver(this);
        getLifecycle().addObserver(lifecycleObserver);
        // An empty cmd leaves currentTab unchanged, and changeTab then matches no keyed tab and
        // selects the first one.
        if (!TextUtils.isEmpty(cmd)) {
            currentTab = cmd;
        }
        changeTab(cmd);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //更新数据
        if (lifecycleObserver != null) {
            // Later launches that reach this running instance go to the observer instead of
            // repeating onCreate.
            lifecycleObserver.processIntent(intent);
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so the restored key does not move the pager here; it only affects
        // later reads such as getCurrentTabItem and back handling.
        currentTab = savedInstanceState.getString(KEY_CURRENT_CMD);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CURRENT_CMD, currentTab);
    }

    /**
     * Must run before setupPager so the adapter counts a filled list.
     */
    public final void initTabs() {
        for (TabItem item : TabItemFactory.getInstance().getItems()) {
            tabList.add(item);
        }
        bottomView.setItems(tabList);
        bottomView.setOnItemClickListener((index, view, position) -> handleItemClick(index, view, position));
    }

    public static TabList<TabItem> getTabList(MainActivity mainActivity) {
        return mainActivity.tabList;
    }


    /**
     * Reads the TabItem stored as the tapped view's tag; taps on views without a tag do nothing.
     */
    private void handleItemClick(String index, View view, int position) {
        TabItem item = (TabItem) view.getTag();
        if (item != null) {
            // The "feature" tab does not switch pages: the tap goes to AdEntityHelper and
            // selection stays as it was.
            if (TextUtils.equals(item.getKey(), "feature")) {
                AdEntityHelper.handleClick(item, this, item.getKey());
            } else {
                // Bar selection and currentTab follow only when selectTab reports that the pager
                // moved.
                if (selectTab(item)) {//tab切换
                    bottomView.setSelectedItemView(item.getKey());
                    currentTab = item.getKey();
                }
            }
            // A click event is logged for every tagged tap, the "feature" tab included.
            ServiceLocator.getStatisticsService().sendEvent(
                    new WlbEvent.WlbEventBuilder("click")
                            .withType("tab")
                            .withPageName(item.getKey())
                            .build());
        }
    }


    /**
     * Matches moduleKey against each key and selects the bar by list index; for keys [home, tools,
     * mine] and "tools" it selects index 1. An unknown key selects index 0 when the bar exists and
     * the list is not empty.
     */
    @Override
    public void changeTab(String moduleKey) {
        if (tabList != null) {//处理tab切换
            TabItem tabItem = null;
            for (int i = 0; i < tabList.size(); i++) {
                tabItem = tabList.get(i);
                if (tabItem != null && TextUtils.equals(tabItem.getKey(), moduleKey)) {
                    selectTab(tabItem);
                    bottomView.setSelectedItemView(i);
                    return;
                }
            }
            if (bottomView != null && tabList.size() > 0) {
                selectTab(tabList.get(0));
                bottomView.setSelectedItemView(0);
            }
        }
    }

    @Override
    public void hideFloatingView() {
        if (floatingView != null) {
            floatingView.setVisibility(View.GONE);
            floatingView.setOnClickListener(null);
        }
    }

    /**
     * Uses the same drawable as placeholder and error image. It returns the view, possibly null,
     * so the caller can attach a click handler, which hideFloatingView later clears.
     */
    @Override
    public View showFloatingView(@NonNull String url) {
        if (floatingView != null) {
            GlideImageLoader.loadUrlWithPlaceholder(AppContextHolder.getContext(), floatingView, url, R.drawable.home_subfeature_default, R.drawable.home_subfeature_default, false);
            floatingView.setVisibility(View.VISIBLE);
        }
        return floatingView;
    }

    public void showBottomViews() {
        // Skips view changes once the activity is destroyed.
        if (ActivityUtils2.isFragmentActivityDestroyed(this)) {
            return;
        }
        if (bottomView != null) {
            bottomView.setVisibility(View.VISIBLE);
        }
        if (bottomTabContainer != null) {
            bottomTabContainer.setVisibility(View.VISIBLE);
        }
    }

    public void hideBottomViews() {
        if (ActivityUtils2.isFragmentActivityDestroyed(this)) {
            return;
        }
        if (bottomView != null) {
            bottomView.setVisibility(View.GONE);
        }
        if (bottomTabContainer != null) {
            bottomTabContainer.setVisibility(View.GONE);
        }
    }


    /**
     * @return 获取当前选中的tab
     */
    public final TabItem getCurrentTabItem() {
        // An empty currentTab yields the first tab. Otherwise the keys are scanned, and if none
        // matches, the last item examined is returned, or null for an empty list.
        TabItem currentItem = null;
        if (TextUtils.isEmpty(currentTab)) {
            return tabList.get(0);
        } else {
            for (int i = 0; i < tabList.size(); i++) {
                currentItem = tabList.get(i);
                if (currentItem != null && TextUtils.equals(currentItem.getKey(), currentTab)) {
                    return currentItem;
                }
            }
        }
        return currentItem;
    }


    /**
     * @return 判断是否需要重新拉取配置
     */
    public final boolean isConfigStale() {
        // Stale when at least 3,600,000 ms (one hour) lie between now and the stored fetch time,
        // in either direction; a missing time reads as 0 and so counts as stale. A fetch 30
        // minutes ago gives 1,800,000 ms, which is not stale.
        return Math.abs(System.currentTimeMillis() - PreferenceStore.getLong("key_fetch_remote_config_time", 0L)) >= 3600000L;
    }



    public final void setupPager() {
        // Count and fragments come straight from tabList, so the list must be filled before the
        // pager first lays out.
        contentView.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return getTabList(MainActivity.this).size();
            }

            @Override
            public Fragment getItem(int i) {
                return getTabList(MainActivity.this).createFragment(i);
            }
        });
    }

    public final void initViews() {
        bottomView = findViewById(R.id.tab_layout);
        bottomTabContainer = findViewById(R.id.fl_bottom_tab);
        contentView = findViewById(R.id.content_main);
        // Keeps up to three pages on each side of the current one alive.
        contentView.setOffscreenPageLimit(3);
        floatingView=findViewById(R.id.iv_floating);
        initTabs();
        setupPager();
    }

    public final boolean selectTab(@Nullable TabItem tab) {
        if (contentView != null && tab != null) {
            // Jumps without animation to the tab's own position value rather than its list index.
            contentView.setCurrentItem(tab.getPosition(), false);
            ServiceLocator.getStatisticsService().sendEvent(new WlbEvent.WlbEventBuilder("show")
                    .withType("tab")
                    .withPageName(tab.getKey())
                    .build());
            return true;
        } else {
            // false when the pager or the tab is missing, so callers leave the selection alone.
            return false;
        }
    }


    @Override
    public void onBackPressed() {
        TabItem currentItem = getCurrentTabItem();
        // A tab with unsaved changes consumes the back press: no toast and no exit.
        if (currentItem != null && currentItem.hasPendingChanges()) {
            return;
        }
        long now = System.currentTimeMillis();
        // A press at t=10,000 shows the toast. One at t=11,500 (1,500 ms later) exits. One at
        // t=12,500 instead shows the toast again and restarts the window.
        if (now - lastBackPressTime >= 2000L) {
            lastBackPressTime = now;
            ToastUtils2.showShortToast(R.string.press_one_more_time_to_exit);//按2次退出
        } else {
            // With fresh config the activity stays alive behind the home screen. With stale config
            // the default back handling runs, so the next start goes through onCreate again.
            if (!isConfigStale()) {
                // 回到桌面，不结束页面
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            } else {
                super.onBackPressed();
            }
        }
    }

    @NonNull
    @Override
    public FragmentActivity optActivity() {
        // Exposes this activity and its intent to users of the IMainView interface.
        return this;
    }

    @Nullable
    @Override
    public Intent optIntent() {
        return getIntent();
    }

}
