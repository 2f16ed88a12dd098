// Stand-in for the Baidu location SDK's BDLocation: one location fix, or a failure.
package com.baidu.location;

import android.location.Address;
import android.location.Location;

public class BDLocation {
    /** Failure types. */
    public static final int TypeNone = 0, TypeServerError = 1, TypeOffLineLocationFail = 2;
    /** Fix types: from the GPS or the network provider. */
    static final int TypeGps = 3, TypeNetwork = 4;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final Address address;

    BDLocation(int locType, Location fix, Address address) {
        this.locType = locType;
        // Android's coordinates are copied as they are, so they stay WGS-84 whatever coorType
        // asks, while Baidu's SDK gives them in its own coordinate types.
        latitude = fix != null ? fix.getLatitude() : 0;
        longitude = fix != null ? fix.getLongitude() : 0;
        radius = fix != null ? fix.getAccuracy() : 0;
        this.address = address;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getAddrStr() {
        return address != null ? address.getAddressLine(0) : null;
    }

    public String getCountry() {
        return address != null ? address.getCountryName() : null;
    }

    public String getProvince() {
        return address != null ? address.getAdminArea() : null;
    }

    public String getCity() {
        return address != null ? address.getLocality() : null;
    }

    public String getDistrict() {
        return address != null ? address.getSubLocality() : null;
    }

    public String getStreet() {
        return address != null ? address.getThoroughfare() : null;
    }
}
