package cn.dralenex.cloudstorage.feature.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import cn.dralenex.cloudstorage.common.AM;
import vendorserver.CloudApi;
import vendorserver.VendorServer;
import vstc.eye4zx.bean.results.RsAreaShow;
import vstc.eye4zx.client.R;
import vstc.eye4zx.mvp.presenter.CloudPresenter;
import vstc.eye4zx.rx.RxCallBack;

/**
 * A camera's cloud storage as the cloud button opens it (CloudButtoClickHelper, which waits for the
 * start to compile): its area, then its plan and recordings. Replace by the button's own test then.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudStorageListActivityTest {

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void showsPlanAndRecordingsOfTheCamera() throws Exception {
        VendorServer server = VendorServer.start();
        VendorServer.Account account = server.createAccount("cloud-list", "pw");
        account.authkey = "key1";
        account.data.put("devices", new JSONObject().put("VSTC123", new JSONObject()));
        long now = System.currentTimeMillis();
        CloudApi.record("VSTC123", now - 120000, now - 60000);
        final RsAreaShow[] area = new RsAreaShow[1];
        CloudPresenter.showArea(account.userid, "key1", "VSTC123", new RxCallBack<RsAreaShow>() {
            @Override
            public void onSuccess(RsAreaShow s) {
                area[0] = s;
            }

            @Override
            public void onFailed(int code, String err) {
            }
        });
        waitFor(() -> area[0] != null);

        AM.api().resetHost(area[0].getUrl());
        Intent open = new Intent().putExtra("uid", "VSTC123").putExtra("licenseKey", area[0].getLicenseKey());
        CloudStorageListActivity cloud = Robolectric.buildActivity(CloudStorageListActivity.class, open).setup().get();
        ListView records = cloud.findViewById(R.id.cloud_list_records);
        waitFor(() -> records.getAdapter().getCount() > 0);
        assertEquals(1, records.getAdapter().getCount());
        assertEquals(cloud.getString(R.string.cloud_plan_none), ((TextView) cloud.findViewById(R.id.cloud_list_plan)).getText().toString());
    }
}
