/*
 * Lists the cameras held in the static LocalCameraData.listItems, each row showing the camera name
 * and a round snapshot. The snapshot is read synchronously from BASE_SDCARD_IMAGES plus the camera
 * ID plus ".jpg", the same path DMCameraAdapter builds. Row count and contents follow the static
 * list directly, so changes to it show only after notifyDataSetChanged.
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Map;

import object.p2pipcam.content.ContentCommon;
import vstc.eye4zx.data.LocalCameraData;
import object.p2pipcam.utils.CircularImage;

import vstc.eye4zx.client.R;

public class HistorySDAdapter extends BaseAdapter {

	private Context context=null;   //运行上下文  
	private LayoutInflater listContainer=null;   //视图容器  

	public HistorySDAdapter(Context ct){
		this.context = ct;
		listContainer = LayoutInflater.from(context);   //创建视图容器并设置上下文  

	}
	@Override
	public int getCount() {
		// Reads the shared static list directly; nothing is copied into the adapter.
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
	public final class CameraListItem{  
		public CircularImage camera_photo;
		public TextView name;	// Device alias
	}  

	@Override  
	public View getView(int position, View contentview, ViewGroup parent) { 
		CameraListItem cameraListItem   = null;   
		if (contentview == null) {
			cameraListItem = new CameraListItem();    
			//获取list_item布局文件的视图  
			contentview = listContainer.
					inflate(R.layout.history_sd_video_item, parent,false);
			//获取控件对象 
			cameraListItem.camera_photo  =(CircularImage)	contentview.findViewById(R.id.camera_photo);
			cameraListItem.name  = (TextView)contentview.findViewById(R.id.name);
			//设置控件集到convertView  
			contentview.setTag(cameraListItem);   
		}else {   
			cameraListItem = (CameraListItem)contentview.getTag();   
		}  

		Map<String, Object> mapItem = LocalCameraData.listItems.get(position);
		String cameName=(String) mapItem.get("camera_name");
		String did=(String)mapItem.get("cameraid");

		cameraListItem.name.setText(cameName);

		String	imagefilepath= ContentCommon.BASE_SDCARD_IMAGES+did+".jpg";
		// decodeFile returns null when the file is missing or can't be decoded, and
		// setImageBitmap(null) then leaves the row without a snapshot.
		Bitmap bitmap=BitmapFactory.decodeFile(Uri.parse(imagefilepath).getPath());
		cameraListItem.camera_photo.setImageBitmap(bitmap);

		return contentview;  
	}



}
