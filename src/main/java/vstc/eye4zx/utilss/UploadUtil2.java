/*
 * Sends one file together with the user id as a multipart form POST, and blocks until the server
 * answers.
 */
package vstc.eye4zx.utilss;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

/**
 * 日志文件上传（表单：userid 与文件）
 */
public class UploadUtil2 {
	private static final UploadUtil2 instance = new UploadUtil2();
	private final OkHttpClient client = new OkHttpClient();

	public static UploadUtil2 getInstance() {
		return instance;
	}

	public void upload(String url, File file, String userid) throws IOException {
		RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("userid", userid)
				.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
				.build();
		// execute runs the call on the calling thread, so callers must be off the main thread.
		// Only transport failures throw IOException. The status code is never read, and the
		// response is closed so its connection is released.
		Response response = client.newCall(new Request.Builder().url(OkHttpHelper.local(url)).post(body).build()).execute();
		response.close();
	}
}
