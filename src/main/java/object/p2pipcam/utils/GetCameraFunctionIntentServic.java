/*
 * Downloads a JSON feature list and mirrors it into the local camera-model database. Each intent
 * is handled on the IntentService worker thread: it opens the database, then runs one blocking
 * HTTP GET. Each entry of the "project" array is then inserted or updated by its project_id.
 * Network and parse errors are only printed, so a failed run leaves the stored values unchanged.
 */
package object.p2pipcam.utils;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.sqlite.CameraModelDB;

public class GetCameraFunctionIntentServic extends IntentService
{

	private static final String TAG = "GetCameraFunctionIntentServic"; 
	
	private CameraModelDB db;

	public GetCameraFunctionIntentServic() { 
		super("GetCameraFunctionIntentServic");

		Log.i(TAG, "=>IntentServiceSub"); 
	} 

	@Override
	public void onCreate() { 
		Log.i(TAG, "=>onCreate"); 
		super.onCreate(); 
	} 

	@Override
	public void onDestroy() {
		Log.i(TAG, "=>onDestroy");
		super.onDestroy();
	}

	// IntentService 不会影响主线程的执行，在IntentService onHandleIntent 工作线程中执行完一个任务会执行下一个，当没有更多任务是就会自动销毁(onDestroy)。
	@Override
	protected void onHandleIntent(Intent arg0)
	{
		Log.i(TAG, "IntentService 线程：" + Thread.currentThread().getId());

		// Opened here rather than in the constructor, where the service has no usable context yet.
		db = new CameraModelDB(this);

		httpget();
	}
	
	private void httpget()
	{
		// 创建HttpGet对象。
		HttpGet get = new HttpGet(OkHttpHelper.local("http://config.example/Project"));
		final HttpClient client = new DefaultHttpClient(); // 相当于打开了一个浏览器
		try
		{

			// 得到应答的字符串，这也是一个 JSON 格式保存的数据
			final HttpResponse httpResponse = client.execute(get); // 执行GET请求
			// Any status other than 200 skips parsing and writes nothing.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				final String result = EntityUtils.toString(httpResponse.getEntity());
				LogTools.LogWe(result);
				try
				{
					JSONObject json = new JSONObject(result);
					// getJSONArray throws when "project" is missing, so the loop never runs and no
					// row is written.
					JSONArray array = json.getJSONArray("project");

					int len = array.length();

					for (int i = 0; i < len; i++)
					{
						JSONObject jobj = array.optJSONObject(i);
						String id = jobj.optString("project_id");
						String state = jobj.optString("project_State");
						LogTools.LogWe("---------id:" + id + ",state:" + state);

						// A null lookup result selects an insert; any other value selects an
						// update with the fetched state.
						String db_state = db.getDBFunctionInfo(id);

						if (db_state == null)
						{
							db.saveDBFunctionInfo(id, state);
						} else
						{
							db.updateDBFunctionInfo(id, state);
						}
					}

				} catch (JSONException e)
				{
					e.printStackTrace();
				}

			}
		} catch (ClientProtocolException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			// Shutting down in finally releases the connection whether the request succeeded,
			// failed or threw.
			client.getConnectionManager().shutdown();
		}
	}
}
