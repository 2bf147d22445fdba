/*
 * Turns permission check and request outcomes into named statistics events and hands each one to
 * reportEvent, which logs it and forwards it to the WlbStatistic app client. Nothing is sent
 * unless enabled is true. Runtime-permission methods build the event name from a prefix plus the
 * shortened permission name and swallow any exception raised on the way. The window, notification
 * and notification-listener methods pass fixed names. Each ...All method loops a list through the
 * single-permission method of the same kind.
 */
package renbenia;

import android.content.Context;
import android.text.TextUtils;

import com.pelvivia.IWlbClient;
import com.pelvivia.WlbStatistic;

import java.util.Iterator;
import java.util.List;

/**
 * 权限事件上报
 * 工具类
 */
public class PermissionEventReporter {

    /**
     * Master switch. Methods that build a name or walk a list check it first, and reportEvent
     * checks it again. The fixed-name methods rely on that second check alone.
     */
    public static boolean enabled = false;

    // 运行时权限/检测失败
    public static void  reportRuntimeCheckFailed(Context context, String permission) {
        // Returning early skips the string work when reporting is off; the try covers both
        // replaceFirst and reportEvent.
        if(!enabled)return;try{
        // The permission name is shortened only by its first "android.permission." match, so
        // "android.permission.CAMERA" gives "renbenia_checkRuntimeFailed_CAMERA". A null
        // permission throws and is swallowed, so no event is sent.
        reportEvent(context, "renbenia_checkRuntimeFailed_"+permission.replaceFirst("android.permission.", ""));
        }catch (Exception e){}
    }

    // 悬浮窗权限/检测失败
    public static void reportWindowCheckFailed(Context context) {
        // No enabled check of its own; reportEvent returns at once when reporting is off.
        reportEvent(context, "renbenia_checkWindowFailed");
    }

    // 通知栏/检测失败
    public static void reportNotificationCheckFailed(Context context) {
        reportEvent(context, "renbenia_checkNotificationFailed");
    }

    // 通知栏读取/检测失败
    public static void reportNotificationListenerCheckFailed(Context context) {
        reportEvent(context, "renbenia_checkNotificationListenerFailed");
    }

    // 运行时权限/检测成功
    public static void reportRuntimeCheckSuccess(Context context, String permission) {
        if(!enabled)return;try{
        // Same naming as the failed variant: "android.permission.CAMERA" is sent as
        // "renbenia_checkRuntimeSuccess_CAMERA".
        reportEvent(context, "renbenia_checkRuntimeSuccess_"+permission.replaceFirst("android.permission.", ""));
        }catch (Exception e){}
    }

    // 运行时权限/检测开始
    public static void reportRuntimeCheckStart(Context context, String permission) {
        if(!enabled)return;try{
        reportEvent(context, "renbenia_checkRuntimeStart_"+permission.replaceFirst("android.permission.", ""));
        }catch (Exception e){}
    }

    // 运行时权限/请求失败
    public static void reportRuntimeRequestFailed(Context context, String permission) {
        // A denied request for "android.permission.READ_PHONE_STATE" is sent as
        // "renbenia_requestRuntimeFailed_READ_PHONE_STATE".
        if(!enabled)return;try{
        reportEvent(context, "renbenia_requestRuntimeFailed_"+permission.replaceFirst("android.permission.", ""));
        }catch (Exception e){}
    }

    // 悬浮窗权限/请求失败
    public static void reportWindowRequestFailed(Context context) {
        reportEvent(context, "renbenia_requestWindowFailed");
    }

    // 运行时权限/请求成功
    public static void reportRuntimeSuccess(Context context, String permission) {
        if(!enabled)return;try{
        // The event name says requestRuntimeSuccess; reportRuntimeSuccessAll is the batch form
        // that calls this method.
        reportEvent(context, "renbenia_requestRuntimeSuccess_"+permission.replaceFirst("android.permission.", ""));
		}catch (Exception e){}
    }

    // 通知栏开关/请求成功
    public static void reportNotificationRequestSuccess(Context context) {
        reportEvent(context, "renbenia_requestNotificationSuccess");
    }

    // 通知栏开关/请求开始
    public static void reportNotificationRequestStart(Context context) {
        reportEvent(context, "renbenia_requestNotificationStart");
    }

    // 通知栏开关/请求失败
    public static void reportNotificationRequestFailed(Context context) {
        reportEvent(context, "renbenia_requestNotificationFailed");
    }

    // 悬浮窗权限/检测成功
    public static void reportWindowCheckSuccess(Context context) {
        reportEvent(context, "renbenia_checkWindowSuccess");
    }

    // 悬浮窗权限/请求开始
    public static void reportWindowRequestStart(Context context) {
        reportEvent(context, "renbenia_requestWindowStart");
    }

    // 通知栏开关/检测成功
    public static void reportNotificationCheckSuccess(Context context) {
        reportEvent(context, "renbenia_checkNotificationSuccess");
    }

    // 通知栏读取/检测开始
    public static void reportNotificationListenerCheckStart(Context context) {
        reportEvent(context, "renbenia_checkNotificationListenerStart");
    }

    // 通知栏开关/检测开始
    public static void reportNotificationCheckStart(Context context) {
        reportEvent(context, "renbenia_checkNotificationStart");
    }

    // 悬浮窗权限/检测开始
    public static void reportWindowCheckStart(Context context) {
        reportEvent(context, "renbenia_checkWindowStart");
    }

    // 悬浮窗权限/请求成功
    public static void reportWindowRequestSuccess(Context context) {
        reportEvent(context, "renbenia_requestWindowSuccess");
    }

    // 运行时权限/请求开始
    public static void reportRuntimeRequestStart(Context context, String permission) {
        if(!enabled)return;try{
        reportEvent(context, "renbenia_requestRuntimeStart_"+permission.replaceFirst("android.permission.", ""));
		}catch (Exception e){}
    }

    // 通知栏读取/请求失败
    public static void reportNotificationListenerRequestFailed(Context context) {
        reportEvent(context, "renbenia_requestNotificationListenerFailed");
    }

    // 通知栏读取/检测成功
    public static void reportNotificationListenerCheckSuccess(Context context) {
        reportEvent(context, "renbenia_checkNotificationListenerSuccess");
    }

    // 通知栏读取/请求成功
    public static void reportNotificationListenerRequestSuccess(Context context) {
        reportEvent(context, "renbenia_requestNotificationListenerSuccess");
    }

    // 运行时权限/检测成功/批量
    public static void reportRuntimeCheckSuccessAll(Context context, List<String> permissions) {
        if(!enabled)return;
        // A null list sends nothing. A null element only makes reportRuntimeCheckSuccess throw
        // inside its own try, so the loop goes on with the next element.
        if (permissions != null) {
            Iterator<String> iterator = permissions.iterator();
            while (iterator.hasNext()) {
                // Each element re-checks enabled inside reportRuntimeCheckSuccess, so a list of
                // three permissions yields three separate events.
                reportRuntimeCheckSuccess(context, iterator.next());
            }
        }
    }

    // 通知栏读取/请求开始
    public static void reportNotificationListenerRequestStart(Context context) {
        reportEvent(context, "renbenia_requestNotificationListenerStart");
    }

    // 运行时权限/请求开始/批量
    public static void reportRuntimeRequestStartAll(Context context, List<String> permissions) {
        if(!enabled)return;
        // Unlike the check variants, the list is used without a null test, so a null list throws
        // NullPointerException out of this method.
        Iterator<String> iterator = permissions.iterator();
        while (iterator.hasNext()) {
            reportRuntimeRequestStart(context, iterator.next());
        }
    }

    // 运行时权限/请求失败/批量
    public static void reportRuntimeRequestFailedAll(Context context, List<String> permissions) {
        if(!enabled)return;
        Iterator<String> iterator = permissions.iterator();
        // Each failed permission becomes its own requestRuntimeFailed event, in list order.
        while (iterator.hasNext()) {
            reportRuntimeRequestFailed(context, iterator.next());
        }
    }

    // 运行时权限/检测失败/批量
    public static void reportRuntimeCheckFailedAll(Context context, List<String> permissions) {
        if(!enabled)return;
        if (permissions != null) {
            Iterator<String> iterator = permissions.iterator();
            while (iterator.hasNext()) {
                // Elements pass through reportRuntimeCheckFailed one by one, so one bad element
                // does not stop the rest.
                reportRuntimeCheckFailed(context, iterator.next());
            }
        }
    }

    // 运行时权限/请求成功/批量
    public static void reportRuntimeSuccessAll(Context context, List<String> permissions) {
        if(!enabled)return;
        // A null list throws here as in the other request batches; elements go through
        // reportRuntimeSuccess.
        Iterator<String> iterator = permissions.iterator();
        while (iterator.hasNext()) {
            reportRuntimeSuccess(context, iterator.next());
        }
    }

    // 上报统计事件
    public static void reportEvent(Context context, String event) {
        if(!enabled)return;
        // A null context or an empty event name is dropped without any error. Otherwise the event
        // is first written through RenbeNiaLog.warn, which prints only when that logger is
        // enabled, and then sent.
        if (context != null && !TextUtils.isEmpty(event)) {
            RenbeNiaLog.warn(event);
            // The client is fetched again for every event rather than kept. If none is returned,
            // the event is only logged.
            IWlbClient statisticClient = WlbStatistic.getAppClient(context);
            if (statisticClient != null) {
                statisticClient.onEvent(event);
            }
        }
    }
}
