/*
 * Finds the device position and maps a position to the nearest listed city. getLocation starts
 * updates from whichever of the GPS and network providers is enabled and schedules a 5-second
 * timer. The first location from either listener is passed to the caller's LocationResult. Failing
 * that, the timer passes the newer last known fix, or null. claimResult, reset at each getLocation
 * call, lets only the first of these three paths deliver. findLocation scans the cities.plist
 * asset and returns the city with the smallest great-circle distance to a given location.
 */
package ru.albenix.amru.classes;

import android.content.Context;
import android.content.res.AssetManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.FloatMath;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import ru.albenix.amru.models.location.AMLocation;
import ru.albenix.amru.utils.LogUtils;

import xmlwise.Plist;

public class AMLocationDetector {
    private LocationManager locationManager;
    private LocationListener locationListener;
    private Context context;
    
	
	private LocationResult locationResult;
	private Timer timer1;
	private volatile boolean resultClaimed;
	private LocationManager lm;
	boolean gps_enabled = false;
	boolean network_enabled = false;

	/**
	 * Returns false without any callback when neither provider is enabled; a provider check that
	 * throws leaves its flag at the value from the previous call, false at first.
	 */
	public boolean getLocation(Context context, LocationResult result) {
		locationResult = result;
		resultClaimed = false;
		if (lm == null)
			lm = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);

		try {
			gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
		}
		try {
			network_enabled = lm
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
		}

		if (!gps_enabled && !network_enabled) {
			return false;
		}
		if (gps_enabled)
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
					locationListenerGps);
		if (network_enabled)
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
					locationListenerNetwork);
		timer1 = new Timer();
		// The fallback runs on the Timer's own background thread, so gotLocation may be called off
		// the thread that started the request.
		timer1.schedule(new GetLastLocation(), 5000);
		return true;
	}

	LocationListener locationListenerGps = new LocationListener() {
		public void onLocationChanged(Location location) {
			// Cancelling the timer stops a pending fallback; the claim keeps a running one from
			// delivering a second result.
			timer1.cancel();
			if (!claimResult())
				return;
			locationResult.gotLocation(location);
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
			timer1.cancel();
			if (!claimResult())
				return;
			locationResult.gotLocation(location);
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

	/**
	 * Stops both listeners and picks from the last known fixes: the newer by fix time when both
	 * exist (network on a tie), else whichever exists, else null.
	 */
	class GetLastLocation extends TimerTask {
		@Override
		public void run() {
			LogUtils.d(getClass(), "Timertask Run");
			timer1.cancel();
			if (!claimResult())
				return;
			lm.removeUpdates(locationListenerGps);
			lm.removeUpdates(locationListenerNetwork);

			Location net_loc = null, gps_loc = null;
			if (gps_enabled)
				gps_loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (network_enabled){
				net_loc = lm
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			//if there are both values use the latest one
			if (gps_loc != null && net_loc != null) {
				if (gps_loc.getTime() > net_loc.getTime())
					locationResult.gotLocation(gps_loc);
				else
					locationResult.gotLocation(net_loc);
				return;
			}

			if (gps_loc != null) {
				locationResult.gotLocation(gps_loc);
				return;
			}
			if (net_loc != null) {
				locationResult.gotLocation(net_loc);
				return;
			}
			locationResult.gotLocation(null);
		}
	}

	/**
	 * Synchronized so that a listener on one thread and the timer on another cannot both see the
	 * flag unset; the first caller gets true, every later one false until getLocation resets it.
	 */
	private synchronized boolean claimResult() {
		if (resultClaimed)
			return false;
		resultClaimed = true;
		return true;
	}

	public static interface LocationResult {
		public void gotLocation(Location location);
	}

	// Great-circle distance in meters between two points given in degrees
	private double gps2m(float lat_a, float lng_a, float lat_b, float lng_b) {
	    // pk is degrees per radian (180/π). t1+t2+t3 is cos a1 cos b1 cos(a2−b2) + sin a1 sin b1
	    // expanded, whose acos is the central angle, scaled by a 6,366 km radius; two equator
	    // points 1 degree of longitude apart give about 0.01745 × 6366000 ≈ 111 km.
	    float pk = 57.29578F;
	    
	    float a1 = lat_a / pk;
	    float a2 = lng_a / pk;
	    float b1 = lat_b / pk;
	    float b2 = lng_b / pk;

	    float t1 = FloatMath.cos(a1) * FloatMath.cos(a2) * FloatMath.cos(b1) * FloatMath.cos(b2);
	    float t2 = FloatMath.cos(a1) * FloatMath.sin(a2) * FloatMath.cos(b1) * FloatMath.sin(b2);
	    float t3 = FloatMath.sin(a1) * FloatMath.sin(b1);
	    // If float rounding pushes the sum slightly above 1, acos returns NaN, and the comparison
	    // in findLocation never treats that city as closer.
	    double tt = Math.acos(t1 + t2 + t3);
	    
	     return 6366000 * tt;
	}

	/**
	 * Returns null if the asset cannot be read or parsed; a kladdrId that is not an integer, as
	 * when no city was matched, leaves the created AMLocation without id or name.
	 */
	public AMLocation findLocation(Context context,	Location loc) {
		double minD = Double.MAX_VALUE;
		String minCity = "";
		String minKladrId = "";

		AMLocation amLocation = null;
		AssetManager manager = context.getAssets();
		try {
			locationManager.removeUpdates(locationListener);
		} catch(Exception e) {
			LogUtils.e("Getting location failed", e);
		}

		try {
			locationManager = null;
			
			InputStream is = manager.open("cities.plist");
			StringBuffer fileData = new StringBuffer(1024);
			BufferedReader in = new BufferedReader(new InputStreamReader(is));
			
			String inLine;
			while ((inLine = in.readLine()) != null) {
				fileData.append(inLine);
			}
			in.close();

	        // Expects a root dictionary whose cities array holds dictionaries with name, kladdrId,
	        // lat and lng strings; a different shape throws and is caught below.
	        HashMap<?, ?> hasMapObj = (HashMap<?, ?>) Plist.objectFromXml(fileData.toString());
	        Object[] categoryObj = ((ArrayList<?>) hasMapObj.get("cities")).toArray();
	        for (int i = 0; i < categoryObj.length; i++) {
		        HashMap<?, ?> subHashMap = (HashMap<?, ?>) categoryObj[i];
				String name 	= (String) subHashMap.get("name");
				String kladdrId = (String) subHashMap.get("kladdrId");
				String locLatitudeStr = (String) subHashMap.get("lat");
				String locLongtitudeStr = (String) subHashMap.get("lng");
				
				// Coordinates may use a comma as decimal separator, so it is turned into a point
				// before parsing.
				double d = gps2m((float) loc.getLatitude(), (float) loc.getLongitude(), 
						Float.parseFloat(locLatitudeStr.replace(",", ".")), 
						Float.parseFloat(locLongtitudeStr.replace(",", ".")));
					// Strictly less, so among cities at equal distance the first in the file wins.
					if (d < minD) {
						minCity = name;
						minD = d;
						minKladrId = kladdrId;
						
						Log.e("PLIST", minCity + ": " + minD);
					}
			}
			amLocation = new AMLocation();
			amLocation.setId(Integer.valueOf(minKladrId));
			amLocation.setName(minCity);
		} catch (Exception e) {
			LogUtils.e("Getting location failed", e);
		}
		return amLocation;
	}

}
