/*
 * Lists the devices passed in the "weak" intent extra through WeakPasswordAdapter. Tapping a row
 * whose status string is "2" opens CDeviceWeakPwdSettingActivity for that device. Rows with any
 * other status do nothing. Both back controls return RESULT_OK and close the screen.
 */
package vstc.eye4zx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import object.p2pipcam.adapter.WeakPasswordAdapter;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.bean.WeakPassWordBean;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.StatusUtils;

public class CDeviceWeakPwdActivity extends GlobalActivity
        implements View.OnClickListener {

    private ListView LvWeak;
    private ArrayList<WeakPassWordBean> items;
    private WeakPasswordAdapter adapter;
    private Context context;
    private ImageView ivBack;
    private RelativeLayout rlBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_weakpwd_setting);
        context = this;
        BaseApplication.getInstance().addActivity(this);
        StatusUtils.getIns().setColor(this, StatusUtils.Theme.White);
        // Items must be loaded before findView(), because the adapter and the click listener are
        // built from them.
        getData();
        findView();
    }

    private void getData() {
        items = getIntent().getParcelableArrayListExtra("weak");
    }

    /**
     * 寻找Id
     */
    private void findView() {
        rlBack = (RelativeLayout) findViewById(R.id.rlback);
        ivBack = (ImageView) findViewById(R.id.ivback);

        LvWeak = (ListView) findViewById(R.id.lv_weak_pwd);
        // The adapter is given one fifth of the screen width, for example 216 px on a 1080 px wide
        // display.
        adapter = new WeakPasswordAdapter(this, items, getWindowManager().getDefaultDisplay().getWidth() / 5);
        LvWeak.setAdapter(adapter);
        ivBack.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        LvWeak.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only status "2" opens the settings screen, so the pppp_status extra that is
                // parsed from it is always 2.
                if (items.get(position).getStatu().equals("2")) {
                    Intent intent = new Intent(context, CDeviceWeakPwdSettingActivity.class);
                    intent.putExtra("camera_pwd", items.get(position).getPwd());
                    intent.putExtra("cameraid", items.get(position).getDid());
                    intent.putExtra("camera_name", items.get(position).getName());
                    intent.putExtra("pppp_status", Integer.parseInt(items.get(position).getStatu()));
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivback:
            case R.id.rlback:
                // An empty intent with RESULT_OK tells the caller this screen was left through
                // back, whichever of the two controls was pressed.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            default:
                break;
        }
    }

}
