/*
 * Supplies list rows for locally stored camera media, each showing a camera's name, its picture
 * and video counts, and a thumbnail found by camera id. Row data comes from the static
 * LocalCameraData.listItems list, which getCount and getView read directly, so the adapter keeps
 * no copy of its own. Thumbnails load asynchronously through the shared ImageLoader singleton with
 * the options built in the constructor. A listener fades in each image URI the first time it
 * completes.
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

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import object.p2pipcam.content.ContentCommon;
import vstc.eye4zx.data.LocalCameraData;
import object.p2pipcam.utils.DatabaseUtil;

import vstc.eye4zx.client.R;
import vstc.eye4zx.history.LocalPicAndVideoActivity;

public class LocationPicAndVideoAdapter extends BaseAdapter {

	private Context context = null;
	private int wh;
	private int PicNumber;
	private int height;
	private LayoutInflater listContainer = null;
	private DatabaseUtil dbUtil = null;
	DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private Drawable able;
	private LocalPicAndVideoActivity localPicAndVideoActivity;

	public LocationPicAndVideoAdapter(Context ct, LocalPicAndVideoActivity localPicAndVideoActivity, int d) {

		this.localPicAndVideoActivity = localPicAndVideoActivity;
		this.context = ct;
		this.wh = d;
		this.height = d*3/2;
		this.listContainer = LayoutInflater.from(ct);

		// Loading, an empty URI and a failed decode all show the same default snapshot drawable.
		// Images are cached in memory and on disk, downsampled by an integer factor and decoded as
		// RGB_565, which uses two bytes per pixel.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.snapshot_default)
		.showImageForEmptyUri(R.drawable.snapshot_default)
		.showImageOnFail(R.drawable.snapshot_default)
		.cacheInMemory()
		.cacheOnDisc()
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build(); 
	}

	@Override
	public int getCount() {
		return LocalCameraData.listItems.size();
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
	public View getView(final int position, View contentview, ViewGroup parent) {
		final CameraListItem cameraListItem;
		// Only a new row is inflated and gets a holder caching its four child views; a recycled
		// view reuses the holder stored in its tag.
		if (contentview == null) {
			cameraListItem = new CameraListItem();
			contentview = listContainer.inflate(R.layout.location_pic_video_item,
							parent, false);
			cameraListItem.imgFrist = (ImageView) contentview.findViewById(R.id.img);
			cameraListItem.camId = (TextView) contentview.findViewById(R.id.location_pic_video_did);
			cameraListItem.camPicNumber = (TextView) contentview.findViewById(R.id.pic_sum);
			cameraListItem.camVideoNumber = (TextView) contentview.findViewById(R.id.vid_sum);
			contentview.setTag(cameraListItem);
		} else {
			cameraListItem = (CameraListItem) contentview.getTag();
		}
		
		// The field named height (d*3/2) is passed as the width and wh (d) as the height, so d =
		// 100 yields a thumbnail 150 px wide and 100 px tall. The params are set on every bind,
		// recycled rows included.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(height,wh);
		cameraListItem.imgFrist.setLayoutParams(lp);

		// The map at this position must hold Strings under camera_name and cameraid and Integers
		// under sd_picture and sd_video; a missing count fails when it is unboxed to int.
		Map<String, Object> mapItem = LocalCameraData.listItems.get(position);
		String cameName = (String) mapItem.get("camera_name");
		String did = (String) mapItem.get("cameraid");
		int picNumber = (Integer) mapItem.get("sd_picture");
		int vidNumber = (Integer) mapItem.get("sd_video");
		cameraListItem.camId.setText(cameName);
		cameraListItem.camPicNumber.setText("( "+picNumber+" )");
		cameraListItem.camVideoNumber.setText("( "+vidNumber+" )");

		// The thumbnail is the file named after the camera id, so an id X maps to
		// BASE_SDCARD_IMAGES followed by X.jpg.
		String imagefilepath = ContentCommon.BASE_SDCARD_IMAGES + did + ".jpg";
		ImageLoader.getInstance().displayImage(imagefilepath, cameraListItem.imgFrist, options, animateFirstListener);
		return contentview;
	}

	public final class CameraListItem {
		public ImageView imgFrist;
		public TextView camId,camPicNumber,camVideoNumber;
	}
	/**
	 * Fades a loaded bitmap in over 500 ms only the first time its URI completes. The static
	 * synchronized list records URIs for every instance of this listener, so later loads of the
	 * same URI, in any row, appear without the animation.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap leaves nothing to animate, so its URI is not recorded and a later
			// successful load still fades in.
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
