/*
 * Shows a full-screen dialog with a swipeable gallery of found devices, one page per
 * BindSmartBean, where the user can edit a suggested name and then bind or leave. showDialog
 * stores the list, attaches a new BindSmartAdapter and builds one indicator dot per item, and
 * onItemSelected keeps the dots in step with the gallery. The adapter picks each page's layout,
 * default name, image and default password from the type string and the isV3, isIpcDevice and 4G
 * flags, and keeps typed names per position in hashMap. Button taps pass the SSID, password and
 * name to the registered BindSmartCallBack, and a back press notifies action1.
 */
package vstc.eye4zx.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import elle.home.database.OneDev;

import java.util.ArrayList;
import java.util.HashMap;

import vstc.device.smart.able.RxOnFinishListenner;
import vstc.eye4zx.able.BindSmartCallBack;
import vstc.eye4zx.bean.BindSmartBean;
import vstc.eye4zx.client.R;
import vstc.eye4zx.mk.addvideodoor.view.AddVideoDoorSearchView;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utilss.DelEditText;

/**
 * The dialog is its own gallery selection listener, so it can move the index dots as pages change.
 */
public class BindSmartDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private static final String TAG = "BindSmartDialog";
    private MyGallery dbs_gallery;
    private LinearLayout idbs_index_container;
    private ArrayList<BindSmartBean> doorBellLists;
    private BindSmartAdapter bindSmartAdapter;
    private BindSmartCallBack bindSmartCallBack;
    /**
     * Chooses the naming, image and password rules in getView; stays "D1" unless showDialog(list,
     * type) passes another value.
     */
    private String type = "D1";
    private boolean isV3 = false;
    private boolean is4G = false;
    /**
     * Holds the name typed on each gallery page, keyed by position, so an edit comes back when
     * that page's view is rebuilt.
     */
    private HashMap<Integer, String> hashMap = new HashMap<>();
    private HashMap<Integer, String> hashMapPassword = new HashMap<>();
    private RxOnFinishListenner<String> action1;
    private boolean isIpcDevice = false;
    /**
     * Kept for the adapter's inflater, string lookups and the checkSameName calls.
     */
    private Context mContext;

    public BindSmartDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.mContext = context;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_bind_smart);
        // Touches outside do not close the dialog; the back key still does, through onBackPressed.
        setCanceledOnTouchOutside(false);
        // setContentView must run before initViews so the lookups find the views, and initViews
        // before initListener, which attaches to dbs_gallery.
        initViews();
        initValues();
        initListener();
    }

    public BindSmartDialog(Context context,boolean isIpcDevice) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.mContext = context;
        // Stored before the views are built; getView reads it to choose the IPC-only item layout
        // and names.
        this.isIpcDevice = isIpcDevice;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_bind_smart);
        setCanceledOnTouchOutside(false);
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        dbs_gallery = (MyGallery) findViewById(com.pay.library.R.id.dbs_gallery);
        idbs_index_container = (LinearLayout) findViewById(com.pay.library.R.id.idbs_index_container);
    }

    private void initValues() {

    }

    private void initListener() {
        dbs_gallery.setOnItemSelectedListener(this);
    }

    public void cancelDialog() {
        // Cancels only when showing, so calling this on a closed dialog does nothing.
        if (isShowing()) {
            cancel();
        }
    }

    /**
     * doorBellBean must not be null: its size builds the dots and the adapter reads the same list
     * for its count and items.
     */
    public void showDialog(ArrayList<BindSmartBean> doorBellBean) {
        show();
        this.doorBellLists = doorBellBean;
        bindSmartAdapter = new BindSmartAdapter(mContext);
        dbs_gallery.setVerticalFadingEdgeEnabled(false);
        dbs_gallery.setHorizontalFadingEdgeEnabled(false);
        dbs_gallery.setAdapter(bindSmartAdapter);
        // Old dots are cleared first so calling showDialog again does not stack a second row of
        // indicators.
        idbs_index_container.removeAllViews();
        for (int i = 0; i < doorBellBean.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setPadding(8, 8, 8, 8);
            imageView.setImageResource(R.drawable.shelf_circle_selector);
            // Only the first dot starts selected, matching the gallery's start at position 0.
            imageView.setSelected(i == 0);
            idbs_index_container.addView(imageView);
        }
    }

    public void showDialog(ArrayList<BindSmartBean> doorBellBean, int selectedPosition) {
        showDialog(doorBellBean);
    }

    public void showDialog(ArrayList<BindSmartBean> doorBellBean, String type) {
        // Set before showDialog so that pages built afterwards use this type's rules.
        this.type = type;
        showDialog(doorBellBean);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Selects just the dot at the gallery position; with four dots and position 2, only index
        // 2 ends up selected.
        int childCount = idbs_index_container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            idbs_index_container.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void setBindSmartCallback(BindSmartCallBack bindSmartCallBack) {
        this.bindSmartCallBack = bindSmartCallBack;
    }

    /**
     * Reads the dialog's doorBellLists field directly, so its count and items follow whichever
     * list showDialog stored last.
     */
    class BindSmartAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        public BindSmartAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return doorBellLists.size();
        }

        @Override
        public BindSmartBean getItem(int position) {
            return doorBellLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            final ViewHolder viewHolder;
            // Inflates and stores a ViewHolder only for a new view; a recycled convertView reuses
            // its tagged holder.
            if (convertView == null) {
                if (isIpcDevice){
                    view = inflater.inflate(R.layout.item_bind_smart_ipc_only, null);
                }else {
                    view = inflater.inflate(R.layout.item_bind_smart, null);
                }
                viewHolder = new ViewHolder();
                viewHolder.ibs_device_ssid = (TextView) view.findViewById(com.pay.library.R.id.ibs_device_ssid);
                viewHolder.ibs_name = (DelEditText) view.findViewById(com.pay.library.R.id.ibs_name);
                viewHolder.ibs_pwd = (TextView) view.findViewById(com.pay.library.R.id.ibs_pwd);
                viewHolder.ibs_bind_btn = (Button) view.findViewById(com.pay.library.R.id.ibs_bind_btn);
                viewHolder.ibs_exit = (ImageView) view.findViewById(com.pay.library.R.id.ibs_exit);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            final BindSmartBean bindSmartBean = doorBellLists.get(position);
            ViewHolder finalViewHolder = viewHolder;
            String ibs_name = "";
            // Tries suffixes 1 to 14 to find the first default name not already in use; a suffix
            // is skipped when checkSameName returns true for that name.
            for (int i=1;i<15;i++){
                if (type.equals("D1") || type.equals("D2")) {
                    // For D1 or D2, if the doorbell names with suffixes 1 and 2 are taken, suffix
                    // 3 is used; if all fourteen are taken the name stays empty.
                    if (new OneDev().checkSameName(mContext, mContext.getString(com.common.R.string.sensor_Doorbell)+i))continue;
                    ibs_name = mContext.getString(com.common.R.string.sensor_Doorbell) + i;
                    break;
                }else {
                    if (type.equals("DB1")) {
                        // With the static 4G flag set, the first free battery camera suffix wins;
                        // each taken one resets the name to suffix 1, which is what remains if
                        // none from 1 to 14 is free.
                        if (AddVideoDoorSearchView.is4GDevice) {//4g电池可视门铃取第一个未用的电池相机昵称，否则为 1
                            if (!new OneDev().checkSameName(mContext, mContext.getString(com.common.R.string.battery_camera)+i)) {
                                LogTools.print("is 4 g 4===" + is4G);
                                ibs_name = mContext.getString(com.common.R.string.battery_camera)+i;
                                break;
                            }
                            ibs_name = mContext.getString(com.common.R.string.battery_camera) + "1";
                        }else {
                            // The free suffix is checked against the name that will be built from
                            // it: door_video_genius_type3 when isV3, otherwise the doorbell name.
                            if (new OneDev().checkSameName(mContext, mContext.getString(isV3 ? com.common.R.string.door_video_genius_type3 : com.common.R.string.sensor_Doorbell)+i))continue;
                            if (isV3) {
                                LogTools.print("is 4 g 5===" + is4G);
                                ibs_name = mContext.getString(com.common.R.string.door_video_genius_type3)+i;
                                break;
                            } else {
                                ibs_name = mContext.getString(com.common.R.string.sensor_Doorbell) + i;
                                break;
                            }
                        }
                    }
                }
            }

            String finalIbs_name = ibs_name;
            // Fills the SSID of this page's bean into the search_takepic_bind format string.
            viewHolder.ibs_device_ssid.setText(mContext.getResources().getString(com.common.R.string.search_takepic_bind, bindSmartBean.getSSID()));
            viewHolder.ibs_name.setText(finalIbs_name);
            view.findViewById(com.pay.library.R.id.ibs_pwd_linear).setVisibility(View.VISIBLE);
            String defaultPwd = "";
            // Sets the picture and default password per type: D1 and D2 use 12345678, DB1 uses
            // 888888, IPC hides the password row, and any other type also hides it but keeps
            // 12345678.
            if (type.equals("D1")) {//默认显示的门铃密码 12345678
                ((ImageView) view.findViewById(com.pay.library.R.id.ibs_iv)).setImageResource(R.drawable.bind_picdoor_type1);
                defaultPwd = "12345678";
            } else if (type.equals("D2")) {
                ((ImageView) view.findViewById(com.pay.library.R.id.ibs_iv)).setImageResource(R.drawable.bind_picdoor_type2);
                defaultPwd = "12345678";
            } else if (type.equals("DB1")) {//默认显示的门铃密码 888888
                if (isV3) {
                    ((ImageView) view.findViewById(com.pay.library.R.id.ibs_iv)).setImageResource(R.drawable.bind_v3_doorbell);
                } else {
                    ((ImageView) view.findViewById(com.pay.library.R.id.ibs_iv)).setImageResource(R.drawable.bind_videodoor_icon);

                }
                ((TextView) view.findViewById(com.pay.library.R.id.ibs_pwd)).setText("888888");
                defaultPwd = "888888";
                // An IPC-only dialog replaces the DB1 name chosen above with the dmcamera name and
                // the camera icon.
                if (isIpcDevice){
                    viewHolder.ibs_name.setText(mContext.getString(com.common.R.string.dmcamera));
                    ((ImageView) view.findViewById(com.pay.library.R.id.ibs_iv)).setImageResource(R.drawable.camera_search_bind_icon);
                }
            } else if (type.equals("IPC")) {
                // IPC pages hide the password row and dividers, show the name label and stretch
                // the name field to full width; defaultPwd stays empty here, so the password text
                // is cleared below.
                view.findViewById(com.pay.library.R.id.ibs_pwd_linear).setVisibility(View.INVISIBLE);
                view.findViewById(com.pay.library.R.id.ibs_name_tv).setVisibility(View.VISIBLE);
                view.findViewById(com.pay.library.R.id.divi_line1).setVisibility(View.INVISIBLE);
                view.findViewById(com.pay.library.R.id.divi_line2).setVisibility(View.INVISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.ibs_name.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (isIpcDevice){
                    viewHolder.ibs_name.setText(mContext.getString(com.common.R.string.dmcamera));
                    ((ImageView) view.findViewById(com.pay.library.R.id.ibs_iv)).setImageResource(R.drawable.camera_search_bind_icon);
                }else {
                    // SSIDs starting with "MC-" or "@MC-" get the battery camera name and icon;
                    // all others get the dmcamera name.
                    if (bindSmartBean.getSSID().startsWith("MC-") || bindSmartBean.getSSID().startsWith("@MC-")) {//此处名称 正式为电池相机
                        viewHolder.ibs_name.setText(mContext.getString(com.common.R.string.battery_camera));
                        ((ImageView) view.findViewById(com.pay.library.R.id.ibs_iv)).setImageResource(R.drawable.camera_search_bind_icon_mc);
                    } else {
                        viewHolder.ibs_name.setText(mContext.getString(com.common.R.string.dmcamera));
                        ((ImageView) view.findViewById(com.pay.library.R.id.ibs_iv)).setImageResource(R.drawable.camera_search_bind_icon);
                    }
                }
                viewHolder.ibs_name.setLayoutParams(layoutParams);
                viewHolder.ibs_name.setGravity(Gravity.CENTER);
                viewHolder.ibs_name.setGravity(Gravity.CENTER);
            } else {//默认显示的IPC密码 12345678
                ((ImageView) view.findViewById(com.pay.library.R.id.ibs_iv)).setImageResource(R.drawable.camera_search_bind_icon);
                view.findViewById(com.pay.library.R.id.ibs_pwd_linear).setVisibility(View.INVISIBLE);
                view.findViewById(com.pay.library.R.id.ibs_name_tv).setVisibility(View.VISIBLE);
               view.findViewById(com.pay.library.R.id.divi_line1).setVisibility(View.INVISIBLE);
               view.findViewById(com.pay.library.R.id.divi_line2).setVisibility(View.INVISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.ibs_name.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                viewHolder.ibs_name.setLayoutParams(layoutParams);
               viewHolder.ibs_name.setText(mContext.getString(com.common.R.string.dmcamera));
               viewHolder.ibs_name.setGravity(Gravity.CENTER);
               viewHolder.ibs_name.setGravity(Gravity.CENTER);
                defaultPwd = "12345678";
            }
            // Runs for every type, so this value replaces any password text set earlier in the
            // branches.
            viewHolder.ibs_pwd.setText(defaultPwd);
            // Puts the cursor after the default name so the user types at its end.
            viewHolder.ibs_name.setSelection(viewHolder.ibs_name.getText().length());
            // Each edit saves the current name for this position into hashMap.
            viewHolder.ibs_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    hashMap.put(position, s.toString());
                }
            });
            // A saved name for this position overrides the default one, so edits survive page
            // changes; setText also fires the watcher, which stores the same text again.
            if (hashMap.get(position) != null) {
                viewHolder.ibs_name.setText(hashMap.get(position));
            }
            viewHolder.ibs_bind_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (bindSmartCallBack != null) {
                        // Reads the password and name at tap time, so edits made after getView are
                        // sent; true marks a bind request.
                        bindSmartCallBack.bindSmart(bindSmartBean.getSSID(), finalViewHolder.ibs_pwd.getText().toString(), finalViewHolder.ibs_name.getText().toString(), intent, true);
                    }
                }
            });
            viewHolder.ibs_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (bindSmartCallBack != null) {
                        // Sends the same values as the bind button but with false, telling the
                        // callback the user chose to exit.
                        bindSmartCallBack.bindSmart(bindSmartBean.getSSID(), finalViewHolder.ibs_pwd.getText().toString(), finalViewHolder.ibs_name.getText().toString(), intent, false);
                    }
                }
            });
            return view;
        }

    }

    /**
     * Caches the child views of an item so a recycled view needs no new lookups.
     */
    private class ViewHolder {
        TextView ibs_device_ssid;
        DelEditText ibs_name;
        TextView ibs_pwd;
        Button ibs_bind_btn;
        ImageView ibs_exit;
    }

    public void isV3() {
        // Nothing in this class sets the flag back to false; it affects pages built after this
        // call.
        this.isV3 = true;
    }

    public void is4G() {
        // Read only by log lines here; the 4G name choice in getView uses
        // AddVideoDoorSearchView.is4GDevice instead.
        this.is4G = true;
        LogTools.print("is 4 g 3===" + is4G);
    }

    @Override
    public void onBackPressed() {
        // The dialog is dismissed first, then action1, if set, gets an empty string.
        super.onBackPressed();
        if (action1 != null) {
            action1.onFinish("");
        }
    }

    public void setAction1(RxOnFinishListenner<String> listenner) {
        // Receives the notice sent when the user leaves the dialog with the back key.
        this.action1 = listenner;
    }
}
