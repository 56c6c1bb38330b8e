/*
 * Builds a snapshot of the device and app that the callback handler turns into JSON: OS, CPU ABIs,
 * app label and version, maker and model, an ID, a first non-loopback IP address and a last known
 * location. The constructor fills every field in one pass and mostly reads the shared app context
 * held by HttpResponse rather than its own argument. Location is read once synchronously for
 * geoLocation, and then a listener is started that refreshes only mLastLocation, so later updates
 * leave geoLocation unchanged. Failures in each source are caught and leave that field empty, null
 * or at a fallback.
 */
package sibs.connector.core.callbacks.model;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.google.gson.annotations.SerializedName;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Enumeration;

import obfuscated.cm0;
import obfuscated.Quality;
import obfuscated.Throttle;
import obfuscated.im0;
import obfuscated.ul0;
import obfuscated.wl0;

import sibs.connector.core.Utils.PrivateLogs;
import sibs.connector.core.HttpResponse;

/**
 * object with information collected and returned as JSon format.
 */
public class DeviceInfo {
    @SerializedName("systemFamily")
    public String systemFamily;

    @SerializedName("systemVersion")
    public String systemVersion;

    /**
     * Text form of the supported ABI array, such as "[arm64-v8a, armeabi-v7a]".
     */
    @SerializedName("systemArchitecture")
    public String systemArchitecture;

    @SerializedName("applicationName")
    public String applicationName;

    @SerializedName("applicationVersion")
    public String applicationVersion;

    @SerializedName("deviceManufacturer")
    public String deviceManufacturer;

    @SerializedName("deviceModel")
    public String deviceModel;

    /**
     * Secure Android ID, or Build.SERIAL when that is null or empty.
     */
    @SerializedName("deviceId")
    public String deviceId;


    /**
     * An empty object when no location is available, and null only when reading it threw.
     */
    @SerializedName("geoLocation")
    public GeoLocation geoLocation;


    @SerializedName("ipAddress")
    public String ipAddress;



    /**
     * Has no SerializedName, so Gson writes it under its field name; LocationListener updates it
     * once updates start.
     */
    public Location mLastLocation;


    /**
     * Starts location updates only when fine or coarse permission is granted, and stores the first
     * reading in mLastLocation straight away. Any exception, including the missing-provider one
     * thrown below, is caught and ends the method quietly.
     */
    private void getLastLocation(Context appContext) {
        if (appContext == null) return;
        try {

            if (ContextCompat.checkSelfPermission(HttpResponse.appContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(HttpResponse.appContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            ul0 sharpLocationTracker = new ul0(appContext, new im0((byte) 0), true, null);
            cm0 locationProvider = new cm0(sharpLocationTracker.a);
            ul0.a locationTracker = new ul0.a(sharpLocationTracker, locationProvider);
            mLastLocation = locationTracker.b.a();
            locationTracker.a = new Throttle(Quality.MEDIUM, 1000L, 0f);
            LocationListener listener = new LocationListener(this);
            wl0 provider = locationTracker.b;
            if (provider == null) {
                throw new RuntimeException("A provider must be initialized");
            }
            // start delivering location updates to the listener
            provider.a(listener, locationTracker.a, locationTracker.c);
        } catch(Exception e) {
            // nothing to do here.
        }
    }


    /**
     * Reads the last known location once and copies accuracy, altitude, latitude, longitude and
     * time into a new GeoLocation. With no context, neither location permission or no last
     * location, it returns an empty GeoLocation; it returns null only if something threw. It also
     * sets geoLocation and mLastLocation as side effects.
     */
    public GeoLocation getGeoLocation() {
        try {
            geoLocation = new GeoLocation();
            Context appContext = HttpResponse.appContext;
            if (appContext != null
                    && (ContextCompat.checkSelfPermission(HttpResponse.appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(HttpResponse.appContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                ul0 sharpLocationTracker = new ul0(appContext, new im0((byte) 0), true, null);
                cm0 locationProvider = new cm0(sharpLocationTracker.a);
                ul0.a locationTracker = new ul0.a(sharpLocationTracker, locationProvider);
                mLastLocation = locationTracker.b.a();
                if (mLastLocation != null) {
                    geoLocation = new GeoLocation();
                    geoLocation.accuracy = mLastLocation.getAccuracy();
                    geoLocation.altitude = mLastLocation.getAltitude();
                    geoLocation.latitude = mLastLocation.getLatitude();
                    geoLocation.longitude = mLastLocation.getLongitude();
                    geoLocation.timestamp = mLastLocation.getTime();
                }
            }
        } catch (Exception e) {
           geoLocation = null;
        }
        return geoLocation;
    }


    public DeviceInfo(Context context) {
        systemFamily = "Android";
        systemVersion = Build.VERSION.RELEASE;
        systemArchitecture = getSystemArchitecture();
        applicationName = getApplicationName();
        applicationVersion = getApplicationVersion();
        deviceManufacturer = Build.MANUFACTURER;
        deviceModel = Build.MODEL;
        // Runs before getLastLocation, so this is the one-off reading, and later updates do not
        // refresh it.
        geoLocation = getGeoLocation();
        ipAddress = getIpAddressLocal();
        getLastLocation(context);
        try {
            // Reads from the shared app context, not the constructor argument; if this throws,
            // deviceId stays null and the fallback below applies.
            deviceId = Settings.Secure.getString(HttpResponse.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        } catch (Exception e){
            PrivateLogs.d("MBWAYSDK", "Sec:" + e);
        }

        if(deviceId == null || deviceId.isEmpty()){
            //if not available
            deviceId = Build.SERIAL;
        }

    }

    /**
     * Returns the first non-loopback address across all interfaces, in the order the system lists
     * them, so a device on several networks may report any one of them. IPv6 addresses lose the
     * scope suffix after % and are upper-cased, so fe80::1%wlan0 becomes FE80::1; other address
     * types give an empty string. Returns an empty string when no such address exists or listing
     * fails.
     */
    private String getIpAddressLocal(){

        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                 for (Enumeration<InetAddress> enumIpAddress = intf.getInetAddresses(); enumIpAddress.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        PrivateLogs.i("HCE DeviceInfo", "Received IpAddress: " + inetAddress.getHostAddress());
                        String ip = inetAddress.getHostAddress();
                        if (inetAddress instanceof Inet6Address) {
                             ip = ip.split("%")[0].toUpperCase();
                             ip = ip.isEmpty() ? "" : ip;
                        }else if (inetAddress instanceof Inet4Address) {
                            ip = ip;
                        } else {
                            ip = "";
                        }

                        return ip ;
                    }
                }
            }
        } catch (SocketException ex) {
            PrivateLogs.e("HCE DeviceInfo", "SocketException: " + "ERROR:" + ex.getMessage());
        }
        return "";
    }

    public String getApplicationName(){
        Context context = HttpResponse.appContext;
        // "HCE" is used only when there is no context. Otherwise the app's label is used.
        String applicationName = "HCE";

        if (context != null) {
            applicationName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }

        return applicationName;
    }

    /**
     * Returns an empty string on any failure, including a missing app context.
     */
    private String getApplicationVersion() {
        try {
            Context ctx = HttpResponse.appContext;
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getSystemArchitecture(){
        String architecture = "";


        architecture = Arrays.toString(Build.SUPPORTED_ABIS);

        return architecture;
    }

}
