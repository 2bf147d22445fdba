/*
 * A single shared instance forwards every call to the ARouter singleton, so ARouter has to be set
 * up through initialize with the Application before any build, inject or navigation call is made.
 */
package router;

import android.app.Application;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The app's entry to ARouter: page routes (build), autowired injection and service lookup.
 */
public final class ServiceRouter {
    private static final ServiceRouter INSTANCE = new ServiceRouter();

    private ServiceRouter() {
    }

    public static ServiceRouter getInstance() {
        return INSTANCE;
    }

    public static void initialize(Application application) {
        ARouter.init(application);
    }

    public Postcard build(String path) {
        return ARouter.getInstance().build(path);
    }

    public Postcard build(Uri uri) {
        return ARouter.getInstance().build(uri);
    }

    public void inject(Object target) {
        ARouter.getInstance().inject(target);
    }

    public <T> T navigation(Class<? extends T> service) {
        return ARouter.getInstance().navigation(service);
    }

    /**
     * findService and getService both do exactly what navigation(service) does: they ask ARouter
     * for the provider registered for that class.
     */
    public <T> T findService(Class<? extends T> service) {
        return navigation(service);
    }

    public <T> T getService(Class<? extends T> service) {
        return navigation(service);
    }
}
