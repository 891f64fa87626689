/*
 * Static helpers that send HTTP POST requests with Apache's DefaultHttpClient, along with a
 * file-to-bytes reader. Every request URL first passes through OkHttpHelper.local. post reports
 * whether the server answered 200, while postjson, postBing and post2Bing return the response body
 * on 200 and null on any other status or exception. postBing and post2Bing build their JSON bodies
 * from their arguments, and postBing stamps them with getStrDate.
 */
package vstc.eye4zx.net;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import object.p2pipcam.utils.LogTools;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import vstc.eye4zx.net.okhttp.OkHttpHelper;

public class IpcData {
	
	/**
	 * Sends json as the request body and returns true only on status 200; any exception during the
	 * request is printed and yields false.
	 */
	public static boolean post(String json, String http)
			throws FileNotFoundException {
		byte[] content = null;
		try {
			// Uses the platform default charset; a null json throws here, which leaves content
			// null so the method returns false.
			content = json.getBytes();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		if (content != null) {
			ByteArrayEntity entity = new ByteArrayEntity(content);
			// The body is the raw bytes of json, labelled with this content type.
			entity.setContentType("multipart/form-data");

			HttpPost httppost = new HttpPost(OkHttpHelper.local(http));
			httppost.setEntity(entity);
			DefaultHttpClient httpclient = new DefaultHttpClient();
			try {
				HttpResponse res = httpclient.execute(httppost);
				if (res.getStatusLine().getStatusCode() == 200) {
					Log.e("vst", " 200--");
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		return false;
	}
	
	
	
	/**
	 * Reads the whole file into memory and throws FileNotFoundException when the path does not
	 * exist.
	 */
	public byte[] toByteArray(String filename) throws IOException {

		File f = new File(filename);
		if (!f.exists()) {
			throw new FileNotFoundException(filename);
		}
		// The file length only sets the initial buffer capacity, and the output stream grows if
		// more bytes arrive.
		int len=(int) f.length();
		Log.e("info","len:"+len);
		ByteArrayOutputStream bos = new ByteArrayOutputStream(len);
		BufferedInputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(f));
			int buf_size = 1024;
			byte[] buffer = new byte[buf_size];
			int len1 = 0;
			// Copies up to 1024 bytes at a time until read returns -1 at end of file.
			while (-1 != (len1 = in.read(buffer, 0, buf_size))) {
				bos.write(buffer, 0, len1);
			}
			return bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			// The error is printed and rethrown, and the finally block still closes both streams.
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			bos.close();
		}
	}

	/**
	 * The body is always the object {"action":"GetAcInfo"}; the method returns the response text
	 * on 200, otherwise null, and also null on any exception.
	 */
	public static String postjson(JSONObject ipc_info, String http) {
		try {
			HttpPost request = new HttpPost(OkHttpHelper.local(http));
			JSONObject param = new JSONObject();
			param.put("action","GetAcInfo");
			Log.e("vst", " postBing 200"+param.toString());
			StringEntity se = new StringEntity(param.toString());
			request.setEntity(se);
			
			HttpResponse httpResponse = new DefaultHttpClient().execute(request);
			Log.e("vst", "retSrc"+httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				Log.e("vst", "200");
				String retSrc = EntityUtils.toString(httpResponse.getEntity());
				Log.e("vst", "retSrc"+retSrc);
				return retSrc;
			} else {
				Log.e("vst", "400");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds an AssignReqAck message holding one alarm entry and one camera entry, so both counts
	 * are fixed at 1 to match the single-element arrays.
	 */
	public static String postBing(String http, String address,
			String alarmcenter_id, String country, String name,
			String operationaccess, String cameraname, String cameradid) {
		try {
			HttpPost request = new HttpPost(OkHttpHelper.local(http));
			JSONObject param = new JSONObject();
			param.put("action", "AssignReqAck");
			// sendtime comes from getStrDate, a 14-digit local time stamp.
			param.put("sendtime", getStrDate());
			param.put("alarm_count", 1);
			JSONObject alarm_arr = new JSONObject();
			alarm_arr.put("alarm_address", address);
			alarm_arr.put("alarm_id", alarmcenter_id);
			alarm_arr.put("alarm_operationaccess", operationaccess);
			JSONArray alarm_a=new JSONArray();
			alarm_a.put(alarm_arr);
			param.put("alarm_arr", alarm_a);
			param.put("ipc_count", 1);
			
			JSONObject ipc_arr = new JSONObject();
			ipc_arr.put("ipc_name", cameraname);
			ipc_arr.put("ipc_id", cameradid);
			JSONArray ipc_a=new JSONArray();
			ipc_a.put(ipc_arr);
			param.put("ipc_arr", ipc_a);
			
			
			Log.e("vst", " postBing 200" + param.toString());
			StringEntity se = new StringEntity(param.toString());
			request.setEntity(se);

			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(request);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String retSrc = EntityUtils.toString(httpResponse.getEntity());
				Log.e("vst", "postBing " + retSrc);
				return retSrc;
			} else {
				Log.e("vst", "postBing");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Sends a flat AssignReqAck message in which swit becomes switch_auth, op becomes
	 * operation_auth and state is fixed at 0.
	 */
	public static String post2Bing(String http, String address,
			String alarmcenter_id, String country, String name,
			String operationaccess, String cameraname, String cameradid,int swit,int op) {
		try {
			HttpPost request = new HttpPost(OkHttpHelper.local(http));
			JSONObject param = new JSONObject();
			param.put("action", "AssignReqAck");
			param.put("alarm_id", alarmcenter_id);
			param.put("ipc_id", cameradid);
			param.put("ipc_name", cameraname);
			param.put("start_time", "2015-09-01");
			param.put("switch_auth", swit);
			param.put("operation_auth", op);
			param.put("state", 0);
			Log.e("vst", " post2Bing 200" + param.toString());
			StringEntity se = new StringEntity(param.toString());
			request.setEntity(se);

			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(request);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String retSrc = EntityUtils.toString(httpResponse.getEntity());
				Log.e("vst", "post2Bing " + retSrc);
				return retSrc;
			} else {
				Log.e("vst", "post2Bing");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Formats the current local time as yyyyMMddHHmmss, which gives 14 digits running from the
	 * year down to the second, and logs it before returning.
	 */
	private static String getStrDate() {
		Date d = new Date();
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		String strDate = f.format(d);
		LogTools.LogWe("record strDate:" + strDate);
		return strDate;
	}
}
