/*
 * Fetches the home configuration from a remote API and, on success, stores it with its fetch time,
 * registers and preloads two detection models through the count service, prepares the plugin
 * request and posts a HomeConfigEvent. The static ready flag is shared by all instances.
 * Separately, startTimer runs a 1.5 second countdown that calls the caller back when it ends, and
 * cancelTimer stops it.
 */
package app.home.presenter;

import appcontext.AppContextHolder;

import android.os.CountDownTimer;

import androidx.annotation.Nullable;

import app.service.EventBusHelper;
import app.util4.PreferenceStore;

import com.lib.remote.RequestCallback;
import com.lib.service_count.ICountService;
import com.smart.scan.api.ApiRequestsKt;
import com.smart.scan.homepage.event.HomeConfigEvent;
import com.smart.scan.homepage.flash.presenter.ITimerCallBack;
import com.smart.scan.homepage.home.bean.DataModel;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;

import talvedex.TalveDexManager;

import home.HomeInfoManager;

import java.util.ArrayList;

public class HomePresenter {
    public CountDownTimer timer;
    public boolean timerFinished = false;
    /**
     * Static, so whichever instance's request succeeds first turns it on for all of them; only
     * setReady turns it off again.
     */
    public static boolean ready;

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean ready) {
        HomePresenter.ready = ready;
    }

    public void fetchRemoteConfig() {
        ApiRequestsKt.fetchHomeInfo(new RequestCallback<HomeInfoEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onSuccess(@Nullable HomeInfoEntity data) {
                // Set before the null check, so even a null successful response marks the
                // presenter ready, while a failure leaves the flag unchanged.
                ready = true;
                if (data != null) {
                    PreferenceStore.putLong("key_fetch_remote_config_time", System.currentTimeMillis());
                    HomeInfoManager.saveHomeInfo(data);
                    DataModel models = data.getModels();
                    if (models != null && models.valid()) {
                        // When no count service is available the models are skipped, but the
                        // plugin step and the event below still run.
                        ICountService countService = ICountService.opt();
                        if (countService != null) {
                            ArrayList<String> modelsNameList = new ArrayList<>();
                            countService.setUrl(models.getYolo4().getName(), models.getYolo4().getUrl());
                            countService.putModelFileMd5(models.getYolo4().getName(), models.getYolo4().getTf());
                            countService.putClassFileMd5(models.getYolo4().getName(), models.getYolo4().getTxt());
                            modelsNameList.add(models.getYolo4().getName());

                            countService.setUrl(models.getYolo5().getName(), models.getYolo5().getUrl());
                            countService.putModelFileMd5(models.getYolo5().getName(), models.getYolo5().getTf());
                            countService.putClassFileMd5(models.getYolo5().getName(), models.getYolo5().getTxt());
                            modelsNameList.add(models.getYolo5().getName());

                            // Preloading starts only after both models' url and checksums are
                            // registered; the list holds the yolo4 name, then the yolo5 name.
                            countService.preLoad(AppContextHolder.getContext(), modelsNameList);
                        }
                    }

                    TalveDexManager.INSTANCE.prepareRequestPlugin(data, true);
                    EventBusHelper.postEvent(new HomeConfigEvent());
                }
            }

            @Override
            public void onFail(int code, @Nullable String msg) {
            }
        });
    }

    public void startTimer(ITimerCallBack callBack) {
        timer = new CountDownTimer(1500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining time in whole 500 ms steps: 1000 ms left gives 2 and 499 ms gives 0,
                // so timerFinished is set only by a tick that arrives with under 500 ms to go.
                int i = (int) (millisUntilFinished / 500);
                if (i == 0) {
                    timerFinished = true;
                }
            }

            @Override
            public void onFinish() {
                // Runs whether or not timerFinished was ever set.
                callBack.timeFinish();
            }
        };
        timer.start();
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

}
