/*
 * Shares one static path list between prepare and launch: the list is filled, consumed once and
 * emptied, so a launch without a fresh prepare does nothing.
 */
package appinit;

import android.app.Application;

import com.lib.service.services.IBaseService;

import java.util.ArrayList;
import java.util.List;

import appcontext.AppContextHolder;
import router.ServiceRouter;

/**
 * Starts the app's module services at launch: prepare() lists their routes, launch() (once the
 * router is set up) looks each one up and runs its init(application).
 */
public final class ContactAppLauncher {
    private static final List<String> SERVICE_PATHS = new ArrayList<>();

    private ContactAppLauncher() {
    }

    public static void prepare() {
        // Cleared first so a repeated prepare does not list a service twice.
        SERVICE_PATHS.clear();
        SERVICE_PATHS.add("/statistics/service");
        SERVICE_PATHS.add("/account/service");
        SERVICE_PATHS.add("/download/service");
        SERVICE_PATHS.add("/alipay/service");
        SERVICE_PATHS.add("/aitutor/service");
    }

    public static void launch() {
        Application application = AppContextHolder.getApplication();
        if (application == null) {
            // Nothing runs before AppContextHolder.attach, and the paths are then kept for a later
            // launch.
            return;
        }
        for (String path : SERVICE_PATHS) {
            try {
                Object service = ServiceRouter.getInstance().build(path).navigation();
                // A route that resolves to something else, or to nothing, is passed over; an
                // exception from one service is printed and the rest still start.
                if (service instanceof IBaseService) {
                    ((IBaseService) service).init(application);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SERVICE_PATHS.clear();
    }
}
