/*
 * Shows a full-screen dialog that lets the user name and bind devices one at a time, paging
 * through them in a MyGallery with a row of dot indicators beneath it. A showDialog call must come
 * first: it shows the dialog, creates the inner adapter over the data list and builds one dot per
 * device. updateDialog later swaps the list and rebuilds the dots. The adapter reads the outer
 * data field, the type string and the hashMap of edited names directly, so these three fields are
 * the state shared between the dialog and each page. Bind and close taps on a page go to the
 * registered BindSmartNoApCallBack with true or false.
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

import vstc.eye4zx.able.BindSmartNoApCallBack;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utilss.DelEditText;

/**
 * Listens to its own gallery for page changes so the matching dot can be highlighted.
 */
public class BindSmartNoApDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private static final String TAG = "BindSmartDialog";
    private MyGallery dbs_gallery;
    private LinearLayout idbs_index_container;
    private Context mContext;
    private BindSmartNoApAdapter bindSmartAdapter;
    private ArrayList<OneDev> data = new ArrayList<>();
    /**
     * Layout variant string that getView compares against "D1", "D2" and "DB1". It stays null with
     * the one-argument constructor unless showDialog(data, type) sets it.
     */
    private String type;
    /**
     * Names the user has typed, keyed by adapter position, so a page that the gallery rebuilds or
     * recycles shows the edited text instead of the generated default.
     */
    private HashMap<Integer, String> hashMap = new HashMap<>();
    /**
     * Receives each page's bind (true) or close (false) action; while it is null those taps do
     * nothing.
     */
    private BindSmartNoApCallBack bindSmartCallBack;

    /**
     * The content view must be set before initViews, since findViewById only finds views in the
     * inflated layout. The full-screen flag and the disabled outside-touch cancel keep the dialog
     * covering the screen until code or a page's buttons close it.
     */
    public BindSmartNoApDialog(Context context, String type) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_bind_smart);
        this.type = type;
        this.mContext = context;
        setCanceledOnTouchOutside(false);
        initViews();
        initValues();
        initListener();
    }

    /**
     * Same setup as the two-argument constructor, but type is left null, so getView falls through
     * to the per-device-type branches.
     */
    public BindSmartNoApDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_bind_smart);
        this.mContext = context;
        setCanceledOnTouchOutside(false);
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        idbs_index_container = (LinearLayout) this.findViewById(com.pay.library.R.id.idbs_index_container);
        dbs_gallery = (MyGallery) this.findViewById(com.pay.library.R.id.dbs_gallery);
    }

    private void initValues() {
    }

    /**
     * Registers the dialog so that selecting a gallery page moves the highlighted dot.
     */
    private void initListener() {
        dbs_gallery.setOnItemSelectedListener(this);
    }

    /**
     * Cancels only while the dialog is showing, so a call on a hidden dialog does nothing.
     */
    public void cancelDialog() {
        if (this.isShowing()) {
            this.cancel();
        }
    }

    public void showDialog(ArrayList<OneDev> data, int position) {
        showDialog(data);

    }

    /**
     * Assigns type only after showDialog(data) returns; getView reads the field each time it
     * builds a page.
     */
    public void showDialog(ArrayList<OneDev> data, String type) {
        showDialog(data);
        this.type = type;

    }

    /**
     * Must follow a showDialog call, because that call creates bindSmartAdapter. Replacing the
     * field is enough for the adapter, since it reads data directly. The dots are then rebuilt to
     * match the new list size.
     */
    public void updateDialog(ArrayList<OneDev> data) {
        this.data = data;
        bindSmartAdapter.notifyDataSetChanged();
        idbs_index_container.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            ImageView iv = new ImageView(mContext);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            iv.setLayoutParams(params);
            iv.setPadding(8, 8, 8, 8);
            iv.setImageResource(R.drawable.shelf_circle_selector);
            // The dot for the gallery's current position starts selected;
            // onItemSelected moves it afterwards.
            iv.setSelected(i == dbs_gallery.getSelectedItemPosition() ? true : false);
            idbs_index_container.addView(iv);
        }
    }

    /**
     * Shows the dialog first, then stores the list and builds a new adapter over it; setting the
     * adapter makes the gallery request pages through getView. One dot is added per device and the
     * first is marked selected. An empty list gives no pages and no dots.
     */
    public void showDialog(ArrayList<OneDev> data) {
        super.show();
        this.data = data;
        this.bindSmartAdapter = new BindSmartNoApAdapter(mContext);
        dbs_gallery.setVerticalFadingEdgeEnabled(false);//取消竖直渐变边框
        dbs_gallery.setHorizontalFadingEdgeEnabled(false);//取消水平渐变边框
        dbs_gallery.setAdapter(bindSmartAdapter);
        idbs_index_container.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            ImageView iv = new ImageView(mContext);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            iv.setLayoutParams(params);
            iv.setPadding(8, 8, 8, 8);
            iv.setImageResource(R.drawable.shelf_circle_selector);
            iv.setSelected(i == 0 ? true : false);
            idbs_index_container.addView(iv);
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int count = idbs_index_container.getChildCount();
        for (int i = 0; i < count; i++) {
            idbs_index_container.getChildAt(i).setSelected(i == position ? true : false);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void setBindSmartCallback(BindSmartNoApCallBack bindSmartCallback) {
        this.bindSmartCallBack = bindSmartCallback;
    }

    /**
     * Serves the outer data list as gallery pages. Count, items and ids all follow list positions,
     * so getItemId(2) returns 2.
     */
    class BindSmartNoApAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public BindSmartNoApAdapter(Context mContext) {
            this.inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public OneDev getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View view;
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_bind_smart,null);
                holder = new ViewHolder();
                holder.ibs_device_ssid = (TextView) view.findViewById(com.pay.library.R.id.ibs_device_ssid);
                holder.ibs_name = (DelEditText) view.findViewById(com.pay.library.R.id.ibs_name);
                holder.ibs_bind_btn = (Button) view.findViewById(com.pay.library.R.id.ibs_bind_btn);
                holder.ibs_exit = (ImageView) view.findViewById(com.pay.library.R.id.ibs_exit);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            final OneDev oneDev = data.get(position);
            String name = "";
                // pick the first default name (base name + 1..14) not yet in use
                for (int i = 1; i < 15; i++) {
                    // Each branch tries base name plus i, for i from 1 to 14, and stops at the
                    // first name that checkSameName reports as unused; it also sets the header
                    // text from search_takepic_bind. For example, if base1 and base2 are taken,
                    // name becomes base3. Types 32 and -96 share the zigbee_light base, and types
                    // 16 and -112 share the smartlife_sit base. If all fourteen are taken or the
                    // type matches no branch, name stays empty.
                    if (oneDev.type == 67) {
                        if (!new OneDev().checkSameName(mContext,mContext.getString(com.common.R.string.sensor_Doorbell) + i)) {
                            name = mContext.getString(com.common.R.string.sensor_Doorbell) + i;
                            holder.ibs_device_ssid.setText(mContext.getResources().getString(com.common.R.string.search_takepic_bind,
                                    mContext.getResources().getString(com.common.R.string.sensor_Doorbell)));
                            break;
                        }
                    } else if (oneDev.type == 32) {
                        if (!new OneDev().checkSameName(mContext,mContext.getString(com.common.R.string.zigbee_light) + i)) {
                            name = mContext.getString(com.common.R.string.zigbee_light) + i;
                            holder.ibs_device_ssid.setText(mContext.getResources().getString(com.common.R.string.search_takepic_bind,
                                    mContext.getResources().getString(com.common.R.string.zigbee_light)));
                            break;
                        }
                    } else if (oneDev.type == 16) {
                        if (!new OneDev().checkSameName(mContext,mContext.getString(com.common.R.string.smartlife_sit) + i)) {
                            name = mContext.getString(com.common.R.string.smartlife_sit) + i;
                            holder.ibs_device_ssid.setText(mContext.getResources().getString(com.common.R.string.search_takepic_bind,
                                    mContext.getResources().getString(com.common.R.string.smartlife_sit)));
                            break;
                        }
                    } else if (oneDev.type == -96) {
                        if (!new OneDev().checkSameName(mContext,mContext.getString(com.common.R.string.zigbee_light) + i)) {
                            name = mContext.getString(com.common.R.string.zigbee_light) + i;
                            holder.ibs_device_ssid.setText(mContext.getResources().getString(com.common.R.string.search_takepic_bind,
                                    mContext.getResources().getString(com.common.R.string.zigbee_light)));
                            break;
                        }
                    } else if (oneDev.type == -112) {
                        if (!new OneDev().checkSameName(mContext,mContext.getString(com.common.R.string.smartlife_sit) + i)) {
                            name = mContext.getString(com.common.R.string.smartlife_sit) + i;
                            holder.ibs_device_ssid.setText(mContext.getResources().getString(com.common.R.string.search_takepic_bind,
                                    mContext.getResources().getString(com.common.R.string.smartlife_sit)));
                            break;
                        }
                    }
                }
            holder.ibs_name.setText(name);
            // The type string is checked before the device type, so "D1", "D2" and "DB1" choose
            // the picture whatever oneDev.type is. "DB1" also fills the password field with a
            // fixed value.
            if ("D1".equals(type)) {
                ImageView iv = (ImageView) view.findViewById(com.pay.library.R.id.ibs_iv);
                iv.setImageResource(R.drawable.bind_picdoor_type1);
            } else if ("D2".equals(type)) {
                ImageView iv = (ImageView) view.findViewById(com.pay.library.R.id.ibs_iv);
                iv.setImageResource(R.drawable.bind_picdoor_type2);
            } else if ("DB1".equals(type)) {
                ImageView iv = (ImageView) view.findViewById(com.pay.library.R.id.ibs_iv);
                iv.setImageResource(R.drawable.bind_videodoor_icon);
                TextView pwd = (TextView) view.findViewById(com.pay.library.R.id.ibs_pwd);
                pwd.setText("888888");
            } else if (oneDev.type == 32) {
                ImageView iv = (ImageView) view.findViewById(com.pay.library.R.id.ibs_iv);
                iv.setImageResource(R.drawable.add_new_light);
            } else if (oneDev.type == 16) {
                ImageView iv = (ImageView) view.findViewById(com.pay.library.R.id.ibs_iv);
                iv.setImageResource(R.drawable.add_new_plug);
            }else if(oneDev.type==-112){
                ImageView iv = (ImageView) view.findViewById(com.pay.library.R.id.ibs_iv);
                iv.setImageResource(R.drawable.add_new_plug);
            }else if(oneDev.type==-96){
                ImageView iv = (ImageView) view.findViewById(com.pay.library.R.id.ibs_iv);
                iv.setImageResource(R.drawable.add_new_light);
            } else {//摄像头以及其他摄像头产生的设备
                // For any other device, the password row, name label and divider lines are hidden.
                // The name field is widened to the full row, centred, and set to the dmcamera
                // string, which replaces the generated name.
                ImageView camera = (ImageView) view.findViewById(com.pay.library.R.id.ibs_iv);
                camera.setImageResource(R.drawable.camera_search_bind_icon);
                view.findViewById(com.pay.library.R.id.ibs_pwd_linear).setVisibility(View.INVISIBLE);
                view.findViewById(com.pay.library.R.id.ibs_name_tv).setVisibility(View.GONE);
                view.findViewById(com.pay.library.R.id.divi_line1).setVisibility(View.INVISIBLE);
                view.findViewById(com.pay.library.R.id.divi_line2).setVisibility(View.INVISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ibs_name.getLayoutParams();
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                holder.ibs_name.setLayoutParams(params);
                holder.ibs_name.setText(mContext.getString(com.common.R.string.dmcamera));
                holder.ibs_name.setGravity(Gravity.CENTER);
                holder.ibs_name.setGravity(Gravity.CENTER);
            }
            // Puts the cursor after the last character of the current text.
            holder.ibs_name.setSelection(holder.ibs_name.getText().length());
            holder.ibs_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit stores the whole text for this page's position, which the check
                    // below and later getView calls read back.
                    hashMap.put(position, s.toString());
                }
            });
            // A saved edit takes precedence over the generated or dmcamera name.
            if (hashMap.get(position) != null) {
                holder.ibs_name.setText(hashMap.get(position));
            }
            // devname is copied at bind time and again when the bind button is tapped, so later
            // typing reaches oneDev as well.
            oneDev.devname = holder.ibs_name.getText().toString();
            holder.ibs_bind_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    oneDev.devname = holder.ibs_name.getText().toString();
                    if (bindSmartCallBack != null) {
                        // Passes the device, with its latest name, and true to request binding.
                        bindSmartCallBack.bindSmart(oneDev,true);
                    }
                }
            });
            holder.ibs_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (bindSmartCallBack != null) {
                        // The close button sends the same device with false; it does not dismiss
                        // the dialog itself.
                        bindSmartCallBack.bindSmart(oneDev,false);
                    }
                }
            });

            return view;
        }

    }

    /**
     * Caches the four widgets looked up on inflation so a recycled page skips those findViewById
     * calls. The picture and password views are still looked up on every getView call.
     */
    private class ViewHolder {
        ImageView ibs_exit;
        TextView ibs_device_ssid;
        DelEditText ibs_name;
        Button ibs_bind_btn;
    }

}
