/*
 * Runs one location cycle end to end. Map360 reads the device's Wi-Fi scan and a request reaches
 * the local backend on /local. The returned fix is handed to the listener and kept as
 * QHLocationManager's last known location. Setup points the app's server setting at the backend
 * and grants both location permissions. Teardown clears the setting and stops the backend.
 */
package com.norbelix.mobile.lbs.location;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.net.wifi.WifiManager;

import com.bralefen.location.Map360;
import com.bralefen.network.HttpConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Arrays;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class LocationCycleTest {
    private Backend backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void aDeviceNearTwoKnownAccessPoints() throws Exception {
        backend = Backend.start(0);
        // The setting is a system property, so stop clears it to keep it from reaching later
        // tests.
        System.setProperty(HttpConstant.SERVER_SETTING, backend.url());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // The first BSSID is written in upper case and the other two in lower case.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("a", "0A:11:22:33:44:01", "", -50, 2412),
                ShadowScanResult.newInstance("b", "0a:11:22:33:44:02", "", -60, 2412),
                ShadowScanResult.newInstance("c", "0a:ff:ff:ff:ff:ff", "", -70, 2412)));
    }

    @After
    public void stop() {
        System.clearProperty(HttpConstant.SERVER_SETTING);
        backend.stop();
    }

    @Test
    public void theScanGoesToTheServiceAndItsFixReachesTheListener() throws Exception {
        // A one-element array, so that the listener lambda can store the fix into it.
        Location[] fix = new Location[1];
        Map360 map = new Map360(app);
        map.setListener(location -> fix[0] = location);
        map.start();
        // Await pumps the main Looper in 10 ms steps for up to 20 s. A fix delivered on that
        // Looper is therefore seen without any extra wait.
        await(() -> fix[0] != null);
        map.stop();

        assertNotNull(fix[0]);
        assertEquals(30.2743, fix[0].getLatitude(), 1e-6);
        assertEquals(120.1555, fix[0].getLongitude(), 1e-6);
        // The first request recorded on /local names the map service's host.
        assertEquals("api.map.so.com", backend.requests("/local").get(0).host);
        assertEquals(fix[0], QHLocationManager.getLastKnownLocation());
    }
}
