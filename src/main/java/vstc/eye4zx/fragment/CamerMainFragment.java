/*
 * Shows the camera list kept in LocalCameraData.listItems, handles the screen's buttons, and
 * reconnects cameras or requests snapshots when the list is pulled down. On creation it registers
 * itself with FragmentMainActivity and LocalCameraData, then builds its views. Status changes from
 * those callbacks and from setup reach the UI through updateHandler, whose codes 0–6 switch the
 * loading, error, update-notice and first-add views or redraw the list. The update notice compares
 * the first UpDataInfo entry with the installed version and with a version saved in
 * SharedPreferences. A separate download path writes an APK to external storage on a worker
 * thread, reports progress through downhandler and then opens the package installer.
 */
package vstc.eye4zx.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import object.p2pipcam.adapter.CameraMainListViewAdapter;
import vstc.eye4zx.bean.SmartZoneBean;
import vstc.eye4zx.data.LANCamera;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.UpDataInfo;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.DisplayStatusUtil;
import object.p2pipcam.utils.LanguageUtil;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MessageReceiver;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.NetWorkUtil;
import object.p2pipcam.utils.PullToRefreshViewHead;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import vstc.eye4zx.client.BridgeService;
import vstc.eye4zx.mk.cameraplay.CameraPlayActivity;
import vstc.eye4zx.client.PlayFourMyActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.cameradd.CameraAddMainActivity;
import vstc.eye4zx.client.camerset.CameraSetCameraPasswordActivity;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

import vstc2.nativecaller.NativeCaller;

/**
 * Implements several callback interfaces so the main activity, the pull-to-refresh header and
 * LocalCameraData can push events in; each is registered through a static setter during onCreate
 * or onCreateView.
 */
@SuppressLint("ValidFragment") public class CamerMainFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,FragmentMainActivity.RefreshDeviceInterface, PullToRefreshViewHead.OnHeaderToRefreshListener,LocalCameraData.LinkCameraDataInterface,LocalCameraData.LinkCameraStatusChangeInterfece{

	private ListView listviewCamera = null;
	public CameraMainListViewAdapter listAdapter = null;
	private DatabaseUtil dbUtil = null;
	private ImageButton btnAdd;
	private ImageButton muScreen;
	private int wh;
	private RelativeLayout rlTop;
	private RelativeLayout history;
	private RelativeLayout getCameraBar;
	private RelativeLayout frist_add;
	private RelativeLayout update_rl;
	private ImageButton net_errButton;
	private boolean isHideInfo = false;
	private ImageButton show_updateinfo;
	private RelativeLayout detail_ll2;
	private TextView updatebutton;
	private TextView detail_info;
	private  ProgressDialog progressDialog = null;
	/**
	 * File name under the external storage root, shared by the download writer and by update(),
	 * which reads the same path back.
	 */
	private static final String UPDATE_SAVENAME = "update.apk";
	/**
	 * Holds a percentage (0–100), not a byte count; the download thread writes it and downhandler
	 * reads it on the main thread.
	 */
	private int downlaodLength = 0;
	/**
	 * Content length in bytes reported by the HTTP entity; it is the divisor for the percentage
	 * and is scaled to megabytes for the dialog maximum.
	 */
	private int fileLength;
	/**
	 * Static hook shared by all instances, set through setupdateInterface; while it is null, the
	 * update button does nothing.
	 */
	public static  updateInterface updateInterface;
	private int hei;
	private List<SmartZoneBean> zoneList = new ArrayList<SmartZoneBean>();
	private PullToRefreshViewHead mPullToRefreshView;
	public  interface updateInterface
	{
		public void ation();
	}
	public static void setupdateInterface( updateInterface mupdateInterface)
	{
		 updateInterface=mupdateInterface;
	}
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the view exists so that status codes from the main activity reach
		// refreshStatus and then updateHandler.
		FragmentMainActivity.setRefreshDeviceInterface(this);
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogTools.e("CamerMainFragment --onCreateView");
		View view = inflater.inflate(R.layout.mainview_layout, null);
		dbUtil = new DatabaseUtil(getActivity());
		findview(view);
		// Both listeners are set before getLinkCamera so that any LinkCamera or status callback
		// that call triggers finds this fragment.
		LocalCameraData.setLinkCameraDataInterface(this);
		LocalCameraData.setLinkCameraStatusChangeInterfece(this);
		LocalCameraData.getLinkCamera();
        return view;
	}
	
	private void findview(View view)
	{
		listviewCamera = (ListView) view.findViewById(R.id.listviewCamera);
		listviewCamera.setOnItemClickListener(this);
		
		// Screen width in pixels, handed to the adapter together with the item height.
		wh = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		rlTop = (RelativeLayout) view.findViewById(R.id.top_relativeLayout);
		// Publishes the top bar's layout height in a static BridgeService field so other screens
		// can read it.
		BridgeService.ALL_TOP_HEIGHT = rlTop.getLayoutParams().height;
		muScreen = (ImageButton)view.findViewById(R.id.ptz_vert_muscreen);
		muScreen.setOnClickListener(this);
		btnAdd = (ImageButton) view.findViewById(R.id.imgAddDevice);
		btnAdd.setVisibility(View.VISIBLE);
		btnAdd.setOnClickListener(this);
		net_errButton = (ImageButton)view.findViewById(R.id.network_error);
		getCameraBar = (RelativeLayout)view.findViewById(R.id.loading_process_dialog_progressBar);
		getCameraBar.setVisibility(View.GONE);
	    mPullToRefreshView=(PullToRefreshViewHead) view.findViewById(R.id.ipcammain);
	    mPullToRefreshView.setStringRes( R.string.last_update, R.string.pull_to_refresh_pull_label,
				 R.string.pull_to_refresh_release_label, R.string.pull_to_refresh_refreshing_label,
				 R.string.pull_to_refresh_footer_release_label, R.string.pull_to_refresh_footer_pull_label,
				 R.string.pull_to_refresh_footer_refreshing_label);
	    mPullToRefreshView.setOnHeaderToRefreshListener(this);
		history = (RelativeLayout) view.findViewById(R.id.btn_history);
		history.setOnClickListener(this);
		// Item height is half of the screen height left after the status bar and a 58dp band; see
		// getItemHeight.
		hei = getItemHeight();
		listAdapter = new  CameraMainListViewAdapter(getActivity(), this, wh,
				hei,isZh(),LocalCameraData.listItems);
		listviewCamera.setAdapter(listAdapter);
		frist_add = (RelativeLayout)view.findViewById(R.id.frist_add);
		frist_add.setOnClickListener(this);
		
		update_rl = (RelativeLayout)view.findViewById(R.id.update_rl);
		detail_ll2=(RelativeLayout)view.findViewById(R.id.detail_ll2);
		detail_info=(TextView)view.findViewById(R.id.detail_info);
		updatebutton=(TextView)view.findViewById(R.id.updatebutton);
		updatebutton.setOnClickListener(this);

		know=(TextView)view.findViewById(R.id.know);
		know.setOnClickListener(this);
		show_updateinfo=(ImageButton)view.findViewById(R.id.show_updateinfo);
		show_updateinfo.setBackgroundResource(R.drawable.show_updateinfo);
		show_updateinfo.setOnClickListener(this);
		
		// Show the "add first camera" hint only when there are no cameras
		if (LocalCameraData.listItems != null) {
			if (LocalCameraData.listItems.size() > 0) {
				updateHandler.sendEmptyMessage(6);
			} else {
				// When listItems is null, neither message is sent and the hint keeps its
				// visibility from the layout.
				updateHandler.sendEmptyMessage(5);
			}
		}
		if (UpDataInfo.listItems != null && UpDataInfo.listItems.size() > 0) {
			Map<String, Object> mapItem = UpDataInfo.listItems.get(0);
			if (mapItem != null) {
				String ver=(String)mapItem.get("version");
				
				// The notice is shown only when the server version is newer than the installed one
				// and the saved version is either unset ("0") or older. Example: installed 1.0,
				// server 1.2: saved 1.2 gives no notice, while saved 1.1 or unset shows it.
				if(MessageReceiver.isNewerVersion(ver, getVersionName()))
				{
					
					
					if(getUpdateVer().equals("0")||MessageReceiver.isNewerVersion(ver, getUpdateVer()))
					updateHandler.sendEmptyMessage(4);
				}
					
					
				}
			}
		
		
	}
	private TextView know;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_updateinfo:
			// Flips between showing and hiding the detail panel, swapping the icon to match the
			// new state.
			if(isHideInfo==false)
			{
				isHideInfo=true;
				detail_ll2.setVisibility(View.VISIBLE);
				show_updateinfo.setBackgroundResource(R.drawable.hide_updateinfo);
				
			}else{
				isHideInfo=false;
				detail_ll2.setVisibility(View.GONE);
				show_updateinfo.setBackgroundResource(R.drawable.show_updateinfo);
			}
			break;
		case R.id.know:
			Map<String, Object> mapItem = UpDataInfo.listItems.get(0);
			Log.e("vst", mapItem.toString());
				if (mapItem != null) {
					if(LanguageUtil.isLunarSetting())
					{
						 String info=(String)mapItem.get("version");
					}else{
						String info=(String)mapItem.get("ms_en");
					}
					
					// Saves the server version so the check in findview stops showing the notice
					// for this same version on later launches.
					saveUpdateVer((String)mapItem.get("version"));
					update_rl.setVisibility(View.GONE);
				}
				break;
		case R.id.updatebutton:
			 // Delegates the actual update to whatever listener was registered.
			 if(updateInterface!=null)
			 {
				 updateInterface.ation();
			 }
				break;
		case R.id.frist_add:
			showAddActivity();
			break;
		case R.id.btn_history:
		       // Replaces content_frame and pushes the transaction onto the back stack under the
		       // class name, so Back returns to this list.
		       Fragment mHistoryFragment= new HistoryFragment(getActivity());
		       getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,mHistoryFragment).addToBackStack(mHistoryFragment.getClass().getName()).commit();
			break;
		case R.id.imgAddDevice:
			FragmentMainActivity.showHomeView();
			break;
			
		case R.id.ptz_vert_muscreen:
			// The multi-view screen opens only when the adapter holds at least one camera;
			// otherwise a toast asks the user to add one.
			int count = listAdapter.getCount();
			if(count == 0)
				Toast.makeText(getActivity(), getText(R.string.main_camera_fristadd), Toast.LENGTH_LONG).show();
			else
			{
				Intent in = new Intent(getActivity(), PlayFourMyActivity.class);
				in.putExtra("enteractivity", "maintofour");
				startActivity(in);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Message codes for downhandler; they are separate from the numeric codes that updateHandler
	 * handles.
	 */
	private static final int DOWNLOAD_FINISH = 2;
	private static final int DOWNLOAD_NOSDCARD = 3;
	private static final int DOWNLOAD = 0;
	private static final int DOWNLOAD_PROGRESS = 1;

	
	
	private void showAddActivity()
	{
		  Intent in = new Intent(getActivity(), CameraAddMainActivity.class);
		  in.putExtra("startTask", 0);
		  // Request code 201 identifies this launch in onActivityResult.
		  startActivityForResult(in, 201);
	}

	/**
	 * Shows progressDialog on the calling thread, so it must already have been created; the
	 * network work and file writing then run on a new thread.
	 */
	private void downLoad(final String uri2) {
		progressDialog.show();
		new Thread() {
			public void run() {
				HttpClient http = new DefaultHttpClient();
				// The address is first passed through OkHttpHelper.local before the request is
				// built.
				HttpGet get = new HttpGet(OkHttpHelper.local(uri2));
				try {
					HttpResponse response = http.execute(get);
					HttpEntity entity = response.getEntity();
					entity.getContentLength();
					fileLength = (int) entity.getContentLength();
					InputStream is = entity.getContent();
					// Writing proceeds when the length is positive or a stream was returned;
					// otherwise DOWNLOAD_NOSDCARD is sent.
					if (fileLength > 0 || is != null) {
						File file = new File(Environment.getExternalStorageDirectory().getPath(),UPDATE_SAVENAME);
						FileOutputStream fos = new FileOutputStream(file);
						// A 1 MiB buffer; each read copies at most that much before reporting
						// progress.
						byte[] buf = new byte[1024 * 1024];
						int len = 0;
						downlaodLength = 0;
						send(DOWNLOAD);
						long count = 0L;
						while (true) {
							len = is.read(buf);
							if (len == -1) {
								break;
							}
							fos.write(buf, 0, len);
							count += len;
							// The product is computed as a long so large files cannot overflow
							// int. Example: 15,000,000 of 30,000,000 bytes gives 1,500,000,000 /
							// 30,000,000 = 50.
							downlaodLength = (int) ((count * 100L) / fileLength);
							// One progress message is sent for each chunk read, so the number of
							// updates depends on how the stream splits the data.
							send(DOWNLOAD_PROGRESS);
						}
						fos.flush();
						if (fos != null) {
							fos.close();
						}
						// Called only after the stream is flushed and closed, so the installer
						// sees the complete file.
						down();
					} else {
						send(DOWNLOAD_NOSDCARD);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}.start();
	}

	/**
	 * Tapping a row does nothing here; playback goes through goPlayActivity instead.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
	}
	/**
	 * Created as a field, so it is bound to the thread that builds the fragment, and its dialog
	 * updates run there rather than on the download thread.
	 */
	Handler downhandler = new Handler() {
		public void handleMessage(Message msg) {
			// 线程被打断的标志
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case DOWNLOAD:
					if (progressDialog != null){
						// The maximum is set in whole megabytes. Example: 5,242,880 bytes gives 5,
						// and anything under 1 MiB gives 0.
						progressDialog.setMax(fileLength/1024/1024);}
					break;
				case DOWNLOAD_PROGRESS:
					if (progressDialog != null){
						progressDialog.setMessage(getResources().getText(R.string.alreadydown).toString()+downlaodLength+ "%");
					}
					break;
				case DOWNLOAD_FINISH:
					if(progressDialog!=null)progressDialog.dismiss();
					break;
				}
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Called from the download thread, so the dialog and toast work is posted to downhandler's
	 * thread before installation starts.
	 */
	void down() {
		downhandler.post(new Runnable() {
			public void run() {
				if(progressDialog!=null){
					if(progressDialog.isShowing()){
						progressDialog.cancel();
						Toast.makeText(getActivity(), getResources().getText(R.string.downloadinstall),Toast.LENGTH_LONG) .show();;
					}
				}
				update();
			}
		});
	}

	/**
	 * Opens the installer only for an existing, non-empty file and shows a failure toast
	 * otherwise; in both cases the hosting activity is finished afterwards.
	 */
	void update() {
		LogTools.LogWe("--------------------下载完之后安装");
		File file=new File(Environment.getExternalStorageDirectory().getPath(),UPDATE_SAVENAME);
		if(file.exists() && file.length() > 0){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
		}else{
			Toast.makeText(getActivity(), getResources().getText(R.string.install_fail),Toast.LENGTH_LONG) .show();
		}
		getActivity().finish();
	}
	/**
	 * Codes: 0 shows the network error button, 1 the loading bar, 2 the add button; 3 redraws the
	 * list; 4 shows the update notice; 5 and 6 show and hide the first-add hint.
	 */
	Handler updateHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				getCameraBar.setVisibility(View.GONE);
				btnAdd.setVisibility(View.GONE);
				net_errButton.setVisibility(View.VISIBLE);
				break;
			case 1:
				getCameraBar.setVisibility(View.VISIBLE);
				btnAdd.setVisibility(View.GONE);
				net_errButton.setVisibility(View.GONE);
				break;
			case 2:
				getCameraBar.setVisibility(View.GONE);
				btnAdd.setVisibility(View.VISIBLE);
				net_errButton.setVisibility(View.GONE);
				break;
			case 3:
				if (listAdapter != null) {
					listAdapter.notifyDataSetChanged();
				}
				break;
			case 4:
				update_rl.setVisibility(View.VISIBLE);
				Map<String, Object>	mapItem = UpDataInfo.listItems.get(0);
				Log.e("vst", mapItem.toString());
				if (mapItem != null) {
					String info1=null;
					// Chooses the Chinese or English release text; the view keeps its old text if
					// that key is missing.
					if(LanguageUtil.isZhLunarSetting())
					{
						 info1 =(String) mapItem.get("ms_cn");
					}else{
						 info1 =(String) mapItem.get("ms_en");
					}
						if (info1 != null){
							detail_info.setText(info1);
						}
				}
				break;
				
			case 5:
				frist_add.setVisibility(View.VISIBLE);
				break;
			case 6:
				frist_add.setVisibility(View.GONE);
				break;
			}

		}

	};

	/**
	 * Each call posts a new Message whose only content is the code in what.
	 */
	private void send(int i) {
		Message msg = new Message();
		msg.what = i;
		downhandler.sendMessage(msg);
	}

	

	private void saveUpdateVer(String ver) {
		// Stored under key "ver" in the "Localver" preferences; getUpdateVer returns "0" when
		// nothing has been saved yet.
		SharedPreferences sp = getActivity().getSharedPreferences("Localver", Context.MODE_PRIVATE);
		sp.edit().putString("ver", ver).commit();
	}

	private String getUpdateVer() {
		SharedPreferences sp = getActivity().getSharedPreferences("Localver", Context.MODE_PRIVATE);
		String path = sp.getString("ver", "0");
		return path;
	}

	/**
	 * True only when the external storage state is exactly MEDIA_MOUNTED.
	 */
	private boolean isSDCardValid() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

	}

	
	/**
	 * Example: a 1920px display at density 3 with a 75px status bar gives 58dp = 174px, so (1920 -
	 * 174 - 75) / 2 = 835.
	 */
	public int getItemHeight() {
		int statusHeight = getStatusBarHeight(getActivity());
		int Totalheight = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();
		int centerHeight = dip2px(getActivity(), 58);
		int h = (Totalheight - centerHeight - statusHeight) / 2;
		return h;
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel: 58dp at density 1.5 is 87.0 + 0.5
	 * = 87.5, which becomes 87.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * Reads the platform's internal status_bar_height dimension through reflection; if any step
	 * throws, the method returns 0.
	 */
	public int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;  
        try {  
            Class<?> c = Class.forName("com.android.internal.R$dimen");  
            Object obj = c.newInstance();  
            Field field = c.getField("status_bar_height");  
            int x = Integer.parseInt(field.get(obj).toString());  
            statusBarHeight = context.getResources().getDimensionPixelSize(x);   
        } catch (Exception e1) {  
            e1.printStackTrace();  
        }  
        return statusBarHeight;  
	}
	@SuppressWarnings("unchecked")
	public void goPlayActivity(int pos, int isAlarm) {
		Map<String, Object> mapItem = listAdapter.getItemContent(pos);
		LogTools.LogWe("---"+mapItem.get("cameraid"));

		if (mapItem != null) {
			final int status = (Integer) mapItem.get("pppp_status");
			String name = (String) mapItem.get("camera_name");
			final String did = (String) mapItem.get("cameraid");
			final String user = (String) mapItem.get("camera_user");
			final String pwd = (String) mapItem.get("camera_pwd");
			final int p2pMode = (Integer) mapItem.get("camera_type");
			final int type_zoom = (Integer) mapItem.get("camera_type_zoom");
			Log.e("cam*******", "YYYYYY"+status);
			// When the stored password equals this literal and the status is 2, a dialog offers
			// the password screen (OK) or playing anyway (Cancel); any other case goes straight to
			// playback.
			if(LocalCameraData.getCameraPwd(did).equals("888888")&&status==2)
			{
				new AlertDialog.Builder(getActivity())
                .setMessage(getActivity().getResources().getString(R.string.tip_pwd))
                // 设置对话框的按钮
                .setPositiveButton(getActivity().getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    		Intent setpwdIt = new Intent(getActivity(), CameraSetCameraPasswordActivity.class);
                    		setpwdIt.putExtra("camera_pwd", LocalCameraData.getCameraPwd(did));
                    		setpwdIt.putExtra("cameraid",did);
                    		setpwdIt.putExtra("camera_name",LocalCameraData.getCameraName(did));
                    		// The status is passed as a String here, while the play screen
                    		// receives it as an int.
                    		setpwdIt.putExtra("pppp_status", "2");
                    		getActivity().startActivity(setpwdIt);
                    }
                })
                .setNegativeButton(getActivity().getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    		Intent in = new Intent(getActivity(), CameraPlayActivity.class);
                			in.putExtra("camera_name", name); 
                			in.putExtra("cameraid",did);
                			in.putExtra("camera_user", user);
                			in.putExtra("camera_pwd", pwd);
                			in.putExtra("isAlarm", isAlarm);
                			in.putExtra("camera_type", p2pMode);
                			in.putExtra("enterFlag", "play");
                			in.putExtra("type_zoom", type_zoom);
                			in.putExtra("position", pos+"");
                			in.putExtra("pppp_status", status);
                			in.putExtra("listobj", listAdapter.listItems);
                			LogTools.logW("pos:"+ pos+",///status:"+status+",did:"+did+",zoom:"+type_zoom+",p2pMode:"+p2pMode);
                			Log.e("vst", "goplay");
                			// The dialog is dismissed only after the play screen has been started.
                			startActivityForResult(in, 2);
                			dialog.dismiss();
                    }
                }).show();
			}else{
				Intent in = new Intent(getActivity(), CameraPlayActivity.class);
    			in.putExtra("camera_name", name); 
    			in.putExtra("cameraid",did);
    			in.putExtra("camera_user", user);
    			in.putExtra("camera_pwd", pwd);
    			in.putExtra("isAlarm", isAlarm);
    			in.putExtra("camera_type", p2pMode);
    			in.putExtra("enterFlag", "play");
    			in.putExtra("type_zoom", type_zoom);
    			in.putExtra("position", pos+"");
    			in.putExtra("pppp_status", status);
    			in.putExtra("listobj", listAdapter.listItems);
    			LogTools.logW("pos:"+ pos+",///status:"+status+",did:"+did+",zoom:"+type_zoom+",p2pMode:"+p2pMode);
    			Log.e("vst", "goplay");
    			// Request code 2 identifies playback launches in onActivityResult.
    			startActivityForResult(in, 2);
			}
		}
	}

	@Override
	public void refreshStatus(int status) {
		// The status is used directly as an updateHandler code, so callers must send one of the
		// codes 0–6 that it handles.
		updateHandler.sendEmptyMessage( status);
	}

	

	@Override
	public void onHeaderToRefresh(PullToRefreshViewHead view) {
		// With at least one camera, addRefreshView runs at once; after 2 seconds the header is
		// marked complete and the image loader's memory and disc caches are cleared. With no
		// cameras, the header completes immediately.
		if(LocalCameraData.listItems.size()>=1)
		{
			mPullToRefreshView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mPullToRefreshView.onHeaderToRefreshComplete();
					ImageLoader.getInstance().clearMemoryCache();
		            ImageLoader.getInstance().clearDiscCache();
					}
			}, 2000);
			addRefreshView();
			}else{
				mPullToRefreshView.onHeaderToRefreshComplete();
			}
			
	}
	/**
	 * Walks every camera, skipping status 5. Any status other than 2 gets its connection restarted
	 * and its snapshot flag set; status 2 gets a snapshot request. Both return paths give false.
	 */
	public boolean addRefreshView(){
		
		int count = LocalCameraData.listItems.size();
		
			if(count==0)return false;
			else{
			for(int i =0;i<count;i++){
				Map<String, Object> mapItem = LocalCameraData.listItems.get(i);
				String s = (String) mapItem.get("camera_name");
				final String did = (String) mapItem.get("cameraid");
				String user = (String) mapItem.get("camera_user");
				String pwd = (String) mapItem.get("camera_pwd");
				final int status = (Integer) mapItem.get("pppp_status");

				if(status==5){
					continue;
				}
				if (status!=2) {
					LogTools.e("neet restartpppp---did*"+did);
					// Status 5 cannot reach this test, because it is skipped above; only 3, 6 and
					// 7 are stopped before restarting.
					if(status ==5 || status ==6 ||status== 3||status== 7){
						NativeCaller.StopPPPP(did);
					}
					startPPPP(did, user, pwd);
					// A per-device preference flag, keyed by the camera id plus "_getsnapshot", is
					// set after each restart.
					MySharedPreferenceUtil.putBoolean(getActivity(), did + "_getsnapshot", true);
				}else if(status==2){
					// The firmware version comes from the "system_firm" preferences, keyed by
					// device id, and is "0" when none is stored.
					String systemver=getSystemVer(did);
					if(systemver.equals("0")){
						NativeCaller.TransferMessage(did, "snapshot.cgi?&res=1&loginuse=admin&loginpas="	+ pwd + "&user=admin&pwd=" + pwd, 1);
					}else{
						if(getCT(systemver))
						{
							
							
							LogTools.e("neet refresh---did*1*"+did);
							NativeCaller.TransferMessage(did, "snapshot.cgi?&res=1&loginuse=admin&loginpas="	+ pwd + "&user=admin&pwd=" + pwd, 1);
						}
						else
						{
							
							LogTools.e("neet refresh---did*0*"+did);
							NativeCaller.TransferMessage(did, "snapshot.cgi?&res=1&loginuse=admin&loginpas="	+ pwd + "&user=admin&pwd=" + pwd, 1);
						}
					}
				}
			}
		}
		return false;
	}
	private boolean getCT(String sysver){
		
		String[] temp=sysver.split("\\.");
		boolean curent=false;
		if(temp.length==4){
		if(Integer.parseInt(temp[1])>0&&Integer.parseInt(temp[1])<=10)
			curent= true;
		else
			curent=false;
		}else curent=false;
		return curent;
	}
	private String getSystemVer(String did){
		SharedPreferences sp = getActivity().getSharedPreferences("system_firm", Context.MODE_PRIVATE);		
		String ver = sp.getString(did, "0");
		
		return ver;
	}
	private void startPPPP(final String did,final String user,final String pwd){
		int connectInt = 1;
		// Cameras in LANCamera.localCameraset keep connectInt at 1 and skip the database lookup.
		if (!LANCamera.localCameraset.contains(did)) {
			connectInt = getStartPPPPIntType(did);
		}
		String accountname = MySharedPreferenceUtil.getString(getActivity(), "accountname", "");
		String userid = MySharedPreferenceUtil.getString(getActivity(), "userid", "");
		LogTools.logW("StartPPPP:"+did+",user:"+user+",accountname:"+accountname+",connectInt:"+connectInt+"userid"+userid);
		// The connection itself is started through DisplayStatusUtil.startpppExt, using only the
		// device id and password.
		DisplayStatusUtil.startpppExt(did, pwd, getActivity());
	}
	
	/**
	 * Maps the current network to a key: the Wi-Fi SSID, "wap_2" or "net_3". With no usable
	 * network, or no stored row, it returns 1. Otherwise it returns column 1 and increments the
	 * counter in column 2; when the counter reaches 10 it is reset to 0 and 1 is returned.
	 * Example: a counter of 9 becomes 10 and the stored value is returned; the next call resets it
	 * and returns 1.
	 */
	private int getStartPPPPIntType(String did){
		int type = getAPNType(getActivity());
		String connetTypeName = null;
		if(type == 1){//wifi
			connetTypeName = NetWorkUtil.getWifissid(getActivity());
		}else if(type == 2){
			connetTypeName = "wap_2";
		}else if(type == 3){
			connetTypeName = "net_3";
		}else{
			return 1;
		}
		int i = 1;
		// Every return path after this point closes both the cursor and the database.
		dbUtil.open();
		Cursor cursor = dbUtil.queryNetMarkDB(did,connetTypeName);
		int size = cursor.getCount();
		if (size==0) {
			cursor.close();
			dbUtil.close();
			return 1;
		}
		if (cursor != null && cursor.moveToNext()) {
			i = cursor.getInt(1);			
			int dbconsum = cursor.getInt(2);
			if (dbconsum == 10) {
				dbUtil.updateNetMarkSum(did, connetTypeName, 0);
				i = 1;
			} else {
				dbconsum++;
				dbUtil.updateNetMarkSum(did, connetTypeName, dbconsum);
			}
		} else {
			cursor.close();
			dbUtil.close();
			return 1;
		}
		cursor.close();
		dbUtil.close();
		return i;
	}
	
	
	/**
	 * Returns -1 for a null context, no active network or other network types, 1 for Wi-Fi, and
	 * for mobile 3 when the extra info equals "cmnet" ignoring case and 2 otherwise. Mobile with
	 * null extra info stays -1, because the else belongs to the inner if.
	 */
	public int getAPNType(Context context){
		int netType = -1;
		if(context==null)
			return netType;
		ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo(); 
		if(networkInfo == null){
			return netType;
		}
		int nType = networkInfo.getType(); 
		if(nType == ConnectivityManager.TYPE_MOBILE){
			if(networkInfo.getExtraInfo()!=null)
			if(networkInfo.getExtraInfo().toLowerCase().equals("cmnet")){ 
				netType = 3;
			} 
			else
			{
				netType =  2;
			}
		} else if(nType == ConnectivityManager.TYPE_WIFI){
			netType = 1;
		} 
		return netType;
	}
	/**
	 * Returns the installed versionName, or null if the package lookup fails.
	 */
	private String getVersionName() {
		 String version = null;
		PackageManager packageManager = getActivity().getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			
		}
		return version;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses and clears the dialog so no window outlives the fragment.
		if(progressDialog!=null)
			{progressDialog.dismiss();
			progressDialog=null;}
	}
	/**
	 * True when the current locale's language code ends in "zh"; the adapter receives this result.
	 */
	private boolean isZh() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}
	@Override
	public void LinkCamera(SmartZoneBean bean) {
		LogTools.e("LinkCamera");
		zoneList.add(bean);
		listAdapter.setZonelist(bean);
		if(listAdapter!=null)
			listAdapter.notifyDataSetChanged();
	}
	@Override
	public void LinkCameraStatusChange(String did, int isAraming) {
		LogTools.LogWe("link camera status change:"+did+","+isAraming);
		
		Message msg = new Message();
		msg.what=2;
		msg.obj=did;
		msg.arg1=isAraming;
		listAdapter.updateCameraStatusChange(did,isAraming);
		if(listAdapter!=null)
			listAdapter.notifyDataSetChanged();
	}
}
