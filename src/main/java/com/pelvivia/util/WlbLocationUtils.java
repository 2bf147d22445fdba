/*
 * Provides a coarse device position as latitude and longitude, held in one static cache,
 * sLastLocation, which three paths fill. getLastLocation scans every provider's last known fix
 * once per process and keeps the newest. requestLocationOnce asks the network provider for one
 * fresh fix and stores it from its listener. setLocation accepts coordinates from the caller. Both
 * lookups return early unless the user privacy grant and both location permissions are present,
 * and once the cache holds a value, getLastLocation returns it without touching LocationManager.
 */
package com.pelvivia.util;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.pelvivia.annotations.Nullable;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * about the location
 */
public class WlbLocationUtils {

    private static final String TAG = WlbLocationUtils.class.getSimpleName();

    //permissions for location
    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    //mark:a single location request is in progress
    private static boolean sLocating;

    //mark:cached location
    private static WlbLocation sLastLocation;

    /**
     *  mark:last known locations are only looked up once
     */
    private static final AtomicBoolean sNoRequestLocation = new AtomicBoolean(false);


    /**
     * wlb location instance
     */
    private static WlbLocation createWlbLocation(Location location) {
        // Returns null for a null Location so a provider result can be passed straight through;
        // only latitude and longitude are copied, while time and accuracy are dropped.
        if (null == location) {
            return null;
        }
        WlbLocation wlbLocation = new WlbLocation();
        wlbLocation.setLatitude(location.getLatitude());
        wlbLocation.setLongitude(location.getLongitude());
        return wlbLocation;
    }

    private static Location findLastestLocation(List<Location> locations) {
        // An empty or invalid list gives null, which getLastLocation treats as no location found.
        if (WlbCollectionUtils.isNotValid(locations)) {
            return null;
        }

        if (locations.size() > 1) {
            // Sorts in place, newest fix first, by Location.getTime(); for fixes at times 100 and
            // 200 the comparator returns 1 for (100, 200), so the 200 fix ends up at index 0. A
            // single-element list skips the sort.
            Collections.sort(locations, new Comparator<Location>() {
                @Override
                public int compare(Location o1, Location o2) {
                    // newest first
                    long time1 = o1.getTime();
                    long time2 = o2.getTime();
                    return time2 > time1 ? 1 : (time2 < time1 ? -1 : 0);
                }
            });
        }

        return locations.get(0);
    }

    /**
     * mark:need request permissions
     * mark:need check user privacy setting
     */
    @Nullable
    public static WlbLocation getLastLocation(Context context) {
        if (context == null) {
            return null;
        }
        // mark:已获取到位置，直接返回，避免重复查找
        if (null != sLastLocation) {
            return sLastLocation;
        }

        WlbLogger.t(TAG).w("getLastLocation");

        //未获取用户授权，则直接返回
        if (!PrivacyUtils.getUserPrivacyGrant()) {
            return null;
        }

        // mark:未请求过位置信息权限，才进行以下查找位置的开销操作
        if (!sNoRequestLocation.getAndSet(true)) {
            // getAndSet flips the flag before any check, so this block runs at most once per
            // process, even when it finds nothing or returns early for missing permission; later
            // calls return whatever sLastLocation holds, possibly null.
            if (!WlbPermissionUtils.hasPermissions(context, LOCATION_PERMISSIONS)) {
                WlbLogger.t(TAG).w("has not granted permission for location");
                return null;
            }
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (null == manager) {
                return null;
            }

            // Every provider is queried, enabled or not; providers that throw or have no fix are
            // skipped, so one failing provider does not end the scan.
            List<String> providerList = manager.getAllProviders();

            if (WlbCollectionUtils.isNotValid(providerList)) {
                WlbLogger.t(TAG).w("no valid provider");
                return null;
            }

            Location location;
            List<Location> locations = new LinkedList<>();
            for (String provider : providerList) {
                try {
                    location = manager.getLastKnownLocation(provider);
                    if (null != location) {
                        locations.add(location);
                    }
                } catch (SecurityException e) {
                    WlbLogger.t(TAG).e("getCoordinate error width provider(%s): %s", provider, e.getMessage());
                    continue;
                } catch (Exception e) {
                    continue;
                }
            }

            // The newest fix across all providers wins, regardless of its accuracy.
            Location lastestLocation = findLastestLocation(locations);
            if (null == lastestLocation) {
                return null;
            }

            sLastLocation = createWlbLocation(lastestLocation);
        }
        return sLastLocation;
    }


    /**
     * request location
     */
    public static void requestLocationOnce(Context context) {
        // sLocating blocks overlapping requests: it turns true only after requestSingleUpdate is
        // accepted and back to false in the listener, so while one request is pending, further
        // calls return at once.
        if (null == context || sLocating) {
            return;
        }

        //未获取用户授权，则直接返回
        if (!PrivacyUtils.getUserPrivacyGrant()) {
            return;
        }

        WlbLogger.t(TAG).d("requestLocationOnce");
        if (!WlbPermissionUtils.hasPermissions(context, LOCATION_PERMISSIONS)) {
            WlbLogger.t(TAG).w("has not granted permission for location");
            return;
        }
        LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (null == locManager) {
            return;
        }

        // The listener captures locManager so it can unregister itself after the first fix.
        LocationListenerAdapter listener = new LocationListenerAdapter() {
            @Override
            public void onLocationChanged(Location location) {
                WlbLogger.t(TAG).i("onLocationChanged");
                try {
                    // Any failure while storing or unregistering is swallowed, and sLocating is
                    // reset after the try, so a new request is possible either way.
                    sLastLocation = createWlbLocation(location);
                    locManager.removeUpdates(this);
                } catch (Throwable e) {

                }
                sLocating = false;
            }
        };
        try {
            // Only the network provider is asked; the null looper makes the framework deliver the
            // callback on the calling thread's looper.
            locManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, listener, null);
            sLocating = true;
        } catch (SecurityException e) {
            // On failure the flag stays false, so a later call can try again.
            sLocating = false;
            WlbLogger.t(TAG)
                    .e("requestLocationOnce no permission");
        } catch (Exception e) {
            sLocating = false;
            WlbLogger.t(TAG).e(
                    "requestLocationOnce error : %s",
                    e.getMessage());
        }
    }

    /**
     * mark:经纬度合法时才设置
     * latitude:纬度 -90~90，不能为0
     * longitude:经度 -180~180，不能为0
     */
    public static void setLocation(double latitude, double longitude) {
        // Zero in either coordinate, or a value outside its range, is ignored and the cache is
        // left as is; for example (31.2, 121.5) replaces the cache, while (0, 121.5) or (31.2,
        // 190) does not.
        if (Math.abs(latitude) == 0 || Math.abs(latitude) > 90) {
            return;
        }
        if (Math.abs(longitude) == 0 || Math.abs(longitude) > 180) {
            return;
        }
        WlbLocation wlbLocation = new WlbLocation();
        wlbLocation.setLatitude(latitude);
        wlbLocation.setLongitude(longitude);
        // Overwrites any value from getLastLocation or requestLocationOnce.
        sLastLocation = wlbLocation;
    }

    /**
     * about the location bean
     */
    public static class WlbLocation {
        /**
         * 纬度
         */
        private double mLatitude = 0.0;
        /**
         * 经度
         */
        private double mLongitude = 0.0;

        public double getLatitude() {
            return mLatitude;
        }

        public double getLongitude() {
            return mLongitude;
        }

        public void setLatitude(double latitude) {
            this.mLatitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.mLongitude = longitude;
        }
    }

    /**
     * Empty LocationListener, so subclasses override only the callbacks they need; the private
     * constructor limits subclasses to code inside WlbLocationUtils.
     */
    public static class LocationListenerAdapter implements LocationListener {
        private LocationListenerAdapter() {
        }

        @Override
        public void onLocationChanged(Location location) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }
}
