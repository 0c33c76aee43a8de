package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient (the SDK and its location service are not
 * served here): a device-and-service stand-in. start() takes the last known location from
 * Android's LocationManager (GPS, then network) or asks an
 * enabled provider for a single update, turns it into a city with android.location.Geocoder
 * (locality, else admin area) on a background thread, and delivers one BDLocation to the
 * listeners on the main thread: TypeGpsLocation / TypeNetWorkLocation with the city;
 * TypeCriteriaException with no fix (no enabled provider or no permission); TypeNetWorkException
 * when the Geocoder fails, TypeServerError when it finds no address. One result per start().
 */
public class LocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private LocationListener pendingListener;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Hotspot detection is not done by this stand-in: the request is not sent.
     */
    public boolean requestHotSpotState() {
        return false;
    }

    public void start() {
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        try {
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    resolve(last);
                    return;
                }
            }
            for (String provider : providers) {
                if (manager.isProviderEnabled(provider)) {
                    pendingListener = new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            pendingListener = null;
                            resolve(location);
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
                    };
                    manager.requestSingleUpdate(provider, pendingListener, Looper.getMainLooper());
                    return;
                }
            }
        } catch (SecurityException e) {
            // 没有定位权限
        }
        deliver(new BDLocation(BDLocation.TypeCriteriaException, null));
    }

    public void stop() {
        started = false;
        if (pendingListener != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(pendingListener);
            pendingListener = null;
        }
    }

    /**
     * Looks up the city of the fix off the main thread, then delivers the result.
     */
    private void resolve(final Location location) {
        final int type = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                BDLocation result;
                try {
                    List<Address> addresses = new Geocoder(context)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses == null || addresses.isEmpty()) {
                        result = new BDLocation(BDLocation.TypeServerError, null);
                    } else {
                        Address address = addresses.get(0);
                        String city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
                        result = new BDLocation(type, city);
                    }
                } catch (IOException e) {
                    result = new BDLocation(BDLocation.TypeNetWorkException, null);
                }
                deliver(result);
            }
        }).start();
    }

    private void deliver(final BDLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
