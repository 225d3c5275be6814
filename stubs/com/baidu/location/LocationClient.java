// Stand-in for the Baidu location SDK's LocationClient: reports, on the main thread, the device position set by setDeviceLocation (or -Dlocation.lat/-Dlocation.lng[/-Dlocation.radius]); with none it reports TypeCriteriaException.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    private static Double deviceLat;
    private static Double deviceLng;
    private static float deviceRadius;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean isStarted;

    private final Runnable periodicFix = new Runnable() {
        @Override
        public void run() {
            if (!isStarted) {
                return;
            }
            report();
            if (option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
    }

    /** Sets the device position (bd09ll, radius in metres): the next fix of every client reports it. */
    public static void setDeviceLocation(double latitude, double longitude, float radius) {
        deviceLat = latitude;
        deviceLng = longitude;
        deviceRadius = radius;
    }

    /** Forgets the device position: later fixes fail. */
    public static void clearDeviceLocation() {
        deviceLat = null;
        deviceLng = null;
        deviceRadius = 0;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    /** Starts the client: the first fix follows on the main thread, then one per scan span (if at least 1000 ms). */
    public void start() {
        if (isStarted) {
            return;
        }
        isStarted = true;
        handler.post(periodicFix);
    }

    public void stop() {
        isStarted = false;
        handler.removeCallbacks(periodicFix);
    }

    public boolean isStarted() {
        return isStarted;
    }

    /** Asks for one fix now. Returns 0 when sent, 1 when the client is not started. */
    public int requestLocation() {
        if (!isStarted) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isStarted) {
                    report();
                }
            }
        });
        return 0;
    }

    private void report() {
        BDLocation location = currentFix();
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation currentFix() {
        BDLocation location = new BDLocation();
        // Only the label comes from the option: the coordinates are reported as given, while the
        // real SDK converts each fix into the requested coordinate type.
        location.setCoorType(option.getCoorType());
        Double lat = deviceLat;
        Double lng = deviceLng;
        float radius = deviceRadius;
        if (lat == null || lng == null) {
            String propLat = System.getProperty("location.lat");
            String propLng = System.getProperty("location.lng");
            if (propLat != null && propLng != null) {
                lat = Double.valueOf(propLat);
                lng = Double.valueOf(propLng);
                radius = Float.parseFloat(System.getProperty("location.radius", "30"));
            }
        }
        if (lat == null || lng == null) {
            location.setLocType(BDLocation.TypeCriteriaException);
            return location;
        }
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setRadius(radius);
        // The type follows only the GPS option, so a hand-set fix reads as a GPS fix whenever
        // openGps is on; the real SDK reports how the fix was actually obtained.
        location.setLocType(option.isOpenGps() ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        return location;
    }
}
