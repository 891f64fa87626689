/*
 * Fetches the brand list for one remote type from an infrared code server over InfraTcpClient and
 * shows it in a ListView. The server's answer is applied to the list through runOnUiThread.
 * Tapping a brand opens RomoteControlDevListActivity with the type, did, pwd and brand. A 2000
 * result from that screen is passed up and closes this screen too.
 */
package vstc.eye4zx.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.smartlife.util.AirJson;
import com.mirobex.infrasevercheck.InfraTcpClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The brands of one kind of remote ("type" extra), as the infrared code library server lists them
 * (GetBrandList). Picking one opens its models (RomoteControlDevListActivity); when that one adds
 * a remote (result 2000), this screen closes with it.
 */
public class RomoteControlMListActivity extends GlobalActivity {
	/**
	 * Backs the adapter directly, so it is changed only on the UI thread and followed by
	 * notifyDataSetChanged.
	 */
	private final ArrayList<String> brands = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_activity_brand_list);
		final String type = getIntent().getStringExtra("type");
		ListView list = (ListView) findViewById(R.id.smart_brand_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, brands);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(RomoteControlMListActivity.this, RomoteControlDevListActivity.class);
				intent.putExtra("type", type);
				// did is read from the intent, so the hub id that InfraBrandListActivity puts
				// there reaches the model screen too.
				intent.putExtra("did", getIntent().getStringExtra("did"));
				intent.putExtra("pwd", getIntent().getStringExtra("pwd"));
				intent.putExtra("brand", brands.get(position));
				startActivityForResult(intent, 2001);
			}
		});
		final AirJson airJson = new AirJson("userTest", "userTest");
		InfraTcpClient tcp = new InfraTcpClient("ircode.example");
		tcp.setCmd(airJson.getBrandTestCMD(getIntent().getStringExtra("did"), type, "GetBrandList", ""),
				new InfraTcpClient.InfraCallback() {
					@Override
					public void getData(JSONObject json) {
						// A null parse result leaves the current list as it is.
						final String content = airJson.parse(json);
						if (content != null) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									brands.clear();
									// The content is semicolon-separated, so "A;B;C" becomes three
									// rows that replace the old ones.
									brands.addAll(Arrays.asList(content.split(";")));
									adapter.notifyDataSetChanged();
								}
							});
						}
					}
				});
		tcp.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A 2000 result from any request closes this screen with the same code.
		if (resultCode == 2000) {
			setResult(2000);
			finish();
		}
	}
}
