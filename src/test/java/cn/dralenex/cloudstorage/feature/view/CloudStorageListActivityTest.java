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

import cn.dralenex.cloudstorage.common.AM;
import vendorserver.CloudApi;
import vendorserver.VendorServer;
import vstc.eye4zx.bean.reqeust.RqAreaShow;
import vstc.eye4zx.bean.results.RsAreaShow;
import vstc.eye4zx.client.R;
import vstc.eye4zx.mvp.presenter.CloudPresenter;
import vstc.eye4zx.rx.RxCallBack;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudStorageListActivityTest {
    @Test
    public void showsPlanAndRecordings() throws Exception {
        VendorServer server = VendorServer.start();
        VendorServer.Account a = server.createAccount("cloud-list", "pw");
        a.authkey = "key1";
        a.data.put("devices", new JSONObject().put("VSTC123", new JSONObject()));
        long now = System.currentTimeMillis();
        CloudApi.record("VSTC123", now - 120000, now - 60000);
        final RsAreaShow[] area = new RsAreaShow[1];
        CloudPresenter.showArea(a.userid, "key1", "VSTC123", new RxCallBack<RsAreaShow>() {
            public void onSuccess(RsAreaShow s) { area[0] = s; }
            public void onFailed(int c, String e) { }
        });
        for (int i = 0; i < 200 && area[0] == null; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        AM.api().resetHost(area[0].getUrl());
        Intent intent = new Intent().putExtra("uid", "VSTC123").putExtra("licenseKey", area[0].getLicenseKey());
        CloudStorageListActivity list = Robolectric.buildActivity(CloudStorageListActivity.class, intent).setup().get();
        ListView records = list.findViewById(R.id.cloud_list_records);
        for (int i = 0; i < 200 && records.getAdapter().getCount() == 0; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        assertEquals(1, records.getAdapter().getCount());
        assertEquals(list.getString(R.string.cloud_plan_none), ((TextView) list.findViewById(R.id.cloud_list_plan)).getText().toString());
    }
}
