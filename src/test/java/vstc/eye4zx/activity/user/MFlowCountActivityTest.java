/*
 * Checks the "Me", data-flow screen: a stored Wi-Fi flow total is shown in larger units, and
 * confirming today's clear resets the shown figure. The flow is written through SharedFlowData
 * before sign-in so the screen reads it when it opens.
 */
package vstc.eye4zx.activity.user;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import object.p2pipcam.data.SharedFlowData;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.client.R;

/** "Me", data flow: the flow the video used, and clearing today's count. */
@RunWith(RobolectricTestRunner.class)
public class MFlowCountActivityTest {
    @After
    public void leaveHome() {
        SignIn.leaveHome();
    }

    @Test
    public void showsTheCountedFlowAndClearsToday() throws Exception {
        // 2048.0 is stored; read as megabytes it is 2048 / 1024 = 2 GB, hence the expected
        // "2.00GB", and the cleared value is shown in MB.
        SharedFlowData.setSharedPreferencewifiFlowData(2048.0, RuntimeEnvironment.getApplication());
        SignIn.as("jack001", "password1");
        MFlowCountActivity flow = SignIn.open(SignIn.home, R.id.home_wo_flow);
        TextView wifi = flow.findViewById(R.id.current_wifi);
        assertEquals("2.00GB", wifi.getText().toString());
        // This opens a confirmation dialog; nothing is cleared until its positive button is
        // pressed.
        flow.findViewById(R.id.tv_todaystst).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The count is cleared and redrawn asynchronously, so the test idles until the label reads
        // "0.00MB".
        SignIn.idleUntil(() -> "0.00MB".equals(wifi.getText().toString()));
        assertEquals("0.00MB", wifi.getText().toString());
    }
}
