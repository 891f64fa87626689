/*
 * Lists cameras for a weak password screen. Each row shows a square thumbnail read from a jpg
 * named after the camera's did, along with the name, the did, a fixed source label and an edit
 * button. The status string sets the row state: "2" enables the button and hides the status text,
 * and any other value disables the button and shows the status. Thumbnails load through the
 * universal image loader singleton, whose listener fades an image in only the first time its path
 * is shown.
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import vstc.eye4zx.bean.WeakPassWordBean;
import object.p2pipcam.content.ContentCommon;
import object.p2pipcam.utils.AsyncImageLoader;

import vstc.eye4zx.client.R;

public class WeakPasswordAdapter  extends BaseAdapter{

	private LayoutInflater li;
	private ArrayList<WeakPassWordBean> items = new ArrayList<WeakPassWordBean>();
	private Context context;
	public AsyncImageLoader imageLode;
	DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Side in pixels of the square thumbnail, applied to every row's icon.
	 */
	private int wh;
	public WeakPasswordAdapter(Context context,ArrayList<WeakPassWordBean> items,int wh){
		this.context=context;
		this.items=items;
		this.wh = wh;
		this.li=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		if(convertView==null){
			convertView = li.inflate(R.layout.weak_pwd_items, null);
			viewHolder = new ViewHolder();
			viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.riv_weak_icon);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_weak_camera_name);
			viewHolder.tvStatus=(TextView) convertView.findViewById(R.id.tv_weak_status);
			viewHolder.tvDid = (TextView) convertView.findViewById(R.id.tv_weak_camera_did);
			viewHolder.tv = (TextView) convertView.findViewById(R.id.btn_start_weak_edit);
			viewHolder.tvFrom = (TextView) convertView.findViewById(R.id.tv_from);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// RelativeLayout params assume the icon sits inside a RelativeLayout in weak_pwd_items.
		// The size is set on every bind, recycled rows included.
		ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(wh,wh);
		viewHolder.ivIcon.setLayoutParams(lp);
		// For example, did "ABC123" loads BASE_SDCARD_IMAGES + "ABC123.jpg".
		String imagefilepath=ContentCommon.BASE_SDCARD_IMAGES+items.get(position).getDid()+".jpg";
		ImageLoader.getInstance().displayImage(imagefilepath, viewHolder.ivIcon,options,animateFirstListener);
		viewHolder.tvName.setText(items.get(position).getName());
		viewHolder.tvDid.setText(items.get(position).getDid());
		viewHolder.tvFrom.setText(context.getString(R.string.devicecontrol_devicesource_eye4));
		// A missing status is written back to the bean as "2", so later reads of the same item
		// also see the enabled state.
		if(items.get(position).getStatu()==null){
			items.get(position).setStatu("2");
		}
		if(!items.get(position).getStatu().equals("2")){
			viewHolder.tvStatus.setVisibility(View.VISIBLE);
			viewHolder.tv.setBackgroundResource(R.drawable.weak_not_click);
			viewHolder.tv.setEnabled(false);
		}else{
			viewHolder.tvStatus.setVisibility(View.GONE);
			viewHolder.tv.setBackgroundResource(R.drawable.weak_btn);
			viewHolder.tv.setEnabled(true);
		}
		return convertView;
	}
	class ViewHolder{

		ImageView ivIcon;
		TextView tvName,tv,tvStatus,tvDid,tvFrom;
	}
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so every adapter in the process shares the record of shown
		 * paths and it outlives any one adapter. Nothing here clears it.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only successful loads are recorded. A failed load leaves the path unrecorded, so
				// the next successful load still fades in over 500 ms.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
