/*
 * Returns a device location, throwing CanNotFindCurrentLocation when none is available.
 * getLocation finds which of the GPS and network providers are on, registers a listener on each,
 * then calls getLastLocation. getLastLocation unregisters both listeners and reads the providers'
 * last known fixes, preferring GPS. The LocationManager and the two provider flags are instance
 * state shared by both methods.
 */
package pl.quanenex.commons.util.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import pl.quanenex.commons.async.exeption.CanNotFindCurrentLocation;

public class MyLocation {
    private boolean gps_enabled = false;
    private boolean network_enabled = false;
    private LocationManager lm;

    public static abstract class LocationResult {
        public abstract void gotLocation(Location location);
    }

    public Location getLocation(final Context context) throws CanNotFindCurrentLocation {
        if (lm == null) {
            lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        // If either check throws, the flags keep the values they had before.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        if (!gps_enabled && !network_enabled) {
            throw new CanNotFindCurrentLocation("");
        }

        if (gps_enabled) {
            // Asks for updates at most every 1000 ms or 1 m of movement; each listener removes
            // both listeners on its first fix.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListenerGps);
        }
        if (network_enabled) {
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, locationListenerNetwork);
        }

        return getLastLocation();
    }

    public Location getLastLocation() throws CanNotFindCurrentLocation {
        // If this is called before getLocation, lm is null and both flags are false, so the method
        // ends in the exception.
        if (lm != null) {
            lm.removeUpdates(locationListenerGps);
            lm.removeUpdates(locationListenerNetwork);
        }

        Location net_loc = null;
        Location gps_loc = null;
        if (gps_enabled) {
            gps_loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (network_enabled) {
            net_loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        // GPS wins when both providers have a fix; for example, only a network fix returns that
        // fix, and neither throws the exception.
        if (gps_loc == null) {
            if (net_loc == null) {
                throw new CanNotFindCurrentLocation("");
            }
            gps_loc = net_loc;
        }

        return gps_loc;
    }

    LocationListener locationListenerGps = new LocationListener() {
        public void onLocationChanged(Location location) {
            lm.removeUpdates(this);
            lm.removeUpdates(locationListenerNetwork);
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    LocationListener locationListenerNetwork = new LocationListener() {
        public void onLocationChanged(Location location) {
            lm.removeUpdates(this);
            lm.removeUpdates(locationListenerGps);
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };
}
