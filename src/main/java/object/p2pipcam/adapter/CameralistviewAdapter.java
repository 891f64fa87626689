/*
 * Shows camera records, taken from a list of maps keyed by strings, as rows with a name, an online
 * or offline label and a snapshot. Universal Image Loader reads the snapshot from a JPEG named
 * after the camera id. getView inflates cameralistview_item only when no row is recycled, keeps
 * its child views in a ViewHolder stored as the tag, then rebinds the image size, name, status and
 * snapshot for the given position. The list is held by reference, so a caller's edits appear after
 * notifyDataSetChanged.
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import object.p2pipcam.content.ContentCommon;

import vstc.eye4zx.client.R;

public class CameralistviewAdapter extends BaseAdapter {

	/**
	 * Overwritten on every getView call; only the view tag ties a holder to its row.
	 */
	private ViewHolder holder;
	private ArrayList<Map<String, Object>> list;
	private LayoutInflater inflater;
	private int wh;// 图片框的宽
	private int height;
	private Context context = null;
	private int PicNumber;
	private Drawable able;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	DisplayImageOptions options ;

	public CameralistviewAdapter(Context cx, int width,
			ArrayList<Map<String, Object>> list) {
		context = cx;
		this.wh = width;
		// The taller size is half again the width: a width of 200 gives 300.
		this.height = width * 3 / 2;
		this.inflater = LayoutInflater.from(cx);
		this.list = list;
			
		options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.snapshot_default)
			// 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.snapshot_default)
			// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.snapshot_default)
			// 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory()
			// 设置下载的图片是否缓存在内存中
			.cacheOnDisc()
			// 设置下载的图片是否缓存在SD卡中
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			// 设置图片以如何的编码加载到内存
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// Locks the adapter while reading the size of the shared list.
		synchronized (this) {
			return list.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.cameralistview_item, parent,false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.cameraDevName);
			holder.name_title = (TextView) convertView
					.findViewById(R.id.cameraDevName_title);
			/* 图片框布局 */
			holder.imgFrist = (ImageView) convertView.findViewById(R.id.img);
			holder.status = (TextView) convertView
					.findViewById(R.id.textPPPPStatus);
			holder.status_title = (TextView) convertView
					.findViewById(R.id.textPPPPStatus_title);
			// Looks up the same view id as status_title, so both fields refer to one TextView.
			holder.textPPPPStatus_title = (TextView) convertView
					.findViewById(R.id.textPPPPStatus_title);

			holder.textLink = (TextView) convertView.findViewById(R.id.texttype);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// FrameLayout.LayoutParams takes width first, so the image is 300 wide and 200 tall for a
		// width of 200. It is reset on every bind because rows are recycled.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(height, wh);
		holder.imgFrist.setLayoutParams(lp);

		Map<String, Object> map = list.get(position);
		String name = (String) map.get("camera_name");
		String did = (String) map.get("cameraid");

		holder.name.setText(name);
		int deci_status = (Integer) map.get("pppp_status");
		// Only status 2 reads online; every other value, including -1 and 3, reads not on line,
		// with no server-status fallback.
		if (deci_status == 2) {

			holder.status.setText(R.string.pppp_status_online);
		} else {
			holder.status.setText(R.string.device_not_on_line);
		}
		
		// The JPEG is named after the camera id; if that file is missing, the options show
		// snapshot_default.
		String imagefilepath = ContentCommon.BASE_SDCARD_IMAGES + did
				+ ".jpg";
		ImageLoader.getInstance().displayImage(imagefilepath, holder.imgFrist,
				options, animateFirstListener);

		return convertView;
	}

	private class ViewHolder {
		/* 图片框 */
		ImageView imgFrist;
		/* 视频设备id */
		TextView did;
		TextView status_title;
		/* 设备名 */
		TextView name;
		/* 设备名 标题 */
		TextView name_title;
		/* 设备状态 */
		TextView status;
		TextView textLink;

		TextView textPPPPStatus_title;
	}

	/**
	 * Keeps its own static list, separate from the one in CameraSeeListViewAdapter, so each URI
	 * fades in once per process in this list.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
