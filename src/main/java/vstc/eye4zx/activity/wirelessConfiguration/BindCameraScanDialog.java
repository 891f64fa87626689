/*
 * Shows a full-screen dialog with a swipeable gallery of scanned cameras, one page per map in the
 * list, and a row of dot indicators under it. showDialog stores the list and display options, then
 * builds a new adapter and new dots. When the gallery selection changes, the selected camera's id,
 * address and port are copied into fields. Bind and exit clicks pass those fields, the typed name
 * and password and a mode number to BindCameraScanCallBack. In progress-button mode, a click moves
 * bindStatus from INIT to BINDING, and the caller reports the result through bindOver, which
 * redraws the pages.
 */
package vstc.eye4zx.activity.wirelessConfiguration;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.LogUtils;

import java.util.List;
import java.util.Map;

import vstc.eye4zx.able.BindCameraScanCallBack;
import vstc.eye4zx.able.MyTextWatcher;
import vstc.eye4zx.activity.addcamera.ScanAddActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.widgets.MyGallery;
import vstc.eye4zx.widgets.ProgressButton;

/**
 * Implements OnItemSelectedListener so that swiping the gallery updates the selected camera fields
 * and the dot indicators.
 */
public class BindCameraScanDialog extends Dialog implements AdapterView.OnItemSelectedListener {


    /**
     * States of the progress-button bind. In INIT a click may start binding, in BINDING further
     * clicks are ignored, and in BINDED the button is shown as finished.
     */
    public enum BIND_STATUS{
        INIT,//初始状态
        BINDING,
        BINDED
    }

    private static final String TAG = "BindCameraDialog";
    private MyGallery dbc_gallery;
    private LinearLayout dbc_index_container;
    /**
     * Each map is read with the keys "cameraid", "camera_addr", "camera_port" (cast to int, so the
     * value must be a non-null Integer), "camera_version" and an optional "camera_type" holding a
     * ScanAddActivity.DEVICE_CHOICE.
     */
    private List<Map<String,Object>> cameraLists;
    private BindCameraAdapter bindcameraAdapter;
    //是否显示
    private boolean isShowPw = true;
    //是否显示同步并切换的按钮
    private boolean isLoadBtn = true ;
    private BindCameraScanCallBack bindCameraCallBack;
    /**
     * Set only by onItemSelected. Every bind and exit call sends strIp and strPort from the last
     * selected page, not from the page whose button was pressed.
     */
    private String strDID,strIp;
    private int strPort;
    //委托等待时间
    private int bindTime = 60;
    //绑定状态
    private BIND_STATUS bindStatus = BIND_STATUS.INIT;
    private Context mContext;
    private int mCameraType;

    /**
     * The fullscreen flag is set on the window before intDialog installs the content view.
     */
    public BindCameraScanDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = context;
        intDialog();
    }

    public BindCameraScanDialog(Context context, int cameraType) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = context;
        mCameraType=cameraType;
        intDialog();
    }

    /**
     * The content view must be set before initViews looks up the views, and the views must exist
     * before initListener and topUp use them. Touching outside the dialog does not close it.
     */
    private void intDialog() {
        this.setContentView(R.layout.dialog_bind_camera);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.alpha = 1.0f;
        setCanceledOnTouchOutside(false);
        initViews();
        initValues();
        initListener();
        topUp();
    }


    private void initViews() {
        dbc_gallery = (MyGallery) findViewById(R.id.dbc_gallery);
        dbc_index_container = (LinearLayout) findViewById(R.id.dbc_index_container);
    }



    private void initValues() {
    }

    private void initListener() {
        dbc_gallery.setOnItemSelectedListener(this) ;
    }

    View rootView  ;
    /**
     * Pixel size of one dp unit, read from a library dimension; topUp multiplies it to get the
     * gallery margins.
     */
    float dp ;
    //上拉
    public void topUp(){
        LogUtils.i("监听键盘");
        dp = mContext.getResources().getDimension(com.pay.library.R.dimen.dp);
        rootView = this.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first layout only records the baseline height; no margin is changed.
                if(rootViewVisibleHeight == 0){
                    rootViewVisibleHeight = visibleHeight ;
                    return ;
                }
                if(rootViewVisibleHeight == visibleHeight){
                    return ;
                }
                // A drop of more than 200 px counts as the keyboard opening. For example, 1920 to
                // 1100 is a drop of 820, so the top margin becomes 110 dp. Changes of 200 px or
                // less are ignored and do not update the baseline.
                if(rootViewVisibleHeight - visibleHeight > 200){
                    LogUtils.i("弹出");
                    // The cast requires the gallery's parent in dialog_bind_camera to be a
                    // RelativeLayout.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dbc_gallery.getLayoutParams();
                    layoutParams.setMargins(0,(int)(110*dp),0,0);
                    dbc_gallery.setLayoutParams(layoutParams);
                    rootViewVisibleHeight = visibleHeight ;
                    return;
                }
                // A rise of more than 200 px counts as the keyboard closing and restores the 130
                // dp top margin.
                if(visibleHeight - rootViewVisibleHeight > 200){
                    LogUtils.i("关闭");
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dbc_gallery.getLayoutParams();
                    layoutParams.setMargins(0,(int)(130*dp),0,0);
                    dbc_gallery.setLayoutParams(layoutParams);
                    rootViewVisibleHeight = visibleHeight ;
                    return;
                }
            }
        });
    }
    /**
     * A value of 0 means no height has been measured yet; topUp's listener sets it on the first
     * layout.
     */
    int rootViewVisibleHeight  ;


    //显示提醒的Item
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reads from cameraLists, so showDialog must have set the list before the gallery selects
        // anything.
        strDID = (String) cameraLists.get(position).get("cameraid");
        strIp = (String) cameraLists.get(position).get("camera_addr");
        strPort = (int) cameraLists.get(position).get("camera_port");
        // Only the dot at the selected position is marked. With a single camera pointSetting adds
        // no dots, so the count is 0 and the loop does nothing.
        int count = dbc_index_container.getChildCount();
        for (int i = 0 ; i < count ; i ++) {
            dbc_index_container.getChildAt(i).setSelected(i == position);
        }
    }



    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter hides the keyboard and is consumed here, so it never reaches the default dialog
        // key handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER){
            InputMethodManager inputMethodManage = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManage.isActive()){
                inputMethodManage.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch hides the keyboard first; the event is still dispatched normally, so taps
        // reach their views.
        InputMethodManager inputMethodManage = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManage.isActive()){
            inputMethodManage.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Caches each page's views and is stored as the view's tag, so a recycled page skips the
     * findViewById calls.
     */
    private class ViewHolder{
        ImageView ibc_exit;
        ImageView ibc_snapshot_iv;
        TextView ibc_uid_tv;
        Button ibc_bind_btn;
        ProgressButton ibc_bind_load_btn;
        TextView ibc_title_tv;
        EditText ibc_camera_pwd;
        EditText ibc_camera_name;
        LinearLayout ibc_pwd_linear;
    }


    /**
     * Reads the outer cameraLists field directly. showDialog creates a new adapter each time the
     * list is replaced.
     */
    class BindCameraAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public BindCameraAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return cameraLists.size();
        }

        @Override
        public Map<String,Object> getItem(int position) {
            return cameraLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                // The Wi-Fi button is hidden only when a page is first inflated; recycled pages
                // keep that state.
                convertView = inflater.inflate(R.layout.item_bind_camera_scan,null);
                holder = new ViewHolder();
                holder.ibc_title_tv = (TextView) convertView.findViewById(R.id.ibc_title_tv);
                holder.ibc_exit = (ImageView) convertView.findViewById(R.id.ibc_exit);
                holder.ibc_snapshot_iv = (ImageView) convertView.findViewById(R.id.ibc_snapshot_iv);
                holder.ibc_uid_tv = (TextView) convertView.findViewById(R.id.uid_tip_tv);
                holder.ibc_bind_btn = (Button) convertView.findViewById(R.id.ibc_bind_btn);
                holder.ibc_bind_load_btn = (ProgressButton) convertView.findViewById(R.id.ibc_bind_load_btn);
                holder.ibc_camera_pwd = (EditText) convertView.findViewById(R.id.ibc_camera_pwd);
                holder.ibc_camera_name = (EditText) convertView.findViewById(R.id.ibc_camera_name);
                holder.ibc_pwd_linear = (LinearLayout) convertView.findViewById(R.id.ibc_pwd_linear);
                convertView.findViewById(R.id.ibc_wifi_btn).setVisibility(View.GONE);
                convertView.setTag(holder);
            } else{
                holder = (ViewHolder) convertView.getTag();
            }
            String version= (String) cameraLists.get(position).get("camera_version");
            final String did = (String) cameraLists.get(position).get("cameraid");
            // A g4 choice gets the 4G name. Any other choice, or a missing key, gets the default
            // name. Every branch sets the same image.
            if (cameraLists.get(position).containsKey("camera_type")) {
                ScanAddActivity.DEVICE_CHOICE choice = (ScanAddActivity.DEVICE_CHOICE) cameraLists.get(position).get("camera_type");
                if (choice == ScanAddActivity.DEVICE_CHOICE.g4) {
                    holder.ibc_camera_name.setText(com.common.R.string.camera_4g);
                    holder.ibc_snapshot_iv.setImageResource(R.drawable.camera_search_bind_icon1);
                } else {
                    holder.ibc_camera_name.setText(com.common.R.string.dmcamera);
                    holder.ibc_snapshot_iv.setImageResource(R.drawable.camera_search_bind_icon1);
                }
            } else {
                holder.ibc_camera_name.setText(com.common.R.string.dmcamera);
                holder.ibc_snapshot_iv.setImageResource(R.drawable.camera_search_bind_icon1);
            }
            //该句代码   让输入框中的文字总是显示结尾部位
            holder.ibc_camera_name.setSelection(holder.ibc_camera_name.getText().toString().trim().length());
            // The camera id is formatted into the tip text.
            holder.ibc_uid_tv.setText(String.format(mContext.getString(com.pay.library.R.string.smart_search_takepic_bind),did));
            //退出
            holder.ibc_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a callback the exit icon does nothing. With one, the dialog is
                    // cancelled and the result is reported with an empty name, an empty password,
                    // false and mode 0.
                    if (bindCameraCallBack != null) {
                        cancelDialog();
                        bindCameraCallBack.bindCamera(position, "", did, strIp, strPort, "", false,0);
                    }
                }
            });
            //根据绑定状态显示数据
            // 不显示密码时，默认密码为888888
            if (isShowPw) {
                holder.ibc_pwd_linear.setVisibility(View.VISIBLE);
                holder.ibc_camera_pwd.setVisibility(View.VISIBLE);
                holder.ibc_bind_btn.setEnabled(false);
                holder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_gray));
            } else {
                holder.ibc_pwd_linear.setVisibility(View.GONE);
                holder.ibc_camera_pwd.setVisibility(View.GONE);
                holder.ibc_bind_btn.setEnabled(true);
                holder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_blue));
            }

            holder.ibc_camera_pwd.addTextChangedListener(new MyTextWatcher(){
                @Override
                public void afterTextChanged(Editable s) {
                    String str1 = s.toString();
                    // The length is counted before trimming. For example, "12345 " has 6
                    // characters and enables the button, but the click trims it to 5 and shows the
                    // shortpwd toast.
                    if (str1.length() < 6) {
                        holder.ibc_bind_btn.setEnabled(false);
                        holder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_gray));
                    } else {
                        holder.ibc_bind_btn.setEnabled(true);
                        holder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_blue));
                    }
                }
            });

            //显示加载的样式
            if(isLoadBtn){
                holder.ibc_bind_btn.setVisibility(View.GONE);
                holder.ibc_bind_load_btn.setVisibility(View.VISIBLE);
                // INIT resets the labels and the countdown to bindTime, BINDED calls onFinish, and
                // BINDING leaves the running button untouched.
                if(bindStatus == BIND_STATUS.INIT){
                    holder.ibc_bind_load_btn.setDetails(mContext.getResources().getString(com.common.R.string.bind_now) ,
                            mContext.getResources().getString(com.common.R.string.under_binding),mContext.getResources().getString(com.common.R.string.under_binding) ,false);
                    holder.ibc_bind_load_btn.setTotalCount(bindTime);
                }else if(bindStatus == BIND_STATUS.BINDED){
                    holder.ibc_bind_load_btn.onFinish();
                }
                holder.ibc_bind_load_btn.setOnButtonClickCall(new ProgressButton.OnButtonClickCall() {
                    @Override
                    public void onClick(View v) {
                        String name = holder.ibc_camera_name.getText().toString().trim();
                        // isShown is false when isShowPw hid the field. In that case the fixed
                        // default password and mode 1 are sent; otherwise the typed password and
                        // mode 2 are sent. The true argument marks progress mode.
                        if (!holder.ibc_camera_pwd.isShown()) {
                            // Binding starts only from INIT, so repeated taps while BINDING are
                            // ignored. The status changes and onStart runs even when no callback
                            // is set.
                            if(bindStatus == BIND_STATUS.INIT){
                                bindStatus = BIND_STATUS.BINDING;
                                holder.ibc_bind_load_btn.onStart();
                                if (bindCameraCallBack != null) {
                                    bindCameraCallBack.bindCamera(position, name, did, strIp, strPort, "888888" , true,1);
                                }
                            }
                        } else {
                            String pwd = holder.ibc_camera_pwd.getText().toString().trim();
                            if (pwd != null && pwd.length() >= 6) {
                                if (bindStatus == BIND_STATUS.INIT) {
                                    bindStatus = BIND_STATUS.BINDING;
                                    holder.ibc_bind_load_btn.onStart();
                                    if (bindCameraCallBack != null) {
                                        bindCameraCallBack.bindCamera(position, name, did, strIp, strPort, pwd , true,2);
                                    }
                                }
                            } else {
                                ToastUtils.showToast(getContext(),getContext().getString(com.common.R.string.shortpwd), Toast.LENGTH_LONG);
                            }
                        }
                    }
                });
            }else{
                // The plain button tracks no status, so each valid click calls the callback again,
                // with false as the progress flag.
                holder.ibc_bind_btn.setVisibility(View.VISIBLE);
                holder.ibc_bind_load_btn.setVisibility(View.GONE);
                holder.ibc_bind_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bindCameraCallBack != null) {
                            String name = holder.ibc_camera_name.getText().toString().trim();
                            if (!holder.ibc_camera_pwd.isShown()) {
                                bindCameraCallBack.bindCamera(position, name, did, strIp, strPort, "888888", false,1);
                            } else {
                                String pwd = holder.ibc_camera_pwd.getText().toString().trim();
                                if (pwd != null && pwd.length() >= 6) {
                                    bindCameraCallBack.bindCamera(position, name, did, strIp, strPort, pwd, false,2);
                                } else {
                                    ToastUtils.showToast(getContext(),getContext().getString(com.common.R.string.shortpwd), Toast.LENGTH_LONG);
                                }
                            }
                        }
                    }
                });
            }
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    /**
     * 显示对话框
     * @param list
     * @param isShowPw 是否显示密码
     * @param isLoadBtn 是否显示同步切换
     * @param bindTime 委托等待时间
     */
    public synchronized void showDialog(List<Map<String,Object>> list , boolean isShowPw ,boolean isLoadBtn ,int bindTime){
        // The options and the INIT status are set before the adapter is built, so getView reads
        // the new values. The method is synchronized, so two callers cannot interleave these field
        // writes.
        this.isShowPw = isShowPw;
        this.isLoadBtn = isLoadBtn ;
        this.bindTime = bindTime ;
        this.bindStatus = BIND_STATUS.INIT;
        if(!isShowing()){
            // On the first show the dialog is displayed before the adapter is attached, and fading
            // edges are turned off. An already visible dialog only gets a new adapter and new
            // dots.
            show();
            this.cameraLists = list;
            bindcameraAdapter = new BindCameraAdapter(mContext);
            dbc_gallery.setVerticalFadingEdgeEnabled(false);
            dbc_gallery.setHorizontalFadingEdgeEnabled(false);
            dbc_gallery.setAdapter(bindcameraAdapter);
            pointSetting();
        }else{
            this.cameraLists = list;
            bindcameraAdapter = new BindCameraAdapter(mContext);
            dbc_gallery.setAdapter(bindcameraAdapter);
            pointSetting();
        }
    }

    /**
     * Rebuilds the indicator dots. None are added for zero or one camera. The first dot is marked
     * to match the gallery's initial selection.
     */
    private void pointSetting() {
        dbc_index_container.removeAllViews();
        if (cameraLists.size() > 1) {
            for (int i = 0; i < cameraLists.size(); i++) {
                ImageView item = new ImageView(mContext);
                item.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // Padding is in raw pixels, not dp.
                item.setPadding(8, 8, 8, 8);
                //加载底部的圆点池塘
                item.setImageResource(R.drawable.shelf_circle_selector);
                //默认选中第一个按钮
                item.setSelected(i == 0);
                dbc_index_container.addView(item);
            }
        }
    }

    //绑定状态
    public void bindOver(BIND_STATUS status){
        // The status is stored before notifyDataSetChanged, so getView redraws the visible pages
        // with the new state. Before the first showDialog there is no adapter and only the field
        // changes.
        this.bindStatus = status ;
        if(bindcameraAdapter != null){
            bindcameraAdapter.notifyDataSetChanged();
        }
    }



    /**
     * 取消对话框
     */
    public void cancelDialog() {
        // Guarded by isShowing, so calling it on a hidden dialog does nothing.
        if (isShowing()) {
            cancel();
        }
    }

    /**
     * Until this is called, bind and exit clicks reach no callback.
     */
    public void setBindCameraCallback( BindCameraScanCallBack loginCallBack) {
        this.bindCameraCallBack = loginCallBack;
    }

}
