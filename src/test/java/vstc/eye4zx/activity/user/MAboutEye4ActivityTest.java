package vstc.eye4zx.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.client.R;

/** "Me", about: the app's version, and its site opened in the browser. */
@RunWith(RobolectricTestRunner.class)
public class MAboutEye4ActivityTest {
    @After
    public void leaveHome() {
        SignIn.leaveHome();
    }

    @Test
    public void showsTheVersionAndOpensTheSite() throws Exception {
        SignIn.as("kate001", "password1");
        MAboutEye4Activity about = SignIn.open(SignIn.home, R.id.home_wo_about);
        assertEquals(vstc.eye4zx.utils.AppUtils.getVersionName(about), ((TextView) about.findViewById(R.id.version)).getText().toString());
        TextView web = about.findViewById(R.id.tv_web);
        web.performClick();
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(web.getText().toString(), browser.getDataString());
    }
}
