package vstc.eye4zx.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dralenex.adapter.SceneAdapter;
import com.example.bean.SceneBean;
import com.example.bean.SceneNameBean;
import com.example.smartlife.dao.SceneDao;
import com.example.smartlife.dao.SceneNameDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import elle.home.database.OneDev;
import elle.home.hal.sdk.SmartHomeService;
import smarthome.DeviceStandIn;

/** A scene made on the add-scene screen, then run from the scene list as SmartLifeSceneFragment shows it. */
@RunWith(RobolectricTestRunner.class)
public class AddSceneActivityTest {

	@Test
	public void aStoredSceneTurnsItsSocketOn() throws Exception {
		DeviceStandIn devices = DeviceStandIn.start();
		final DeviceStandIn.Device plug = devices.add(0x1001L, 0x10, 1);
		Application app = RuntimeEnvironment.getApplication();
		SmartHomeService service = Robolectric.setupService(SmartHomeService.class);
		SmartHomeService.AutoBinder binder = (SmartHomeService.AutoBinder) service.onBind(null);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, SmartHomeService.class),
				new ComponentName(app, SmartHomeService.class), binder);
		OneDev dev = new OneDev();
		dev.mac = 0x1001L;
		dev.type = 0x10;
		dev.devname = "socket";
		dev.addToDatabase(app);
		new SceneNameDao(app).insertData(new SceneNameBean("home", "0", "", ""));

		AddSceneActivity add = Robolectric.buildActivity(AddSceneActivity.class,
				new Intent(app, AddSceneActivity.class).putExtra("scenename", "home")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		add.findViewById(R.id.btn_add).performClick();
		ArrayList<SceneBean> actions = new SceneDao(app).queryScene("home");
		assertEquals(1, actions.size());
		assertEquals("open", actions.get(0).exeType);

		SceneAdapter adapter = new SceneAdapter(app, add, binder);
		adapter.setData(new SceneDao(app).getAll(app));
		View row = adapter.getView(0, null, new ListView(app));
		row.findViewById(R.id.scene).performClick();
		CurtainSelectActivityTest.await(() -> plug.on);
		assertTrue(plug.on);
		devices.stop();
	}
}
