/*
 * Loads a drawable from a file path on a background thread and sets it as a FrameLayout's
 * background. When decoding returns null or throws, the default snapshot drawable is loaded from
 * the resources of the Context passed to execute.
 */
package vstc.eye4zx.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.FrameLayout;

import vstc.eye4zx.client.R;

/**
 * Camera图片显示时，需要从sdcard中可以加载
 */
public class LoadImage extends AsyncTask<Context, Void, Drawable> {

	private String path;
	private FrameLayout iv;

	/*
	 *加载并设置FramLayout图片
	 */
	public LoadImage(String path, FrameLayout iv) {
		this.path = path;
		this.iv = iv;
	}

	@Override
	protected void onPostExecute(Drawable result) {
		super.onPostExecute(result);
		if(result==null && iv == null ) return ;
			iv.setBackgroundDrawable(result);
	}

	@Override
	protected Drawable doInBackground(Context... params) {
		Drawable d = null;
		try {
			// createFromPath returns null for a missing or undecodable file, and that case falls
			// through to the default image.
			d = Drawable.createFromPath(path);
		} catch (Exception e) {
		}
		if (d == null) {
			// params[0] must be the Context passed to execute; it is used only for this fallback.
			return params[0].getResources().getDrawable(
					R.drawable.snapshot_default);
		}
		return d;
	}
}
