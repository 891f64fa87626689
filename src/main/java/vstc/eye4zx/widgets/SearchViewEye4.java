/*
 * Compound view that inflates a search layout holding an image and a countdown text, and plays a
 * GIF in that image on request. isNoRouter switches which GIF resource is used. start loads that
 * resource through ImageLoder when the image has no drawable yet; otherwise it resumes the
 * GifDrawable already there. stop halts it.
 */
package vstc.eye4zx.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.common.R;

import vstc.eye4zx.utils.ImageLoder;

public class SearchViewEye4 extends RelativeLayout implements View.OnClickListener {

	private Context mContext;
	private ImageView iv_search_bg;// 动画
	/**
	 * Resource loaded by the first start. Changing it later has no effect once the image already
	 * holds a drawable.
	 */
	private int drawAble = R.drawable.search_has_router;
	private TextView tv_time_show;

	private AnimationDrawable _animaition;

	/**
	 * Delegates to the AttributeSet constructor, which inflates the layout.
	 */
	public SearchViewEye4(Context context) {
		this(context, null);
	}

	public SearchViewEye4(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.mContext = context;

		LayoutInflater.from(context).inflate(vstc.eye4zx.client.R.layout.layout_search_view, this, true);

		initView();
		setListenner();

	}

	private void initView() {
		iv_search_bg = (ImageView) findViewById(vstc.eye4zx.client.R.id.iv_search_bg);
		tv_time_show = (TextView) findViewById(vstc.eye4zx.client.R.id.tv_time_show);
	}

	/**
	 * 无路由器标记
	 */
	public void isNoRouter() {
		drawAble = R.drawable.search_no_router;
	}

	private void setListenner() {
	}

	@Override
	public void onClick(View v) {
		v.getId();

	}

	public void setText(String time) {

		// Appends a seconds suffix, so "30" is shown as "30s".
		tv_time_show.setText(time + "s");

	}

	public void start() {
		// The cast expects the image to hold a GifDrawable or nothing; any other drawable type
		// throws ClassCastException.
		GifDrawable gif = (GifDrawable) iv_search_bg.getDrawable();
		if (gif == null) {
			ImageLoder.getLoder().dispalyGif(getContext(), drawAble, iv_search_bg);
		} else if (!gif.isRunning()) {
			gif.start();
		}

	}

	public void stop() {
		GifDrawable gif = (GifDrawable) iv_search_bg.getDrawable();
		if (gif != null && gif.isRunning()) {
			gif.stop();
		}
	}
}
