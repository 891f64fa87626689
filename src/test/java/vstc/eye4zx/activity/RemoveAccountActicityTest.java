package vstc.eye4zx.activity;

import static org.junit.Assert.assertTrue;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vendorserver.VendorServer;
import vstc.eye4zx.client.R;

/** Removing the account from "Me", account and safety: the check, the request, and the result screen. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAccountActicityTest {
    /** ButterKnife's clicks stay off (for every later test) until the main looper runs what the last click posted. */
    @After
    public void runWhatTheClicksPostedAndLeaveHome() {
        SignIn.leaveHome(); // idles the main looper first
    }

    @Test
    public void removingMarksTheAccountAndSignsOutFromThePassedResult() throws Exception {
        VendorServer.Account account = SignIn.as("dave001", "password1");
        RemoveAccountActicity check = SignIn.open(SignIn.open(SignIn.home, R.id.home_wo_safe), R.id.aaas_remove_account);
        RemoveAccountStep2Acticity step2 = SignIn.open(check, R.id.btn_equest_remove);
        RemoveAccountResultActicity result = SignIn.open(step2, R.id.btn_next);
        assertTrue(account.removing);
        assertTrue(result.getIntent().getBooleanExtra("isPass", false));
        result.findViewById(R.id.btn_exit_done).performClick();
        assertTrue(SignIn.starts(BLoginByDralenex.class)); // signed out
    }
}
