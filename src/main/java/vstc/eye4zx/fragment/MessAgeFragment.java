package vstc.eye4zx.fragment;

import android.os.Bundle;
import android.view.View;

import com.mirobex.msg_center.utils.MsgUpdateCheck;
import com.mirobex.msg_center.view.fragment.MsgShowFragmentMsg;

import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

/**
 * The home screen's message tab: the message centre's list of the signed-in user, with the button
 * that opens the filter page. The home sends REDPOINT_RECIVER_ACTION when new messages are pointed
 * out.
 */
public class MessAgeFragment extends MsgShowFragmentMsg {
    public static final String REDPOINT_RECIVER_ACTION = "REDPOINT.RECIVER.ACTION";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        reSetInfo(getActivity(), MySharedPreferenceUtil.getString(getActivity(), "userid", ""), LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
        MsgUpdateCheck.chekc(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.msg_filtrate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goFiltrate();
            }
        });
    }
}
