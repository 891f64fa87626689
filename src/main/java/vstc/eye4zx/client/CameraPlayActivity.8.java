package vstc.eye4zx.client;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.opgl.decode.GLFrameSurfaceListener;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import object.p2pipcam.bean.CaremaDes;
import object.p2pipcam.bean.MP3ValueBean;
import object.p2pipcam.utils.CustomAudioRecorder;
import object.p2pipcam.utils.CustomVideoRecord;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MIUIUtils;

import vstc2.nativecaller.NativeCaller;

public class CameraPlayActivity extends Activity implements View.OnClickListener,GestureDetector.OnGestureListener,
                                 View.OnTouchListener,CustomAudioRecorder.AudioRecordResult,SeekBar.OnSeekBarChangeListener,GLFrameSurfaceListener,AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener  
{  
    private String strDID = null;
    private String pwd = null;
    private String camerauser = null;
    private String currentDid = null;
    private Dialog presetDialog;
    private Dialog talkDialog;
    private List<CaremaDes> mCaremaDes = new ArrayList<CaremaDes>();
    private Bitmap bitmap;
    private boolean isOpen = false;
    private boolean isBack = false;
    private boolean isBayback = false;
    private Handler presetHandler = new Handler();
    private boolean isStartPresetCruise = false;  
    private int cruiseCount = 0;
    private Handler mp3statusHandler;
    private MP3ValueBean mp3Bean;
    private ImageView land_movetip;
	private ImageView prot_movetip;
    private Dialog musicDialog;
    int size;

    private void showPresetDialog(Context mContext){
    	// An open dialog is dismissed before the field is replaced, so only one preset dialog is
    	// shown at a time.
    	if (presetDialog != null && presetDialog.isShowing()) {
    		presetDialog.dismiss();
		}
		presetDialog = new PresetDialog(mContext, R.style.MyDialog);
		WindowManager.LayoutParams params;
		if(MIUIUtils.isMIUI()){
			presetDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST); 
			params = presetDialog.getWindow().getAttributes(); 
		}else{
			presetDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST); 
			params = presetDialog.getWindow().getAttributes(); 
		}
		Window win = presetDialog.getWindow();
		win.setGravity(Gravity.BOTTOM);
		DisplayMetrics dm = new DisplayMetrics(); 
		presetDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect frame = new Rect();
		Window window = presetDialog.getWindow();
		View view = window.getDecorView();
		view.getWindowVisibleDisplayFrame(frame);
		// The dialog spans the full display width and sits at the bottom. params is the window's
		// own attribute object, so the width applies when the dialog is shown.
		params.width = dm.widthPixels;
		presetDialog.show();
    }
    
    private void showMusicDialog(Context mContext){
    	if (musicDialog != null && musicDialog.isShowing()) {
    		musicDialog.dismiss();
		}
		musicDialog = new MusicDialog(mContext, R.style.MyDialog);
		WindowManager.LayoutParams params;
		if(MIUIUtils.isMIUI()){
			musicDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST); 
			params = musicDialog.getWindow().getAttributes(); 
		}else{
			musicDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST); 
			params = musicDialog.getWindow().getAttributes(); 
		}
		Window win = musicDialog.getWindow();
		win.setGravity(Gravity.BOTTOM);
		DisplayMetrics dm = new DisplayMetrics(); 
		musicDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect frame = new Rect();
		Window window = musicDialog.getWindow();
		View view = window.getDecorView();
		view.getWindowVisibleDisplayFrame(frame);
		params.width = dm.widthPixels;
		musicDialog.show();
    }
    
    private void showTalkDialog(Context mContext){
    	if (talkDialog != null && talkDialog.isShowing()) {
    		talkDialog.dismiss();
		}
		talkDialog = new TalkDialog(mContext, R.style.MyDialog);
		WindowManager.LayoutParams params;
		if(MIUIUtils.isMIUI()){
			talkDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST); 
			params = talkDialog.getWindow().getAttributes(); 
		}else{
			talkDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST); 
			params = talkDialog.getWindow().getAttributes(); 
		}
		Window win = talkDialog.getWindow();
		win.setGravity(Gravity.BOTTOM);
		
		DisplayMetrics dm = new DisplayMetrics(); 
		talkDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect frame = new Rect();
		Window window = talkDialog.getWindow();
		View view = window.getDecorView();
		view.getWindowVisibleDisplayFrame(frame);
		params.width = dm.widthPixels;
		
		talkDialog.show();
    }
    
    /**
     * 保存临时预览图片
     * @param bmp
     * @param ShowMode
     * @param SnapShot
     */
    private synchronized void saveVideoTmp(Bitmap bmp,int ShowMode,int SnapShot){

		FileOutputStream out = null;
		try{
			if(bmp==null){return;}
			// A null bitmap returns before the directory is created, so no file is left behind.
			// Any exception is only printed, and the stream is still closed in finally.
			File div = new File(Environment.getExternalStorageDirectory(), "eye4/video");
			if(!div.exists()){
			    div.mkdirs();
			}	
			// The name is built from CustomVideoRecord.date and strDID. A later call with the same
			// date and device id overwrites the earlier temp file.
			String filename = CustomVideoRecord.date + "_"+strDID+".tmp";
			File f=new File(div, filename);      
			out = new FileOutputStream(f);
	        if (bmp.compress(Bitmap.CompressFormat.JPEG, 50, out)){
	            out.flush();
	            LogTools.e("bmp ---ok");
	            // This recycles the bitmap field, not bmp. It happens only in ShowMode 0 and only
	            // after the JPEG (quality 50) was written successfully.
	            if(ShowMode==0){
					if (bitmap!=null&&!bitmap.isRecycled()) {
						bitmap.recycle();
					}
	            }
	        }else{
	        	LogTools.e("bmp not-ok");
	        }
		}catch(Exception e){
			e.printStackTrace();
		}finally{
		    if(out!=null){
		        try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		    }	    
		}

    }
	
	/**
	 * 更新预位置背景
	 * @param mImageView
	 * @param pos
	 */
	private void updatePresetBitmap(ImageView mImageView,int pos){
		// Presets are numbered from 1; callers pass position + 1. A null name shows the add_preset
		// placeholder.
		String name =getPresetBitmap(pos);
		if(name!=null){
			File pathFile = new File(name);	
			// If the file is missing or cannot be decoded, the view keeps its old background. For
			// a recycled view, that is the image set for an earlier position.
			if(pathFile.exists()){
				Drawable drawable = Drawable.createFromPath(name);
				if (drawable!=null) {
					mImageView.setBackgroundDrawable(drawable);
				}
			}	
		}else {
			Drawable drawable = getResources().getDrawable(R.drawable.add_preset);
			mImageView.setBackgroundDrawable(drawable);
		}
	}


	
	/**
	 * 婴儿状态查询回调函数
	 * @param result
	 * @param uid
	 * @param cmd
	 * @param volume
	 * @param playstate
	 */
	public void setCallBackTransCMDString(final String result,final String uid,final String cmd,final String volume,final String playstate,
			final String nightLight,final String fileNO,final String current_temp,final String current_rh,final String current_power,final String current_charge){
		Log.e("mp3Bean*******uid", uid+"mp3Bean*******currentDid"+currentDid);
		// Only replies whose uid contains the current device id update mp3Bean. Any other reply
		// sets isBayback to false, which keeps GetBabyThread polling.
		if(uid.contains(currentDid)){
			Log.e("mp3Bean*******uid", uid+"mp3Bean*******currentDid");
			mp3Bean.setResult(result);
			// Fields are copied only when result is "0". Otherwise the message below carries the
			// values left from the previous successful reply.
			if(mp3Bean.getResult().equalsIgnoreCase("0")){
				mp3Bean.setPlaystatus(playstate);
				mp3Bean.setVolume(volume);
				mp3Bean.setCurrent_temp(current_temp);
				mp3Bean.setNightLight(nightLight);
				mp3Bean.setFileNO(fileNO);
				mp3Bean.setCurrent_rh(current_rh);
				mp3Bean.setCurrent_power(current_power);
				mp3Bean.setCurrent_charge(current_charge);
				mp3Bean.setUid(uid);
			}

			Log.e("mp3bean", mp3Bean.getVolume()+"<-->"+mp3Bean.getPlaystatus()+"<-->"+mp3Bean.getCurrent_charge());
			
			// The values go out as a Bundle through mp3statusHandler, so they are handled on that
			// handler's looper rather than on the calling thread.
			Message msg = mp3statusHandler.obtainMessage();
			Bundle b = new Bundle();
			b.putString("volume", mp3Bean.getVolume());
			b.putString("playstatus", mp3Bean.getPlaystatus());
			b.putString("current_temp", mp3Bean.getCurrent_temp());
			b.putString("nightlight", mp3Bean.getNightLight());
			b.putString("current_rh", mp3Bean.getCurrent_rh());
			b.putString("current_power", mp3Bean.getCurrent_power());
			b.putString("current_charge", mp3Bean.getCurrent_charge());

			msg.setData(b);
			mp3statusHandler.sendMessage(msg);
		}else{
			isBayback = false;
		}
	} 
	
	/**
	 * 云台Adapter
	 *
	 */
	public class CameraToolViewAdapter extends BaseAdapter
	{
		/**
		 * 文本描述
		 */
		private List<CaremaDes> mCaremaDes = new ArrayList<CaremaDes>();
		private Context mContext;
		private LayoutInflater mInflater;
		public CameraToolViewAdapter(Context context,List<CaremaDes> caremaDes) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
			// Keeps a reference to the caller's list, so changes to that list show here once the
			// adapter is refreshed.
			this.mCaremaDes = caremaDes; 
		}

		/**
		 * 返回item的数量
		 */
		@Override
		public int getCount() {
			return mCaremaDes.size();
		}

		/**
		 * 返回item对应的对象
		 */
		@Override
		public Object getItem(int position) {
			return mCaremaDes.get(position);
		}

		/**
		 * 返回item标示id
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder viewHolder = null;            
			if (convertView == null) 
			{  
				viewHolder = new ViewHolder();      
				convertView = mInflater.inflate(R.layout.activity_cameratool_item, parent, false);               
				viewHolder.mImg = (ImageView) convertView.findViewById(R.id.id_index_gallery_item_image);               
				viewHolder.mText = (TextView) convertView.findViewById(R.id.id_index_gallery_item_text);                
				convertView.setTag(viewHolder);           
			} else 
			{                
				viewHolder = (ViewHolder) convertView.getTag();           
			}            
			  
			// The light item is recognized by its name. Its icon follows isOpen instead of the
			// entry's own background.
			if(mCaremaDes.get(position).getName().equals(getString(R.string.mp3_light))){
				if(isOpen){
					viewHolder.mImg.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.mp3_light_on));
				}else{
					viewHolder.mImg.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.mp3_light_off));
				}
				
			}else{
				viewHolder.mImg.setBackgroundDrawable(mCaremaDes.get(position).getBg());
			}
            viewHolder.mText.setText(mCaremaDes.get(position).getName());       
			return convertView;
		}

		private class ViewHolder 
		{
			ImageView mImg;
			TextView mText;
		}
	}

    @Override
	public void AudioNoData() {
		// When the recorder reports no audio data, an open talk dialog is closed.
		if (talkDialog!=null) {
			if (talkDialog.isShowing()) {
				talkDialog.dismiss();
			}
		}
	}
    
    class LandFuntionAdapter extends BaseAdapter{
		
	    private LayoutInflater inflater;  
		private List<CaremaDes> list;
		private ViewHolder holder;
		private boolean isUpdateBitmap = false;
		public LandFuntionAdapter(Context context, List<CaremaDes> list,boolean isUpdate) {
			this.list = list;
			inflater = LayoutInflater.from(context);
			isUpdateBitmap = isUpdate;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the CaremaDes entry.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@SuppressLint("NewApi") 
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView = inflater.inflate(R.layout.land_funtion_listitem, null);
				holder = new ViewHolder();
				holder.num = (TextView)convertView.findViewById(R.id.funtion_name);
				holder.pic = (ImageView)convertView.findViewById(R.id.funtion_icon);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			holder.num.setText(list.get(position).getName());
			holder.pic.setBackgroundDrawable(list.get(position).getBg());
			// A new listener is set on every bind, so a recycled view acts on its current
			// position.
			holder.pic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setFunImageView(list.get(position));
				}
			});
			
		    holder.pic.setLongClickable(true);
		    // Site images are loaded only when the adapter was built with isUpdate false.
		    if (!isUpdateBitmap) {

		    	updateSiteBitmap(holder.pic,position+1);
			}
			
			return convertView;
		}
		
		/**
		 * Unlike updatePresetBitmap, a null name leaves the background unchanged, with no
		 * placeholder.
		 */
		private void updateSiteBitmap(ImageView image,int pos){
			String name = getPresetBitmap(pos);
			
			if (name!=null) {
	
				File pathFile = new File(name);	
				if(pathFile.exists()){
					Drawable drawable = Drawable.createFromPath(name);
					if (drawable!=null) {
						image.setBackgroundDrawable(drawable);
					}
				}
			}
		}
		
		private class ViewHolder {
			ImageView pic;
			TextView num;

		}
        
		
	}
    
	public class FinePresetAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		public FinePresetAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// There are always five slots. Positions 0 to 4 show presets 1 to 5.
			return 5;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.v_preset_item, parent,
						false);
				viewHolder.mImg = (ImageView) convertView
						.findViewById(R.id.id_index_gallery_item_image);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			updatePresetBitmap(viewHolder.mImg,position+1);

			return convertView;
		}

		private class ViewHolder {
			ImageView mImg;
		}
	}
	
    class Getmap3Thread implements Runnable {
		@Override
		public void run() {

			// Polls with command 8 once a second until isBack is set. The flag is checked only
			// between sleeps, so one more request can go out after it is set.
			while (!isBack) {
				NativeCaller
						.TransferMessage(
								currentDid,
								"trans_cmd_string.cgi?cmd=2000&command=8&loginuse="
										+ camerauser + "&loginpas=" + pwd, 1);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
    
    class GetBabyThread implements Runnable {
        /**
         * This shadows the activity's currentDid. The thread keeps the id given at construction,
         * even if the activity's field changes later.
         */
        String currentDid = null;
        
        GetBabyThread(String did){
        	currentDid = did;
        }
        
		@Override
		public void run() {

			// Polls every 10 seconds until isBayback becomes true. setCallBackTransCMDString
			// resets it to false for replies from other devices.
			while (!isBayback) {
				NativeCaller
						.TransferMessage(
								currentDid,
								"trans_cmd_string.cgi?cmd=2001&command=0&loginuse="
										+ camerauser + "&loginpas=" + pwd, 1);
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
    
    private class CameraToolonItemClick implements AdapterView.OnItemClickListener
	{
		private List<CaremaDes> m_CaremaDes;

		public CameraToolonItemClick(List<CaremaDes> CaremaDes)
		{
			m_CaremaDes = CaremaDes;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) 
		{
			CaremaDes m = m_CaremaDes.get(position);
			// Items are dispatched by comparing their display name with localized strings. The
			// list entries must therefore use these same string resources.
			if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_takepicture))) 
			{
				takePictureHandler.sendEmptyMessage(0);

			} else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_video)))
			{
				goTakeVideo();

			} else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_talk)))
			{
				showTalkDialog(CameraPlayActivity.this);

			} else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_listen)))
			{
				goAudio();
			} else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_preset)))
			{
				showPresetDialog(CameraPlayActivity.this);
			} else if (m.getName().equals(getResources().getString(R.string.mp3_control)))
			{
				showMusicDialog(CameraPlayActivity.this);
			} else if (m.getName().equals(getResources().getString(R.string.mp3_light)))
			{
				// Command 6 is sent while isOpen is false and command 7 otherwise, and mp3Bean's
				// nightLight is set to match. isOpen itself is not changed here.
				if(!isOpen){
					NativeCaller
					.TransferMessage(
							currentDid,
							"trans_cmd_string.cgi?cmd=2000&command=6&loginuse="
									+ camerauser + "&loginpas=" + pwd, 1);
					mp3Bean.setNightLight("1");
				}else{
					NativeCaller
					.TransferMessage(
							currentDid,
							"trans_cmd_string.cgi?cmd=2000&command=7&loginuse="
									+ camerauser + "&loginpas=" + pwd, 1);
					mp3Bean.setNightLight("0");
				}
			} else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_horizontal_cruise)))
			{
				goHoriTour();
			} else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_vertical_cruise)))
			{
				goVertTour();
			} else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_preset_cruise)))
			{

				// Starting resets cruiseCount to 0 and posts cruiseRunnable after 500 ms. Pressing
				// again only clears isStartPresetCruise; nothing is removed from presetHandler
				// here.
				if (!isStartPresetCruise) {
					if (cruiseCount != 0) {
						cruiseCount = 0;
					}
					isStartPresetCruise = true;
					presetHandler.postDelayed(cruiseRunnable, 500);
				} else {
					isStartPresetCruise = false;
				}
				// Both move tips are hidden on every press of this item, whether cruise starts or
				// stops.
				if (land_movetip.getVisibility() == View.VISIBLE) {
					land_movetip.setVisibility(View.GONE);
				}
				if (prot_movetip.getVisibility() == View.VISIBLE) {
					prot_movetip.setVisibility(View.GONE);
				}
			}
		}

	}
    
    class DialogOnclick implements View.OnClickListener{
		String did;
		String name;
		String user;
		Dialog log;
		public DialogOnclick(String id,String nm,String us,Dialog aa){
			did = id;
			name = nm;
			user = us;
			log = aa;
		}
		@Override
		public void onClick(View v) {
			EditText et_pwd = (EditText) log.findViewById(R.id.et_edit_pwd);
			// This local pwd shadows the activity field. The field is written explicitly further
			// down.
			String pwd = et_pwd.getText().toString().trim();
			Log.e("info", "et_pwd length="+pwd.length());
			Log.d("info", "dialog did:"+did+" user:"+user);
			
			// A blank or all-space entry only shows a toast. The dialog stays open and nothing is
			// broadcast.
			if (pwd.length()==0||pwd==null||pwd.equals("")) {
				Toast.makeText(CameraPlayActivity.this, getResources().getString(R.string.pwdempty), 1000).show();
			}else {
				// setPackage limits delivery to receivers in this app. camera_old_id is the same
				// did as cameraid.
				Intent intent = new Intent("object.ipcam.client.camerainforeceiver");
				intent.setPackage(getPackageName());
				Bundle mBundle = new Bundle();
				mBundle.putString("camera_name", name);
				mBundle.putString("cameraid", did);
				mBundle.putString("camera_user", user);
				mBundle.putString("camera_pwd", pwd);
				mBundle.putString("camera_old_id", did);
				mBundle.putInt("camera_option", 5);
				intent.putExtras(mBundle);
				sendBroadcast(intent);
				// The polling threads read pwd on every request, so after this assignment they
				// send the new password.
				CameraPlayActivity.this.pwd = pwd;
				if (log.isShowing()) {
					log.dismiss();
					}
			}
		}
	}

}
