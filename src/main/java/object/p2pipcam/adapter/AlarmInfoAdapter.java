/*
 * Binds alarm records to list rows that show an event label, a URL-decoded camera nickname, a
 * formatted time and a cached snapshot thumbnail. getView fills a recycled row through a
 * ViewHolder and wires the thumbnail and the watch area so that tapping either opens live playback
 * for the camera whose id matches the record's uid. getDZ and getTime turn raw record fields into
 * display text, and the Universal Image Loader loads each thumbnail using the options built in the
 * constructor. The animation listener keeps one static list of shown URIs, so every adapter
 * instance shares it.
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import object.p2pipcam.bean.AlarmInfoBean;
import object.p2pipcam.content.ContentCommon;
import vstc.eye4zx.data.LocalCameraData;
import object.p2pipcam.utils.AsyncImageLoader;
import object.p2pipcam.utils.LogTools;

import vstc.eye4zx.mk.cameraplay.CameraPlayActivity;
import vstc.eye4zx.client.R;

public class AlarmInfoAdapter  extends BaseAdapter {
	/**
	 * This is static, so getDZ uses the application context of the most recently constructed
	 * adapter; rows and taps use that adapter's own context.
	 */
	private static Context ctxt;
	private Context viewCtxt;
	/**
	 * The constructor replaces this with the caller's list reference, so the caller's later
	 * changes to that list show up here on the next refresh.
	 */
	private List<AlarmInfoBean> alarmList = new ArrayList<AlarmInfoBean>();
	public AsyncImageLoader imageLode;
	int position1;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Side length in pixels of the square thumbnail applied to every row.
	 */
	private int wh;
	public AlarmInfoAdapter(Context ctxt, List<AlarmInfoBean> alarmList, int wh) {
		this.viewCtxt=ctxt;
		AlarmInfoAdapter.ctxt=ctxt.getApplicationContext();
		this.alarmList=alarmList;
		this.wh=wh;
		// Missing, empty or failed images fall back to the default snapshot drawable, and decoded
		// bitmaps are cached in memory and on disc as RGB_565 to halve memory per pixel.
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
		return alarmList.size();
	}

	@Override
	public Object getItem(int position) {
		return alarmList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		this.position1=position;
		final ViewHolder viewHolder;
		LayoutInflater lf = LayoutInflater.from(viewCtxt);
		// Only a fresh row is inflated and has its views looked up; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = lf.inflate(R.layout.alarminfomation, null);
			viewHolder = new ViewHolder();
			viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_alarminfo_icon);
			viewHolder.tvDz = (TextView) convertView.findViewById(R.id.tv_alarminfo_dz);
			viewHolder.tvFrom = (TextView) convertView.findViewById(R.id.iv_alarminfo_ln);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.iv_alarminfo_sj);
			viewHolder.rlWatch = (LinearLayout) convertView.findViewById(R.id.rl_alarm_watch);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.ivIcon.getLayoutParams();  
        // The size is set again on every bind, recycled rows included, so all thumbnails stay wh
        // by wh whatever the layout file declares.
        ViewGroup.LayoutParams lp2=new RelativeLayout.LayoutParams(wh, wh);
        viewHolder.ivIcon.setLayoutParams(lp2);
		viewHolder.tvDz.setText(getDZ(alarmList.get(position).getDz()));
		try {
			alarmList.get(position).getNickname();
			URLDecoder.decode(alarmList.get(position).getNickname(), "UTF-8");
			// The nickname is stored URL-encoded, so a value such as "Front%20Door" shows as
			// "Front Door".
			viewHolder.tvFrom.setText(URLDecoder.decode(alarmList.get(position).getNickname(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		alarmList.get(position).getDate();
		viewHolder.tvTime.setText(getTime(alarmList.get(position).getDate()));
		// The thumbnail is read from local storage as BASE_SDCARD_IMAGES followed by the record's
		// uid and ".jpg", so every record from one camera shows the same snapshot.
		String imagefilepath = ContentCommon.BASE_SDCARD_IMAGES +alarmList.get(position).getUid()+".jpg";  
		ImageLoader.getInstance().displayImage(imagefilepath, viewHolder.ivIcon, options, animateFirstListener);
		// The listener is replaced on each bind and captures the final position, so a recycled row
		// always opens the camera of the record it currently shows.
		viewHolder.ivIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	            // Every entry in the shared camera list whose cameraid equals the record's uid
	            // starts CameraPlayActivity, passing that camera's name, status, id, user and
	            // password as extras; with no match nothing happens.
	            for (int i = 0; i < LocalCameraData.listItems.size(); i++)  
		        {  
					Map<String, Object> mapItem = LocalCameraData.listItems.get(i);
					String uid=(String)mapItem.get("cameraid");
						if(uid.equals(alarmList.get(position).getUid())){
							// pppp_status is stored as a boxed Integer in the map and is unboxed
							// here to an int extra.
							int status = (Integer) mapItem.get("pppp_status");
							String name = (String) mapItem.get("camera_name");
							String id = (String) mapItem.get("cameraid");
							String user = (String) mapItem.get("camera_user");
							String pwd = (String) mapItem.get("camera_pwd");
							String type = (String) mapItem.get("camera_type_link");
							Intent intent = new Intent(viewCtxt, CameraPlayActivity.class);
							intent.putExtra("camera_name", name);
							intent.putExtra("pppp_status", status);
							intent.putExtra("cameraid", id);
							intent.putExtra("camera_pwd", pwd);
							intent.putExtra("camera_user", user);
							viewCtxt.startActivity(intent);
						}
		        }
			}

		});
		// Tapping the watch area runs the same lookup and launch as tapping the thumbnail.
		viewHolder.rlWatch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	            for (int i = 0; i < LocalCameraData.listItems.size(); i++)  
		        {  
					Map<String, Object> mapItem = LocalCameraData.listItems.get(i);
					String uid=(String)mapItem.get("cameraid");
						if(uid.equals(alarmList.get(position).getUid())){
							int status = (Integer) mapItem.get("pppp_status");
							String name = (String) mapItem.get("camera_name");
							String id = (String) mapItem.get("cameraid");
							String user = (String) mapItem.get("camera_user");
							String pwd = (String) mapItem.get("camera_pwd");
							String type = (String) mapItem.get("camera_type_link");
							Intent intent = new Intent(viewCtxt, CameraPlayActivity.class);
							intent.putExtra("camera_name", name);
							intent.putExtra("pppp_status", status);
							intent.putExtra("cameraid", id);
							intent.putExtra("camera_pwd", pwd);
							intent.putExtra("camera_user", user);
							viewCtxt.startActivity(intent);
						}
		        }
			}

		});
		return convertView;
	}

	class ViewHolder {
		ImageView ivIcon;
		TextView tvDz;
		TextView tvFrom;
		TextView tvTime;
		LinearLayout rlWatch;
	}
	/**
	 * Maps the record's numeric event code to a localized label by parsing it as decimal and
	 * comparing its lowercase hex form; for example "18" becomes "12" and yields the motion alarm
	 * string, while "10" becomes "a" and yields the doorbell string. A code with no branch returns
	 * the literal "0", and text that is not a decimal integer makes parseInt throw
	 * NumberFormatException.
	 */
	public String getDZ(String dz){
		LogTools.LogWe("dz:"+dz);
    	String actiong=Integer.toHexString(Integer.parseInt(dz));
    	return actiong.equals("0")?ctxt.getResources().getString(R.string.m0)
    			:actiong.equals("1")?ctxt.getResources().getString(R.string.sensor_Alarm)
    				:actiong.equals("2")?ctxt.getResources().getString(R.string.sensor_Lowbattery)
    					:actiong.equals("5")?ctxt.getResources().getString(R.string.sensor_list_Arming)
    						:actiong.equals("6")?ctxt.getResources().getString(R.string.sensor_list_disArming)
    							:actiong.equals("7")?ctxt.getResources().getString(R.string.sensor_sos)
    								:actiong.equals("8")?ctxt.getResources().getString(R.string.sensor_code)
    									:actiong.equals("10")?ctxt.getResources().getString(R.string.sensor_Delete_all_sensors)
    										:actiong.equals("11")?ctxt.getResources().getString(R.string.sensor_stop_code)
    											:actiong.equals("12")?ctxt.getResources().getString(R.string.alerm_motion_alarm)
    												:actiong.equals("13")?ctxt.getResources().getString(R.string.sdcard_video_gpio)
    													:actiong.equals("a")?ctxt.getResources().getString(R.string.sensor_Doorbell)
    														:actiong.equals("b")?ctxt.getResources().getString(R.string.sensor_open)
    															:actiong.equals("c")?ctxt.getResources().getString(R.string.sensor_close)
    																:actiong.equals("d")?ctxt.getResources().getString(R.string.sensor_CameraGroups)
    																	:actiong.equals("e")?ctxt.getResources().getString(R.string.sensor_cancel_alarm)
    																		:actiong.equals("14")?ctxt.getResources().getString(R.string.sensor_Doorbell):"0";
    }
	
    /** 得到正确时间*/
	public static String getTime(String time) {
		// Expects at least twelve leading digits in year-month-day-hour-minute order; for example
		// "ABCDEFGHIJKL" becomes "ABCD-EF-GH IJ:KL". Any characters after the twelfth are dropped,
		// and a shorter input makes substring throw StringIndexOutOfBoundsException.
		StringBuffer overTime = new StringBuffer();
		overTime.append(time.substring(0, 4));
		overTime.append("-");
		overTime.append(time.substring(4, 6));
		overTime.append("-");
		overTime.append(time.substring(6, 8));
		overTime.append(" ");
		overTime.append(time.substring(8, 10));
		overTime.append(":");
		overTime.append(time.substring(10, 12));
		return overTime.toString();
	}
	/**
	 * Encodes the string's bytes in the platform default charset as uppercase hex pairs separated
	 * by single spaces; for example "AB" gives bytes 0x41 and 0x42 and returns "41 42", and an
	 * empty string returns "".
	 */
	public static String str2HexStr(String str)
    {  
      
        char[] chars = "0123456789ABCDEF".toCharArray();  
        StringBuilder sb = new StringBuilder("");  
        byte[] bs = str.getBytes();  
        int bit;  
          
        for (int i = 0; i < bs.length; i++)  
        {  
            // Masking with 0xf0 before shifting removes the sign extension of negative bytes, so
            // byte 0xE9 yields a high digit of 14, not a negative index.
            bit = (bs[i] & 0x0f0) >> 4;  
            sb.append(chars[bit]);  
            bit = bs[i] & 0x0f;  
            sb.append(chars[bit]);  
            sb.append(' ');  
        }  
        return sb.toString().trim();  
    }
	DisplayImageOptions options;
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A URI fades in over 500 ms only on its first successful load; the list is
			// synchronized because load callbacks may come from more than one thread, and entries
			// are never removed, so it grows with each new URI.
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
