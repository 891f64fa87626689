package vstc.eye4zx.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import vstc.eye4zx.mk.utils.ConstantString;

/** The P2P server that the start looks up by name is looked up on this machine (the HTTP setting). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitP2PServerTest {
    @Test
    public void p2pServerNameResolvesToThisMachine() throws Exception {
        ConstantString.DB1_NATIVECALLER_IP = "";
        InitP2PServer.startin(0);
        for (int i = 0; i < 100 && ConstantString.DB1_NATIVECALLER_IP.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("127.0.0.1", ConstantString.DB1_NATIVECALLER_IP);
    }
}
