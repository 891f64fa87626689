/*
 * Full-screen popup for an urgent phone number: with an empty number it offers to add one,
 * otherwise it shows the number with edit and call actions. showAtLocation(parent, gravity, x, y,
 * phone) stores the number, rebuilds the content view from it and shows the popup. Clicks are then
 * routed to UrgentPhoneDialogCallBack.
 */
package vstc.eye4zx.mk.widgts;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import vstc.eye4zx.client.R;

public class UrgentPhoneDialog extends PopupWindow implements View.OnClickListener {
    private TextView phoneTv;
    private String phone;

    public interface UrgentPhoneDialogCallBack {
        void addPhone();

        void callPhone(String phone);
    }

    private UrgentPhoneDialogCallBack mCallBack;

    private Context mContext;

    /**
     * Fills the whole parent, takes focus and ignores outside touches; the translucent black ARGB
     * background dims what lies behind it.
     */
    public UrgentPhoneDialog(Context context) {
        super(context);
        mContext = context;
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        update();
        setAnimationStyle(R.style.AnimationPreview);
    }

    /**
     * Reads the phone field, so it must run after phone is set. Only an exact empty string selects
     * the add layout; a null phone is not equal to "" and gets the call layout.
     */
    View initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.urgent_phone_dialog, null);
        phoneTv = (TextView) view.findViewById(R.id.phone_tv);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.phone_tv).setOnClickListener(this);
        view.findViewById(R.id.edit_phone).setOnClickListener(this);
        view.findViewById(R.id.call_phone).setOnClickListener(this);
        if ("".equals(phone)) {
            ((TextView) view.findViewById(R.id.phone_tv)).setText(phone);
            ((TextView) view.findViewById(R.id.title_tv)).setText(context.getString(com.common.R.string.add_urgent_phone_number));
            view.findViewById(R.id.edit_phone).setVisibility(View.GONE);
            view.findViewById(R.id.call_phone).setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(R.id.title_tv)).setText(context.getString(com.common.R.string.call_urgent_phone_number));
            view.findViewById(R.id.phone_tv).setBackground(null);
            phoneTv.setText(phone);
            view.findViewById(R.id.edit_phone).setVisibility(View.VISIBLE);
            view.findViewById(R.id.call_phone).setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            // Tapping the number only acts in the add layout; once a number is shown, tapping it
            // does nothing.
            case R.id.phone_tv:
                if ("".equals(phone)) {
                    if (mCallBack != null) {
                        mCallBack.addPhone();
                        dismiss();
                    }
                }
                break;
            case R.id.edit_phone:
                if (mCallBack != null) {
                    mCallBack.addPhone();
                    dismiss();
                }
                break;
            // Passes the number as currently displayed and, unlike the add paths, leaves the popup
            // open.
            case R.id.call_phone:
                if (mCallBack != null) {
                    mCallBack.callPhone(phoneTv.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * A new view is inflated on every show, so the layout always matches the phone passed here.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, String phone) {
        this.phone = phone;
        View view = initView(mContext);
        setContentView(view);
        showAtLocation(parent, gravity, x, y);
    }

    public void setUrgentPhoneDialogCallBack(UrgentPhoneDialogCallBack callBack) {
        mCallBack = callBack;
    }
}
