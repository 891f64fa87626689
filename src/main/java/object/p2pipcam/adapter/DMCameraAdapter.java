/*
 * Binds a caller-owned list of camera maps to rows that show a round snapshot, the name, the ID
 * and a status line. getView reuses rows through ViewHolder tags and picks the status text from
 * "pppp_status", falling back to "camera_serverstatus" for some codes. It hands the snapshot path
 * to the shared ImageLoader singleton. AnimateFirstDisplayListener then fades a bitmap in only the
 * first time its URI loads in the process.
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import java.util.Map;

import object.p2pipcam.content.ContentCommon;
import object.p2pipcam.utils.CircularImage;

import vstc.eye4zx.client.R;

public class DMCameraAdapter extends BaseAdapter {

	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	class  ViewHolder{
		CircularImage ivIcon;
		TextView name;
		TextView did;
		TextView online;
		ImageView mark;
	}
	
	private ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String,Object>>();
	private LayoutInflater li;
	private Context context;
	
	/**
	 * The list is stored, not copied, so the caller keeps it and must call notifyDataSetChanged
	 * after changing it.
	 */
	public DMCameraAdapter(Context con, ArrayList<Map<String, Object>> object){
		this.context = con;
		li = LayoutInflater.from(context);
		listItems = object;
	}
	
	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;	
		if(convertView==null){
			convertView=li.inflate(R.layout.dm_camera_list_items, null);
			holder=new ViewHolder();

			holder.ivIcon=(CircularImage)convertView.findViewById(R.id.camera_icon);
			holder.name=(TextView)convertView.findViewById(R.id.name);
			holder.did=(TextView)convertView.findViewById(R.id.uid);
			holder.online = (TextView)convertView.findViewById(R.id.online);
			holder.mark = (ImageView) convertView.findViewById(R.id.mark);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// Each map must hold "camera_name" and "cameraid" as Strings and both status keys as
		// Integers; a missing status entry throws NullPointerException when it is unboxed.
		Map<String, Object> item = listItems.get(position);

		holder.name.setText((String)item.get("camera_name"));
		holder.did.setText((String)item.get("cameraid"));
		holder.mark.setVisibility(View.VISIBLE);
		//设备 主控在线状态
		int pppp_status=(Integer)item.get("pppp_status");//设备在线状态
		// Codes -1, 0, 1 and 4 are replaced by the server status, so the branches for 0 and 1
		// below run only when "camera_serverstatus" itself holds 0 or 1; for example, pppp_status
		// 4 with server status 2 shows pppp_status_online.
		if(pppp_status == -1|| pppp_status == 0 || pppp_status == 1 || pppp_status == 4){	//未连接服务器
			pppp_status = (Integer)item.get("camera_serverstatus");
		}
		{
			if (pppp_status == 2) {	//在线
				holder.online.setVisibility(View.VISIBLE);
				holder.online.setText(context.getResources().getString(R.string.pppp_status_online));
			} else if(pppp_status == 8 || pppp_status==9 || pppp_status==10){
				holder.online.setVisibility(View.VISIBLE);
				holder.online.setText(context.getResources().getString(R.string.pppp_status_wrongpwd)); //用户密码错误
			}else if(pppp_status == 6){
				holder.online.setVisibility(View.VISIBLE);
				holder.online.setText(context.getResources().getString(R.string.device_not_on_line));
			}else if(pppp_status == 5){
				holder.online.setVisibility(View.VISIBLE);
				holder.online.setText(context.getResources().getString(R.string.pppp_status_invalid_id));	//id无效
			}else if(pppp_status == 0){
				holder.online.setVisibility(View.VISIBLE);
				holder.online.setText(context.getResources().getString(R.string.pppp_status_connecting));
			}else if(pppp_status == 1){
				holder.online.setVisibility(View.VISIBLE);
				holder.online.setText(context.getResources().getString(R.string.pppp_status_initialing));
			}else{
				holder.online.setVisibility(View.VISIBLE);
				holder.online.setText(context.getResources().getString(R.string.device_not_on_line));
			}
		}
		/**
		 * 从图像 文件中 加载
		 */
		String	imagefilepath= ContentCommon.BASE_SDCARD_IMAGES+(String)item.get("cameraid")+".jpg";
		ImageLoader.getInstance().displayImage(imagefilepath,holder.ivIcon, options, animateFirstListener);
		return convertView;
	
	}

	private DisplayImageOptions options;
	/**
	 * Image动画
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	/**
	 * Static nested class, so its record of shown URIs is shared by every adapter instance and
	 * outlives any one adapter for the life of the process.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Entries are only added, never removed, so the list grows by one for each distinct URI
		 * that loads.
		 */
		final static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// contains is a linear scan of the linked list; the first successful load of a URI
				// fades in over 500 ms, and later loads of the same URI, even into other rows,
				// appear without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
