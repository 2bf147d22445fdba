/*
 * Drives the user profile page: it pushes account name, avatar, VIP state, banners and invite data
 * to an IUserView and handles the page's taps. attachView stores the view, registers for event-bus
 * login changes and fetches profile info; detachView unregisters and drops the view, and callbacks
 * that can arrive later check isViewAttached before touching it. Account state is read from the
 * account service on each update rather than cached here. Most tap handlers open a screen or
 * dialog, then send a "click" statistics event tagged with page name "mine" and an action-specific
 * type.
 */
package user.mine;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import appcontext.AppContextHolder;
import kotlin.Unit;
import app.device2.StatisticsReporter2;
import app.dialog.InviteCodeDialog;
import event.LoginChangedEvent;
import app.links.WebUrls;
import app.service.EventBusHelper;
import app.service.ServiceLocator;
import app.toast.ToastUtils2;
import app.util4.ActivityUtils2;
import app.util4.ClipboardUtils;
import app.util4.UrlUtils;

import com.lib.account.data.UserInfoData;
import com.lib.base.callback.ICallback;
import com.lib.remote.RequestCallback;
import com.lib.service.data.WebConfig;
import com.lib.service.data.WlbEvent;
import com.smart.scan.R;
import com.smart.scan.api.ApiRequestsKt;
import com.smart.scan.api.bean.MineInfoData;
import com.smart.scan.homepage.user.ui.IUserView;
import com.smart.scan.homepage.user.ui.activity.SettingActivity;
import com.smart.scan.share.WXShareManager;
import com.smart.scan.upgrade.UpgradeSdkHelper;
import com.smart.scan.widget.OneButtonDialog;

import feedback.FeedbackController;

import home.HomeInfoManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class UserPresenter {

    /**
     * Null until attachView and after detachView.
     */
    public IUserView view;

    /**
     * Starts empty; only setInviteCode changes it, and copyInviteCode copies whatever is held.
     */
    public String inviteCode = "";

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void detachView() {
        // Pairs with register in attachView. Events are stopped before the view reference is
        // dropped.
        EventBusHelper.unregister(this);
        this.view = null;
    }

    public void refreshUserInfo(){
        // Each update checks attachment itself, so a detached presenter makes no view calls here.
        updateName();
        updatePhoto();
        updateVip();
    }

    public void attachView(IUserView view) {
        // The view is set before registering, so any login event delivered after registration
        // finds it present.
        this.view = view;
        EventBusHelper.register(this);
        ApiRequestsKt.fetchMineInfo(new RequestCallback<MineInfoData>() {
            @Override
            public void onSuccess(@Nullable MineInfoData value) {
                // The result, null included, is stored before the view check so the cache updates
                // even if the page has since been detached.
                BridgeResponses.INSTANCE.saveMineInfo( value);
                if (isViewAttached()) {
                    UserPresenter.this.view.showBanners(value == null ? null : value.getBanners());
                }
            }

            @Override
            public void onFail(int errorCode, @Nullable String message) {
                // On failure, banners come from the last stored info, or null if none was stored.
                MineInfoData data = BridgeResponses.INSTANCE.getMineInfo();
                if (isViewAttached()) {
                    UserPresenter.this.view.showBanners(data == null ? null : data.getBanners());
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public void showUseRemind(Activity activity) {
        if (ActivityUtils2.isActivityDestroyed(activity)) {
            return;
        }
        String hint = HomeInfoManager.getNotice();
        // isEmpty covers both null and empty notices, falling back to the built-in reminder text.
        if (TextUtils.isEmpty(hint)) {
            hint = AppContextHolder.getContext().getString(R.string.tip_use_remind);
        }
        OneButtonDialog.create(activity)
                .setTitleResId(com.lib.scandb.R.string.hint)
                .setContentText(hint)
                .setCentered(false)
                .setButtonTextRes(R.string.ok)
                .show();
    }

    /**
     * 检测版本更新
     */
    public void checkUpgrade() {
        UpgradeSdkHelper.getInstance().checkUpdateManually();
    }

    public boolean isLoggedIn() {
        return ServiceLocator.getAccountService().isLogin();
    }

    public void shareApp() {
        String shareUrl = WebUrls.getUrlByRes(R.string.url_share_app);
        Map<String,String> params=new HashMap<>();
        // The package name is added as a query parameter on the share link.
        params.put("packageName", "com.example.studyhelper");
        shareUrl= UrlUtils.appendQueryParams(shareUrl,params);

        WXShareManager.shareWebpage(0, shareUrl,
                AppContextHolder.getContext().getString(R.string.share_app_title),
                AppContextHolder.getContext().getString(R.string.share_app_desc),
                null,
                new WXShareManager.ShareCallBack() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(@NonNull String message) {
                        ToastUtils2.showLongToast(message);
                    }
                });
        // Sent as soon as sharing starts, whatever the share's outcome.
        ServiceLocator.getStatisticsService().sendEvent(new WlbEvent.WlbEventBuilder("click")
                .withType("share").withPageName("mine").build());
    }

    public void openCustomerWeb() {
        StatisticsReporter2.openH5Page(WebUrls
                .getCallCenterUrl(), new WebConfig().immersiveStatusBar(false).extras("adjustResize", "1")
                .statusBarFontDark(true).bgTransparent(false));
        ServiceLocator.getStatisticsService().sendEvent(new WlbEvent.WlbEventBuilder("click")
                .withType("customericon").withPageName("mine").build());
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void updatePhoto() {
        if (isViewAttached()) {
            if (ServiceLocator.getAccountService().isLogin()) {
                String photo_url = ServiceLocator.getAccountService().getAvatar();
                // Logged-in users get their stored avatar URL; logged-out users get the default
                // photo.
                view.showUserPhoto(photo_url);
            } else {
                view.showDefaultPhoto();
            }
        }
    }

    public void updateName() {
        if (isViewAttached()) {
            if (ServiceLocator.getAccountService().isLogin()) {
                String nick_name = ServiceLocator.getAccountService().getNickName();
                view.showUserName(nick_name);
            } else {
                // When logged out, the name slot shows the login/register prompt text instead.
                view.showUserName("登录/注册");
            }
        }
    }

    public void updateVip() {

        if (isViewAttached()) {
            // A status of 1 selects the VIP layout, while the label's visibility follows isVip
            // separately, so the label can be hidden in this branch.
            if (ServiceLocator.getAccountService().getVipStatus() == 1) {
                view.showVipLabel(ServiceLocator.getAccountService().isVip());
                String endTime = ServiceLocator.getAccountService().getVipEndDate();
                // An empty or null end date is shown as a lifetime membership; otherwise the date
                // string is shown as the expiry.
                if (TextUtils.isEmpty(endTime)) {
                    view.showUserInfo(R.drawable.user_forever_vip_title,
                            "永久VIP会员", "可终身享有产品功能",
                            R.drawable.user_vip_button);
                } else {
                    view.showUserInfo(R.drawable.user_normal_vip_title,
                            "VIP会员",
                            "到期时间：" + endTime,
                            R.drawable.user_vip_button);
                }
            } else {
                // Any other status hides the label and shows the upgrade prompt.
                view.showVipLabel(false);
                view.showUserInfo(R.drawable.user_common_title,
                        "开通高级VIP会员", "解锁更多功能，尊享全部权益",
                        R.drawable.user_common_button);
            }
        }
    }

    public void openSettings() {
        StatisticsReporter2.startActivityOf(SettingActivity.class);
        ServiceLocator.getStatisticsService().sendEvent(new WlbEvent.WlbEventBuilder("click")
                .withType("setting").withPageName("mine").build());
    }

    public void fetchInviteInfo() {
        ServiceLocator.getAccountService().getUserInfoFromServer(new ICallback<Object>() {
            @Override
            public void onResult(@Nullable Object result) {
                // The result arrives later, so the view is rechecked; results that are not
                // UserInfoData, null included, are ignored.
                if (result instanceof UserInfoData && view != null) {
                    view.updateInvite((UserInfoData) result);
                }
            }
        });
    }


    public void copyInviteCode() {

        ClipboardUtils.copyTextWithMessage(AppContextHolder.getContext(), inviteCode, "已复制到剪贴板");
        ServiceLocator.getStatisticsService().sendEvent(new WlbEvent.WlbEventBuilder("click")
                .withType("copyinvite").withPageName("mine").build());
    }

    public void inviteFriends(Activity activity) {
        // No dialog is shown on a destroyed activity, and the click event is then not sent either.
        if (ActivityUtils2.isActivityDestroyed(activity)) {
            return;
        }
        // The dialog is given onBindSuccess as its callback; the click event below is sent at
        // launch, not on binding.
        InviteCodeDialog.Launcher.launch(activity,  ()->{
            return onBindSuccess();
        } );
        ServiceLocator.getStatisticsService().sendEvent(new WlbEvent.WlbEventBuilder("click")
                .withType("invitation").withPageName("mine").build());
    }

    private Unit onBindSuccess() {
        // Binding may succeed after detachView, so the view is checked first.
        if (isViewAttached()) {
            view.hideInputInviteCode();
        }
        // The toast is shown whether or not a view is still attached.
        ToastUtils2.showLongToast("绑定成功");
        return null;
    }

    public void showCustomerService(Activity activity) {
        if (ActivityUtils2.isActivityDestroyed(activity)) {
            return;
        }
        // The QQ contact is formatted into the resource string; a user number line is appended
        // only when one exists.
        String contest = AppContextHolder.getContext().getString(R.string.tip_customer_service,
                HomeInfoManager.getQqContact());
        String userNo = ServiceLocator.getAccountService().getUserNo();
        if (!TextUtils.isEmpty(userNo)) {
            contest += "\n" + AppContextHolder.getContext().getString(R.string.tip_user_no) + userNo;
        }
        OneButtonDialog.create(activity)
                .setContentText(contest)
                .setCentered(true)
                .setButtonTextRes(R.string.ok)
                .show();
        ServiceLocator.getStatisticsService().sendEvent(new WlbEvent.WlbEventBuilder("click")
                .withType("customer").withPageName("mine").build());
    }

    public void openVip() {
        // Opens the VIP screen with "mine" as the source page.
        StatisticsReporter2.openVipWithStats(null, "mine", null);
        ServiceLocator.getStatisticsService().sendEvent(new WlbEvent.WlbEventBuilder("click")
                .withType("vip").withPageName("mine").build());
    }

    public void openFeedback() {
        FeedbackController.enterFeedback();
        ServiceLocator.getStatisticsService().sendEvent(new WlbEvent.WlbEventBuilder("click")
                .withType("feedback").withPageName("mine").build());
    }

    @Subscribe
    public void onReceiveSignInEvent(LoginChangedEvent event) {
        // Re-reads name, avatar and VIP state from the account service after a login change.
        refreshUserInfo();
        // Event data must be a UserInfoData or null, otherwise the cast throws ClassCastException.
        view.updateInvite((UserInfoData) event.getData());
        // The feedback module gets the pass id of the now-current account.
        FeedbackController.providePassId(ServiceLocator.getAccountService().getPassId());
    }

    public void goLogin() {
        // The login screen opens only when logged out, but the click event is sent in both cases.
        if (!ServiceLocator.getAccountService().isLogin()) {
            ServiceLocator.getAccountService().gotoLogin(null);
        }
        ServiceLocator.getStatisticsService().sendEvent(new WlbEvent.WlbEventBuilder("click")
                .withType("login").withPageName("mine").build());
    }
}
