/*
 * Walks the picture doorbell's add flow through its screens and one Wi-Fi screen case. In the
 * first test DeviceStandIn plays the bell on the smart-home protocol. AutoService is built and
 * registered with the shadow application, so the app's bindService to AutoService receives that
 * service's binder. AddCameraJob signs in, puts the phone on the bell's hotspot and steps through
 * the started activities. The test then waits until the bell holds the home network and the
 * account lists it, and checks the phone's device table. The second test opens the Wi-Fi selection
 * screen directly and checks the name field.
 */
package vstc.eye4zx.smart;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import elle.home.app.AutoService;
import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;
import smarthome.DeviceStandIn;
import vstc.eye4zx.activity.AddCameraJob;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.client.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picture doorbell: its hotspot gets the home network over the smart-home protocol, then the bell is bound to the account. An unknown network gives no Wi-Fi name. */
@RunWith(RobolectricTestRunner.class)
public class TSearchActivityTest {
    @After
    public void leaveHome() {
        SignIn.leaveHome();
    }

    private DeviceStandIn devices;
    private ServiceController<AutoService> service;

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
            devices.stop();
        }
    }

    @Test
    public void setsUpThePictureDoorbellOnItsHotspotAndBindsIt() throws Exception {
        devices = DeviceStandIn.start();
        service = Robolectric.buildService(AutoService.class).create();
        // Judging by the uid below, the arguments are mac 0x3344, type 0x43 (67 decimal) and
        // version 1.
        DeviceStandIn.Device bell = devices.add(0x3344L, 0x43, 1);
        AddCameraJob job = new AddCameraJob();
        // Location and camera permissions are granted up front so the flow is not held at
        // permission prompts.
        shadowOf(job.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA);
        // nanoTime makes each run's email unique, so an account left over from an earlier run is
        // never reused.
        job.account = SignIn.as("bell" + System.nanoTime() + "@example.com", "secret12");
        job.home = SignIn.home;
        // Drains every activity the home screen started during sign-in, so later next calls see
        // only what the add flow opens.
        while (shadowOf(job.home).getNextStartedActivity() != null) { // what the home opened meanwhile
        }
        job.onHomeWifi("DoorBell.3344");
        // Registers the built service for the AutoService intent, so the app's bindService to
        // AutoService gets this instance's binder.
        shadowOf(job.app).setComponentNameAndServiceForBindServiceForIntent(new Intent(job.app, AutoService.class),
                new ComponentName(job.app, AutoService.class), service.get().onBind(null));

        Activity ways = job.tapAddMenu(R.string.add_camera_device);
        ways.findViewById(R.id.aowa_takepic_add_relative).performClick();
        Activity type = job.next(ways);
        type.findViewById(R.id.next_btn).performClick();
        Activity lights = job.next(type);
        AddCameraJob.assertShows(lights.findViewById(R.id.aatd_back_ib));
        AddCameraJob.assertShows(lights.findViewById(R.id.aatd_state_tv));
        lights.findViewById(R.id.aatd_state_tv).performClick(); // what else the light may do
        // The extra page must show its back button; the test then returns to the lights screen,
        // ticks the checkbox and goes on.
        AddCameraJob.assertShows(job.next(lights).findViewById(R.id.ails_back_ib));
        ((CheckBox) lights.findViewById(R.id.aatd_cb_next1)).setChecked(true);
        lights.findViewById(R.id.aatd_next_btn).performClick();
        Activity wifi = job.next(lights);
        AddCameraJob.assertShows(wifi.findViewById(R.id.asw_back_ib));
        AddCameraJob.assertShows(wifi.findViewById(R.id.asw_hint));
        // Entering "homepass" on the Wi-Fi screen must lead to a screen that shows as_back_ib.
        AddCameraJob.assertShows(job.sendWifi(wifi, "homepass").findViewById(R.id.as_back_ib));

        job.bindFound("Porch", "DoorBell.3344");
        job.until(() -> "Home".equals(bell.ssid), 15);
        assertEquals("homepass", bell.password);
        job.joinWifi("Home");
        // Java concatenates the long in decimal: 0x3344 = 13124, so uid is "13124#67#1", i.e.
        // mac#type#ver.
        String uid = 0x3344L + "#67#1";
        // The account must hold the bell under that uid before its name is read; the limit is 30
        // here, as binding goes through the server.
        job.until(() -> job.account.data.optJSONObject("devices") != null && job.account.data.optJSONObject("devices").has(uid), 30);
        assertEquals("Porch", job.account.data.getJSONObject("devices").getJSONObject(uid).getJSONObject("info").getString("name"));
        boolean kept = false;
        for (OneDev dev : DevLocationInfo.getAllDev(job.app)) {
            // |= keeps kept true once any stored device matches both mac and name.
            kept |= dev.mac == 0x3344L && "Porch".equals(dev.devname);
        }
        assertTrue("the bell is not kept on the phone", kept);
    }

    @Test
    public void withLocationOffTheUnknownNetworkPlaceholderIsNoWifiName() {
        // as the doorbell's light screen opens it; location is off, so the platform reports "<unknown ssid>"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TSelectWiFiActivity.class).putExtra(TAddTakePicDoorBellActivity.SHOW_TYPE, "D1");
        // Location permission is not granted here, so the screen reads Wi-Fi while location is
        // off; the field must be left empty rather than showing the platform's placeholder.
        Activity wifi = Robolectric.buildActivity(TSelectWiFiActivity.class, intent).setup().get();
        assertEquals("", ((EditText) wifi.findViewById(R.id.asw_wifi_account_et)).getText().toString());
    }
}
