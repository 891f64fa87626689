/*
 * Tests the camera's cloud button and the cloud list screen against VendorServer and CloudApi. The
 * helper reports through a callback whether the camera has cloud and, if so, starts
 * CloudStorageListActivity. That screen then loads records and plan on background work, so the
 * tests poll with waitFor and idle the main looper. The test of a missing answer points the cloud
 * API at a port that is not listening and expects the plan text to stay empty, not to read as "no
 * plan".
 */
package vstc.eye4zx.utils.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.dralenex.cloudstorage.common.AM;
import cn.dralenex.cloudstorage.feature.view.CloudStorageListActivity;
import vendorserver.CloudApi;
import vendorserver.VendorServer;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.ThreadUtils;

/** The camera's cloud button: the cloud screen of the camera shows its plan and its recordings. */
@RunWith(RobolectricTestRunner.class)
public class CloudButtoClickHelperTest {

    /**
     * Polls up to 250 × 20 ms ≈ 5 s, idling the main looper each round so posted results land. It
     * never fails by itself; the assertions after it report a timeout.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void cloudButtonShowsPlanAndRecordingsOfTheCamera() throws Exception {
        VendorServer server = VendorServer.start();
        VendorServer.Account account = server.createAccount("cloud-owner", "pw");
        account.authkey = "cloud-key";
        // The camera is listed in the account, which is what the other-account test leaves out.
        account.data.put("devices", new JSONObject().put("VSTA100001", new JSONObject()));
        long now = System.currentTimeMillis();
        // One recording from two minutes to one minute ago, so exactly one row is expected.
        CloudApi.record("VSTA100001", now - 120000, now - 60000);
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        MySharedPreferenceUtil.putString(camera, "userid", account.userid);
        // The static login key must equal the account's authkey set above for the helper's
        // requests to be accepted.
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "cloud-key";

        // A one-slot array lets the lambda set a result the test thread can read; null means the
        // callback has not run yet.
        final Boolean[] found = new Boolean[1];
        CloudButtoClickHelper.getInstance().onCloudButtonClick(camera, "VSTA100001", "pwd", b -> found[0] = b);
        waitFor(() -> found[0] != null);
        assertTrue(found[0]);
        Intent open = shadowOf(camera).getNextStartedActivity();
        assertEquals(CloudStorageListActivity.class.getName(), open.getComponent().getClassName());

        CloudStorageListActivity cloud = Robolectric.buildActivity(CloudStorageListActivity.class, open).setup().get();
        ListView records = cloud.findViewById(R.id.cloud_list_records);
        waitFor(() -> records.getAdapter().getCount() > 0);
        assertEquals(1, records.getAdapter().getCount());
        // The account has a recording but no plan, so the plan line must show cloud_plan_none.
        assertEquals(cloud.getString(R.string.cloud_plan_none), ((TextView) cloud.findViewById(R.id.cloud_list_plan)).getText().toString());

        cloud.findViewById(R.id.cloud_list_renew).performClick();
        Intent renew = shadowOf(cloud).getNextStartedActivity();
        assertEquals("vstc.eye4zx.activity.h5.view.H5Activity", renew.getComponent().getClassName());
    }

    @Test
    public void aCloudStatusThatGetsNoAnswerIsNotShownAsNoPlan() throws Exception {
        int closed;
        // Binds port 0 to get a free port and closes it at once, leaving a port with no listener,
        // so requests fail.
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            closed = free.getLocalPort();
        }
        AM.api().resetHost("http://127.0.0.1:" + closed);
        Intent open = new Intent().putExtra("uid", "VSTA100003").putExtra("licenseKey", "key");
        CloudStorageListActivity cloud = Robolectric.buildActivity(CloudStorageListActivity.class, open).setup().get();
        final Boolean[] loaded = new Boolean[1];
        // Waits for a marker task on ThreadUtils' single thread, taken as the point after which
        // the screen's earlier work on that thread is done.
        ThreadUtils.getIns().runSingleThread(() -> loaded[0] = true);
        waitFor(() -> loaded[0] != null);
        shadowOf(Looper.getMainLooper()).idle();
        // An unanswered status must leave the plan text empty instead of the no-plan text.
        assertEquals("", ((TextView) cloud.findViewById(R.id.cloud_list_plan)).getText().toString());
    }

    @Test
    public void cameraOfAnotherAccountHasNoCloud() throws Exception {
        VendorServer server = VendorServer.start();
        VendorServer.Account account = server.createAccount("cloud-other", "pw");
        account.authkey = "other-key";
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        MySharedPreferenceUtil.putString(camera, "userid", account.userid);
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "other-key";

        final Boolean[] found = new Boolean[1];
        // VSTA100002 is not among this account's devices, since none were added.
        CloudButtoClickHelper.getInstance().onCloudButtonClick(camera, "VSTA100002", "pwd", b -> found[0] = b);
        waitFor(() -> found[0] != null);
        assertEquals(Boolean.FALSE, found[0]);
        // With no cloud, the helper must report false and start no activity.
        assertEquals(null, shadowOf(camera).getNextStartedActivity());
    }
}
