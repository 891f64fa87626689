/*
 * Binds a list of FieldValue entries into rows of a name and a country-plus-address line. Each
 * row's open button goes to one callback that is shared by every instance. A screen registers
 * through setOpenInterface, and a click hands it the row's position.
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import object.p2pipcam.bean.FieldValue;
import vstc.eye4zx.client.R;

/**
 * The alarm centres that a camera can be opened to: name, country and address of each, with a
 * button that hands the row's index to the screen that listens.
 */
public class FiledAdapter extends BaseAdapter {

    public interface OpenInterface {
        void openCallback(int index);
    }

    /**
     * Static, so one listener serves every FiledAdapter and stays set until it is replaced. A
     * click while none is set does nothing.
     */
    private static OpenInterface mOpenInterface;

    public static void setOpenInterface(OpenInterface openInterface) {
        mOpenInterface = openInterface;
    }

    private Context context;
    private ArrayList<FieldValue> list;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it appear after
     * notifyDataSetChanged.
     */
    public FiledAdapter(Context context, ArrayList<FieldValue> list, String name, String did, String pwd) {
        this.context = context;
        this.list = list;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ipc_field_item, parent, false);
        }
        FieldValue field = list.get(position);
        ((TextView) convertView.findViewById(R.id.ipc_field_name)).setText(field.getname());
        ((TextView) convertView.findViewById(R.id.ipc_field_address)).setText(field.getcountry() + " " + field.getaddress());
        // A new listener is set on every bind, so a recycled row reports its current position, not
        // the one it was first built for.
        convertView.findViewById(R.id.ipc_field_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOpenInterface != null) {
                    mOpenInterface.openCallback(position);
                }
            }
        });
        return convertView;
    }
}
