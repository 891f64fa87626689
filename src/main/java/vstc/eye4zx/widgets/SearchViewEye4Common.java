/*
 * Compound view that inflates a search layout with one image and plays a GIF in it on request.
 * isNoRouter, isBmwRouter and isDvRouter each pick a GIF resource. start loads that resource
 * through ImageLoder when the image is empty; otherwise it resumes the existing GifDrawable. stop
 * halts it.
 */
package vstc.eye4zx.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.ImageLoder;

public class SearchViewEye4Common extends RelativeLayout implements View.OnClickListener {

	private Context mContext;
	private ImageView iv_search_bg;// 动画
	/**
	 * Resource used by the first start. Later changes only matter if the image has no drawable
	 * yet.
	 */
	private int drawAble = R.drawable.search_no_router_common;

	private AnimationDrawable _animaition;

	/**
	 * Delegates to the AttributeSet constructor, which inflates the layout.
	 */
	public SearchViewEye4Common(Context context) {
		this(context, null);
	}

	public SearchViewEye4Common(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.mContext = context;

		LayoutInflater.from(context).inflate(R.layout.layout_search_view_common, this, true);

		initView();
		setListenner();

	}

	private void initView() {
		iv_search_bg = (ImageView) findViewById(R.id.iv_search_bg);
	}

	/**
	 * 无路由器标记
	 */
	public void isNoRouter() {
		drawAble = R.drawable.search_no_router_common;
	}
	/**
	 * bmw无路由器标记
	 */
	public void isBmwRouter() {
		drawAble = R.drawable.search_no_router_bmw;
	}
	/**
	 * dv无路由器标记
	 */
	public void isDvRouter() {
		drawAble = R.drawable.search_no_router_dv;
	}

	private void setListenner() {
	}

	@Override
	public void onClick(View v) {
		v.getId();

	}

	/**
	 * Does nothing: this layout has no time text view.
	 */
	public void setText(String time) {

	}

	public void start() {
		// The cast expects a GifDrawable or null in the image; any other drawable throws
		// ClassCastException.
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
