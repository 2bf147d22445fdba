/*
 * Requests location permission and then checks whether a location provider is on, reporting the
 * outcome through an ICallback<Boolean>. Both entry points follow one flow: the permission result
 * comes first. Then, on Android P and later, checkGpsEnabled queries LocationManager off the main
 * thread and hands the answer back on it. requestLocationPermission reacts to disabled providers
 * by showing LocationGuideDialog, whose action calls openLocationSettings. ensureLocationEnabled
 * only passes the provider state on.
 */
package app.device2;

import app.dialog.LocationGuideDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import permission.PermissionCallback;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import app.toast.ToastUtils2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.lib.base.callback.ICallback;
import com.smart.scan.permission.PermissionUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.List;

public class LocationPermissionHelper {

    /**
     * On denial only a toast is shown and resultCallback is never called; it is also not called
     * when providers are off and the guide dialog appears instead.
     */
    public static void requestLocationPermission(FragmentActivity activity, ICallback<Boolean> resultCallback) {
        PermissionUtil.requestLocationPermission(activity, new PermissionCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                // Below Android P the grant alone counts as success and the provider state is not
                // checked.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    if (resultCallback != null) {
                        resultCallback.onResult(true);
                    }
                } else {
                    // 权限同意，检测定位服务是否开启
                    checkGpsEnabled(activity, enable -> {
                        if (enable) {
                            if (resultCallback != null) {
                                resultCallback.onResult(true);
                            }
                        } else {
                            LocationGuideDialog.Launcher.launch(activity, () -> {
                                openLocationSettings(activity);
                                return null;
                            });
                        }
                    });
                }
            }

            @Override
            public void onDenied(List<String> permissionsDenied, List<String> permanentlyDenied) {
                ToastUtils2.showLongToast("使用该功能需要定位权限");
            }
        });
    }

    public static void ensureLocationEnabled(FragmentActivity activity, ICallback<Boolean> resultCallback) {
        PermissionUtil.requestLocationCallback(new ICallback<Boolean>() {
            @Override
            public void onResult(@Nullable Boolean result) {
                // A null or false result takes the else branch and reports false.
                if (result == Boolean.TRUE) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        if (resultCallback != null) {
                            resultCallback.onResult(true);
                        }
                    } else {
                        // 权限同意，检测定位服务是否开启
                        checkGpsEnabled(activity, enable -> {
                            if (resultCallback != null) {
                                resultCallback.onResult(enable);
                            }
                        });
                    }
                } else {
                    if (resultCallback != null) {
                        resultCallback.onResult(false);
                    }
                }
            }
        });
    }

    /**
     * 跳转到位置信息设置页面
     */
     public static void openLocationSettings(Context activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets a non-Activity Context start the settings screen; setFlags replaces any
        // flags already on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * 检查定位服务（GPS或网络）是否开启
     */
    @SuppressLint("CheckResult")
    public static void checkGpsEnabled(Context context, Consumer<Boolean> callback) {
        // A null context returns without ever invoking the callback.
        if (context == null) {
            return;
        }
        // The provider query runs on the io scheduler and the result is delivered on the main
        // thread; the returned Disposable is dropped, so a started check cannot be cancelled.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            // Each call builds its own subscriber object, so this field is not shared between
            // checks.
            public boolean enabled = true;

            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    // Either provider is enough: GPS off with network on gives true, and only both
                    // off gives false.
                    enabled = gpsProvider || networkProvider;
                } catch (Exception e) {
                    // 查询失败时视为已开启
                    enabled = true;
                }
                emitter.onNext(enabled);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
}
