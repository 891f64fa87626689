/*
 * Lists the bound notification email addresses with their verification state. Tapping a row opens
 * a bottom menu offering removal and, for addresses whose type is "0", a new verification mail;
 * the choice goes to OnItemListener, which does the actual work. getIndex lets the owner locate a
 * row by address after a deletion.
 */
package vstc.eye4zx.activity.ai.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.entity.EmailInfo;
import com.common.view.dialog.ButtomMenuDialog;

import java.util.ArrayList;
import java.util.List;

import vstc.eye4zx.client.R;

public class BindMailListAdapter extends BaseQuickAdapter<EmailInfo, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {
    Context context;
    OnItemListener mOnItemListener;
    public BindMailListAdapter(Context dragFlow1Activity, @Nullable List<EmailInfo> data, OnItemListener listener) {
        super(R.layout.item_list_bind_mail_list, data);
        context = dragFlow1Activity;
        mOnItemListener = listener;
        this.setOnItemClickListener(this);
        this.setOnItemLongClickListener(this);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, EmailInfo item) {
        helper.setText(R.id.item_list_bind_mail_list_tv, item.email);
        // Type "0" shows as not verified and any other value as verified; type must be non-null.
        helper.setText(R.id.item_list_bind_mail_list_tv_verify, item.type.equals("0") ? context.getString(com.common.R.string.checked_not) : context.getString(com.common.R.string.checked));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<String> list=new ArrayList<>();
        list.add(mContext.getString(com.common.R.string.remove_this_email));
        if (getItem(position).type.equals("0")){
            list.add(mContext.getString(com.common.R.string.again_send_check));
        }
        new ButtomMenuDialog(mContext, list, new ButtomMenuDialog.OnMenuListener() {
            @Override
            public void onMenuClick(Dialog dialog, String item, int pos) {
                if (item.equals(mContext.getString(com.common.R.string.remove_this_email))) {
                    if (mOnItemListener != null) {
                        mOnItemListener.onDel(getItem(position));
                    }
                }else  if (item.equals(mContext.getString(com.common.R.string.again_send_check))) {
                    if (mOnItemListener != null) {
                        mOnItemListener.resend(getItem(position));
                    }
                }
                dialog.cancel();
            }
        }).show();
    }
    /**
     * Linear search for an exact address match, returning the first position or -1.
     */
    public int getIndex(String str){
        for (int i = 0; i < getData().size(); i++) {
            if (getItem(i).email.equals(str)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        return false;
    }

    /**
     * Implemented by the owning screen, which performs deletion and resending through its
     * presenter.
     */
    public interface OnItemListener {
        void onDel(EmailInfo item);
        void resend(EmailInfo item);
    }
}
