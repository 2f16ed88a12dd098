// Stand-in for the Baidu location SDK's LocationClient. A started client hands its listeners a
// BDLocation every scanSpan ms on the main looper, made from Android's last known location (GPS,
// else network provider), which the host sets (under Robolectric, the LocationManager's shadow);
// TypeNone when there is none. The address comes from android.location.Geocoder where it answers,
// else the address fields are null.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /** The Geocoder that names places; the host may set one (else each client makes its own). */
    public static Geocoder geocoder;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            // Any positive span repeats here, while Baidu's SDK repeats only for spans of at least
            // 1000 ms and locates once below that.
            if (started && option.scanSpan > 0) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(tick);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
    }

    private BDLocation locate() {
        // Only Android's last known location is read, where Baidu's SDK asks its own location
        // service for a fresh fix.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = option.openGps ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
        int type = BDLocation.TypeGps;
        if (fix == null) {
            fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            type = BDLocation.TypeNetwork;
        }
        if (fix == null) {
            return new BDLocation(BDLocation.TypeNone, null, null);
        }
        Address address = null;
        if (option.isNeedAddress || "all".equals(option.addrType)) {
            try {
                Geocoder coder = geocoder != null ? geocoder : new Geocoder(context);
                List<Address> found = coder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    address = found.get(0);
                }
            } catch (IOException e) {
                // no answer: the address fields stay null
            }
        }
        return new BDLocation(type, fix, address);
    }
}
