package vstc.eye4zx.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.common.view.pop.TopRightMenu;

import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.adapter.MenuAdapter;
import vstc.eye4zx.bean.AddCameraBean;
import vstc.eye4zx.bean.results.NewInterFaceResult;
import vstc.eye4zx.content.Custom;
import vstc.eye4zx.db.ACTOneByOneDB;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.dialog.NetWorkErrDialog;
import vstc.eye4zx.mk.dualauthentication.ap.ApNotify;
import vstc.eye4zx.mk.dualauthentication.view.DualAuthenticationTwoDialog;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.receiver.AlarmInfoBroadCastReceiver;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.service.DoorBellCallBackInterface;
import vstc.eye4zx.service.NVSCameraListInterface;
import vstc.eye4zx.service.SensorListActivityAllDataInterface;
import vstc.eye4zx.service.UpdateInterface;
import vstc.eye4zx.service.ZigbeeInterface;
import vstc.eye4zx.utilss.DatabaseUtil;
import vstc.eye4zx.utilss.UserInfo;
import vstc.eye4zx.widgets.IndexBottomView;
import vstc.eye4zx.widgets.NoScrollViewPager;

/**
 * Lint checks "ValidFragment" and "Instantiatable" are silenced for the whole class, so lint will
 * not report either issue anywhere in it.
 */
@SuppressLint({ "ValidFragment", "Instantiatable" })
public class IHomeMainActivity extends GlobalActivity implements View.OnClickListener,DoorBellCallBackInterface
        , AdapterView.OnItemClickListener , SensorListActivityAllDataInterface , NVSCameraListInterface , UpdateInterface , ZigbeeInterface , CustomProgressDialog.OnTimeOutListener , ApNotify{
	
	// Static, so every instance shares this one field and it outlives any single activity;
	// whichever instance assigns it last wins.
	public static IndexBottomView ahm_radiogroup;
	private TextView detail_info;
	private RelativeLayout detail_ll2;

	private NoScrollViewPager am_viewpager;
    private ArrayList<Fragment> fragList = new ArrayList<Fragment>();

	private static final String TAG = "IHomeMainActivity";
	
	private static final String STR_DID = "did";
	private static final String STR_MSG_PARAM = "msgparam";
	private int IsAutoLogin = -1;
	private String downloadurl=null;
	private String lastToken;
	// Blank final: every constructor must assign it exactly once, so its value is fixed for the
	// life of the instance.
	private final int FLOAT_SHOW;

	private static final String UPDATE_SAVENAME = "update.apk";
	public static NewInterFaceResult mNewInterFaceResult;
	private final int DELETE_REFRESH;
	private final int MODIFY_PWD;//修改网络摄像机密码
	private final int MODIFY_CAMERA_PWD;//修改网络摄像机名称和密码

	private final int CLICK_SETTING_CALLBACK;

	public static RefreshProtectInterface mRefreshProtectInterface;

	private TextView updatebutton, know;

	private ImageButton show_updateinfo;
	private CameraInfoReceiver receiver;
	private MyDelBroadReciver delreceiver;
	private static final String DEL_ACTION = "com.setting.del";
	private DatabaseUtil dbUtil;
	private ACTOneByOneDB actDB;
	private exitAppBroadcast broadcast;
	private LoginTokenDB loginDB;
	private RelativeLayout rlTop;
	private ImageView ihmtb_add_iv;
	public ImageView ihmtb_rotate_iv;
	private RelativeLayout update_rl;

	private AlarmInfoBroadCastReceiver alarmreceiver;
	private String ver;
	
	private final int SNAPSHOT;//获取摄像机快照url

	private ProgressDialog progressDialog;
	private String authkey;
	private String accname, accpwd;
	private int isThirdLogin;

	private Set<String> tags;
	private Set dbCameraUID;

    private boolean isAddNewCamera;
    private HashMap<String, Boolean> isNetAddCamera;
    private final int SCAN_QR_REQUEST;

	private boolean isHideInfo;

	public static boolean isNeed = false;
	private boolean isGetPartDate;

	private Set dbNVSUID;
	private UserInfo userInfo;
	private int currentLocatViewId;
	private List<OneDev> oneDevs;
	private static final int SHOW_PROGRESS = 12;

	private Context mContext;
	private ServiceConnection mConn;
	private Handler ConnectHandler;
	private Handler authenticationConnectHandler;
	private BridgeService mBridgeService;
	private DevLocationInfo locatInfo;
	private NetWorkErrDialog dialogErrNetWork;
	private boolean isNewDeviceFound;

	public static RegisPushInterface regisPush;

	public static RefreshDeviceInterface mRefreshDevice;

	public interface RegisPushInterface{
		void regisPush();
	}
	
	public interface RefreshProtectInterface{
		void refreshProtectStatus(String did , int status);
	}

	public interface RefreshDeviceInterface{
		void refreshStatus(int type);
	}

	
	public Dialog dia;
	private List<String> statusList;
	private Map<String, AddCameraBean> addCameraMap;
	protected Handler rHandler;
	private boolean getWebDataSucess;
	
	public static RelativeLayout ahm_toolbar_linear;
	
	private String userid;
	private CustomProgressDialog cProgressDialog;
	private int currentVolume;
	private ArrayList<String> addCameraLists;
	private ArrayList<String> deleteCameraLists;
	private String[] serviceCameraUid;
	private String[] serviceUploadSmartMac;
	private String[] localUploadSmartMac;
	private String[] localSmartMac;

	private ArrayList<String> setviceCameraTempLists;
	private AudioManager mAudioManager;
	private ArrayList<String> uploadSmartMac;
	private ArrayList<String> deleteSmartMac;
	private ArrayList<String> serviceSmartUidLists;
	private ArrayList<String> serviceUploadSmartUidLists;
	private int option;
	private Handler upDateDataHandler;
	private Handler regisXGpush;
    public Set<String> nvsCallBackCameraMap;
    public Set<String> nvsLocalCameraMap;
    public boolean isNeedGetData;
	private boolean personContain;
	private Handler getSensorParamHandler;
	private Handler waitHandler;
	private Handler AddCameraResult;
	private Handler TextPushHandler;
	private Handler TextHandler;
	boolean isFristLogin;
	private long firstime;
	private Handler getHandler;
	private String loginResultNew;
	private int downlaodLength;
	private Handler SensorStatusHandler;
	MediaPlayer sensorMediaPlayer;
	public Handler MediaPlayerHandler;
	private Handler alramHandler;
	private Handler DeviceTypeHandler;
	private int serverStatus;

	private Handler updateSensorHandler;
	private String smartType;
	private String accountName;
	private BaseCallback requestCallback1;
	private BaseCallback requestCallback2;
	private int fileLength;
	Handler downhandler;
	private TopRightMenu mTopRightMenu;
	private MenuAdapter menuAdapter;
	private BaseCallback checkUploadCallback;
	private String[] localCameraUid;
	Runnable runnableIpCheck ;
	Handler handlerIpCheck;
	private DualAuthenticationTwoDialog mDualAuthenticationTwoDialog;
	private Set<String> networkMarkNewCamera;
	private String[] serviceSmartMac;
	private boolean isHaveCameraFromNet;
	
	private boolean isnvs;
	private final int AUTO_LOGIN_FAILURE;
	private final int AUTO_LOGIN_SUCCESS;
	private Dialog mNotAlarmDialogSOS;
	private String ali_push_token;

	Handler stopppppHandler ;
	Handler changePushHandler ;
	Handler nvssensorHandler;
	Handler menuUpdateHandler;
	Handler handler;

	// Read once when the class is initialised, so it keeps that value even if Custom.apkupdate is
	// later changed.
	private static final String uriUpdate = Custom.apkupdate;

	// Static raw list shared by all instances; it accepts elements of any type, so callers must
	// cast what they read.
	public static ArrayList flow4GCamera = new ArrayList();

	// AspectJ join points for uploadLogger, onDestroy and onCreate
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;

	static {
		// Runs once at class load, before any instance exists, so the join point parts are built
		// before onCreate or onDestroy can execute.
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		// The file name and class given here are recorded in every signature this factory builds.
		Factory factory = new Factory("IHomeMainActivity.java", IHomeMainActivity.class);
		// Argument order is modifiers, name, declaring type, parameter types, parameter names,
		// exceptions, return type. For uploadLogger the colon-separated types
		// "Object:String:String:String" pair with "value:url:token:userId", so both lists must
		// keep the same length and order.
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "uploadLogger", "vstc.eye4zx.activity.IHomeMainActivity",
				"java.lang.Object:java.lang.String:java.lang.String:java.lang.String", "value:url:token:userId", "",
				"void"), 1032);
		// The empty parameter strings match onDestroy taking no arguments.
		ajc$tjp_1 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onDestroy", "vstc.eye4zx.activity.IHomeMainActivity", "", "", "", "void"),
				4375);
		// The single type "android.os.Bundle" pairs with the single name "savedInstanceState".
		ajc$tjp_2 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onCreate", "vstc.eye4zx.activity.IHomeMainActivity", "android.os.Bundle",
				"savedInstanceState", "", "void"), 6088);
	}

	// The intent is never inspected, so any broadcast this receiver gets ends the app; only the
	// filter it is registered with decides when that happens.
	class exitAppBroadcast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The app-wide exit runs before this activity finishes.
			BaseApplication.getInstance().exit();
			finish();
		}
		
	}

}
