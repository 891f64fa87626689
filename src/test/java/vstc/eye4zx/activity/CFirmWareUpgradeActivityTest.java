/*
 * Follows a firmware upgrade from the server to the camera. A new account is created on
 * VendorServer, a newer firmware version is published, and an online camera reports the older
 * version through its sys_ver parameter. After sign-in, the account-and-safety screen should count
 * one camera to upgrade and the upgrade screen should list it. Its button should hand the camera
 * the published file's path. Both @After methods run after the test, leaving the home screen and
 * emptying the static camera list so the next test starts with none.
 */
package vstc.eye4zx.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vendorserver.FirmwareApi;
import vendorserver.VendorServer;
import vstc.eye4zx.activity.user.AccountAndSafeActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.utilss.SystemVer;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static vstc.eye4zx.activity.SettingsCamera.DID;

@RunWith(RobolectricTestRunner.class)
public class CFirmWareUpgradeActivityTest {
    @After
    public void leaveHome() {
        SignIn.leaveHome();
    }

    @After
    public void forgetTheCameras() {
        LocalCameraData.clearAllData();
    }

    @Test
    public void everyCameraOfTheAccountTakesTheServersNewerFirmware() throws Exception {
        // The camera list is static and can still hold cameras from an earlier test in the same
        // JVM, so it is emptied before this account's camera is added too.
        LocalCameraData.clearAllData();
        String name = "upgrade" + System.nanoTime() + "@example.com"; // a new account on each run
        VendorServer.Account account = VendorServer.start().createAccount(name, "secret12");
        SettingsCamera.holdIn(account);
        FirmwareApi.publish("48.53.64.2");
        NativeCaller.Camera camera = SettingsCamera.online();
        camera.params.put("sys_ver", "48.53.64.1");
        SignIn.as(name, "secret12");
        SignIn.idleUntil(() -> LocalCameraData.queryOnlineCamera(DID) // and the home has kept the version that the camera told
                && SystemVer.getSystemVer(SignIn.home, DID).contains("48.53.64.1"));

        AccountAndSafeActivity safe = SignIn.open(SignIn.home, R.id.home_wo_safe);
        // The count view becomes visible only once the check has finished, so visibility is the
        // signal to wait on before reading its text.
        SignIn.idleUntil(() -> safe.findViewById(R.id.aaas_upgrade_count_tv).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) safe.findViewById(R.id.aaas_upgrade_count_tv)).getText().toString());
        CFirmWareUpgradeActivity upgrade = SignIn.open(safe, R.id.aaas_upgrade_relative);
        ListView list = upgrade.findViewById(R.id.acfu_listview); // shown from the start: wait for the cameras that the check lists
        SignIn.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        upgrade.findViewById(R.id.acfu_upgrade_btn).performClick();

        // The expected path is the server's file folder plus the published version and ".bin"; the
        // camera object records the path it was told to upgrade from under upgrade_file.
        assertEquals("/firmware/files/48.53.64.2.bin", camera.params.get("upgrade_file"));
    }
}
