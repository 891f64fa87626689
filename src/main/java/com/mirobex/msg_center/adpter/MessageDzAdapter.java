/*
 * Shows one row per message in the list, each with a label and a check box whose state is read
 * from and written to MsgDzFilter under the pair kind() and key(info). Subclasses override kind,
 * key and label to filter by another field; the defaults use the alarm code newdz. AllChoose and
 * AllNotChoose set every row's entry, refresh the list and then call the callback with an empty
 * string.
 */
package com.mirobex.msg_center.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.itf.ActionCall;
import com.mirobex.msg_center.utils.MsgDzFilter;
import com.mirobex.msg_center.utils.MsgDzUtils;

import java.util.List;

import vstc.eye4zx.client.R;

/**
 * The filter page's alarm types (one message of each type), each with its box: ticking it shows
 * the type's messages, unticking leaves them out (MsgDzFilter). chooseAction is told whether all
 * are ticked after each change.
 */
public abstract class MessageDzAdapter extends BaseAdapter {
    protected final Context context;
    private final List<MsgInfo> list;

    public MessageDzAdapter(Context context, List<MsgInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Called after each box click with true only when every row's entry is chosen.
     */
    public abstract void chooseAction(boolean allchoose);

    /** The filter kind this list sets. */
    protected String kind() {
        return MsgDzFilter.DZ;
    }

    protected String key(MsgInfo info) {
        return info.getNewdz();
    }

    protected String label(MsgInfo info) {
        return MsgDzUtils.getDZ(context, info.getNewdz(), info.getType());
    }

    public void AllChoose(ActionCall<String> call) {
        setAll(true);
        call.call("");
    }

    public void AllNotChoose(ActionCall<String> call) {
        setAll(false);
        call.call("");
    }

    /**
     * Rows with equal keys write the same filter entry, so duplicate keys in the list share one
     * tick state.
     */
    private void setAll(boolean chosen) {
        for (MsgInfo info : list) {
            MsgDzFilter.setChosen(context, kind(), key(info), chosen);
        }
        notifyDataSetChanged();
    }

    /**
     * An empty list counts as all chosen.
     */
    private boolean allChosen() {
        for (MsgInfo info : list) {
            if (!MsgDzFilter.isChosen(context, kind(), key(info))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Views are recycled, so the label, the check state and the listener are set again for
            // every position.
            convertView = LayoutInflater.from(context).inflate(R.layout.msg_filtrate_item, parent, false);
        }
        final MsgInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.msg_filtrate_name)).setText(label(info));
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.msg_filtrate_check);
        check.setChecked(MsgDzFilter.isChosen(context, kind(), key(info)));
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when onClick runs, so isChecked gives the new state,
                // which is stored for the info this listener captured.
                MsgDzFilter.setChosen(context, kind(), key(info), check.isChecked());
                chooseAction(allChosen());
            }
        });
        return convertView;
    }
}
