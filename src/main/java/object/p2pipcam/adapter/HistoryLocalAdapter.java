/*
 * Shows local history media as thumbnails from a list of HistoryDateItem. For type 1 items the
 * image file itself is decoded. For other items a play icon is shown, and the thumbnail comes from
 * a ".tmp" file beside the video or, failing that, from bitmaps kept in the static
 * HistoryFragment.arrayList. Bitmaps are decoded on the calling thread inside getView.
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
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import object.p2pipcam.utils.HistoryDateItem;

import vstc.eye4zx.client.R;
import vstc.eye4zx.fragment.HistoryFragment;

public class HistoryLocalAdapter extends BaseAdapter {

	private Context context=null;   //运行上下文  
	private LayoutInflater listContainer=null;   //视图容器  
	private ArrayList<HistoryDateItem> items;

	public HistoryLocalAdapter(Context ct,ArrayList<HistoryDateItem> items){
		this.context = ct;
		listContainer = LayoutInflater.from(context);   //创建视图容器并设置上下文  
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the index itself, not the HistoryDateItem.
		return position; 
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	

	public final class CameraListItem{  
		public ImageView pic;

		public ImageView play;

	}  

	@Override  
	public View getView(final int position, View contentview, ViewGroup parent) { 
		CameraListItem cameraListItem = null;   
		if (contentview == null) {
			cameraListItem = new CameraListItem();    
			//获取list_item布局文件的视图  
			contentview = listContainer.
					inflate(R.layout.history_local_video_item, parent,false);

			//获取控件对象 
			cameraListItem.pic = (ImageView)contentview.findViewById(R.id.img);
			cameraListItem.play = (ImageView) contentview.findViewById(R.id.playvideo);
			
			//设置控件集到convertView  
			contentview.setTag(cameraListItem);   
		}else {   
			cameraListItem = (CameraListItem)contentview.getTag();   
		}  
		String data = items.get(position).data;
		String path = items.get(position).paths;
		// Type 1 entries are shown as still images, so the play overlay is hidden.
		if(items.get(position).type == 1){
			cameraListItem.play.setVisibility(View.GONE);
			
			Bitmap bitmap = BitmapFactory.decodeFile(Uri.parse(path).getPath());
			cameraListItem.pic.setImageBitmap(bitmap);
		}else{
			cameraListItem.play.setVisibility(View.VISIBLE);
			File tmpFile=null;
			
			// Example: "/x/a.mp4" looks for "/x/a.tmp", while "/x/a" looks for "/x/a.tmp" by
			// appending the suffix.
			if(Uri.parse(path).getPath().endsWith("mp4")){
				tmpFile =new File(Uri.parse(path).getPath().replace(".mp4", ".tmp"));
			}else{
				tmpFile = new File(Uri.parse(path).getPath()+".tmp");
			}
			if (tmpFile.exists()) {	
				Bitmap bitmap =BitmapFactory.decodeFile(tmpFile.getAbsolutePath());
				cameraListItem.pic.setImageBitmap(bitmap);
			}else{
				// Matches on the full path string, and the loop does not stop at a match, so the
				// bitmap from the last matching map is shown.
				for(int i =0;i<HistoryFragment.arrayList.size();i++){
					Map<String, Object> map = HistoryFragment.arrayList.get(i);
					Bitmap bmp = (Bitmap) map.get("bmp");
					String p = (String) map.get("path");
					if(path.equals(p)){
						cameraListItem.pic.setImageBitmap(bmp);
					}
				}
			}
		}
		return  contentview;
	}  
}
