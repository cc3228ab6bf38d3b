/*
 * Contract for a source of device locations: register or remove change listeners, and read the
 * latest Location.
 */
package com.easemob.applib;

import android.location.Location;

public interface ListenLocation {
    void addLocationChangedListener(OnLocationChangedmListener listenLocation);

    void removeLocationChangedListener(OnLocationChangedmListener listenLocation);

    Location getCurrentLocation();

    interface OnLocationChangedmListener {
        void onLocationChanged(Location location);
    }
}
