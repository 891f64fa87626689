/*
 * Shows the NVS units bound to the current account as a list. onCreateView resolves a user name
 * from stored login data, then asks DownUtil to fetch the bind URL for that name. DownUtil answers
 * through OnData, which parses the reply into nvss and only then installs a ListViewAdapter, whose
 * rows all read nvss.userBean. Tapping the add button opens PromptActivity, and tapping a row
 * opens NVSInfoActivity for that unit.
 */
package vstc.eye4zx.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.bean.NVSURLBean;
import com.example.smartlife.util.DownUtil;
import com.example.smartlife.util.Json;
import com.example.smartlife.util.NVSHttpUrl;

import elle.home.app.view.SizeAdjustingTextView;
import elle.home.database.OneDev;
import elle.home.dialog.PopupMenu;
import elle.home.partactivity.NVSInfoActivity;
import elle.home.utils.ViewHolder;

import vstc.eye4zx.data.LoginData;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.SystemValue;

import vstc.eye4zx.client.BridgeService;
import vstc.eye4zx.client.PromptActivity;
import vstc.eye4zx.client.R;

import vstc2.nativecaller.NativeCaller;

public class NVSFragment extends Fragment implements View.OnClickListener,
        DownUtil.onDataCallback {

    /**
     * Filled by setUserPwd; username selects which account's bindings are fetched.
     */
    private String username;
    private String password;

    private View parentView;
    private DownUtil mDownUtil;

    /**
     * Parsed reply from the latest download; null until OnData runs, which is why the adapter is
     * only built there.
     */
    private NVSURLBean nvss;

    private ListView mList;
    private PopupMenu menuWindow;
    private BridgeService mBridgeService;

    public NVSFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.nvs_fragment, container, false);

        View addNvsView = parentView.findViewById(R.id.dev_btn_add);
        mList = (ListView) parentView.findViewById(R.id.dev_List_view);
        addNvsView.setOnClickListener(this);
        setUserPwd();
        String path = NVSHttpUrl.getNVSBind(username);
        mDownUtil = new DownUtil(getActivity());
        // The request is asynchronous: the list has no adapter until OnData runs, and on failure
        // OnFail does nothing, so it stays empty.
        mDownUtil.DownString(path, this);
        return parentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dev_btn_add: {
                Intent intent = new Intent(getActivity(), PromptActivity.class);
                startActivity(intent);
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sends a list request built from the fixed arguments "10" and "1" to the device in
     * SystemValue.deviceId over the native channel; nothing in this class handles the answer.
     */
    public void setData() {
        String json = Json.getVidiconListJson("10", "1");
        NativeCaller.TransferMessage(SystemValue.deviceId, json, 1);
    }

    /**
     * Falls back in order: login name, then the stored QQ name (default "qq"), then the stored
     * Sina name (default "sina"), then "test". E.g. with no login name, no QQ name and a Sina name
     * "bob" the result is "bob"; with nothing stored it is "test". A login name that is literally
     * "qq" or "sina" also falls through the chain.
     */
    public void setUserPwd() {
        username = LoginData.getUserInfoPwdShare(getActivity(), "username");
        password = LoginData.getUserInfoPwdShare(getActivity(), "userpwd");
        if (username == null)
            username = MySharedPreferenceUtil.getString(getActivity(), "qq_name", "qq");
        if (username.equals("qq"))
            username = MySharedPreferenceUtil.getString(getActivity(), "sina_name", "sina");
        if (username.equals("sina"))
            username = "test";
    }

    @Override
    public void OnData(String data) {
        System.out.println(data);
        // Each download replaces nvss and builds a fresh adapter, so the list shows only the
        // latest reply.
        nvss = Json.parseCheckJson(data);
        ListViewAdapter adapter = new ListViewAdapter(getActivity());
        mList.setAdapter(adapter);
    }

    @Override
    public void OnFail() {

    }

    /**
     * Inner class so every call reads the fragment's current nvss; row count and contents follow
     * nvss.userBean.
     */
    public class ListViewAdapter extends BaseAdapter {
        Context context;
        private LayoutInflater inflater;

        public ListViewAdapter(Context context) {
            super();
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return nvss.userBean.size();
        }

        @Override
        public Object getItem(int position) {
            return nvss.userBean.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and all of its child views are set again below, so no data
            // from an earlier position remains.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.grid_dev_items, null);
            }

            RelativeLayout layout = ViewHolder.get(convertView, R.id.FrameLayout1);
            ImageView itemlogo = ViewHolder.get(convertView, R.id.itemlogo);
            final SizeAdjustingTextView itemtext = ViewHolder.get(convertView, R.id.itemtext);
            TextView uid = ViewHolder.get(convertView, R.id.itemtextmac);

            itemlogo.setImageResource(R.drawable.nvs_settingmanger);

            uid.setText(nvss.userBean.get(position).nvsid);
            // The label comes from the row position, not the unit: row 0 shows "NVS0", row 3 shows
            // "NVS3".
            itemtext.setText("NVS" + position);

            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), NVSInfoActivity.class);
                    OneDev curNvs = new OneDev();
                    // The extras pass the unit id as "name" and the row's displayed label as
                    // "UID".
                    intent.putExtra("name", nvss.userBean.get(position).nvsid);
                    intent.putExtra("UID", itemtext.getText().toString());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

}
