/*
 * Full-screen popup for pan/tilt presets, built from a fixed five-slot grid of preset snapshots
 * plus buttons for vertical and horizontal cruise, cruise reset, privacy, edit/delete and cancel.
 * Every action goes to a TakePanViewCallBack, and preset numbers are passed 1-based (cell position
 * + 1). The five-argument showAtLocation stores its flags and then rebuilds the whole content
 * view, because initView reads choiceStatus and isPrivacy only while inflating. showDelete is
 * flipped by a long press or the edit button and reset on dismiss, while isEditAble is recomputed
 * each time the cells are rendered.
 */
package vstc.eye4zx.mk.cameraplay.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import vstc.eye4zx.client.R;

public class TakePanDialog extends PopupWindow implements View.OnClickListener {
    private Context ctxt;
    private TakePanViewCallBack mCallBack;
    private View editBtn;
    private GridView preserView;
    private FinePresetAdapter mFinePresetAdapter;

    /**
     * Local toggle state for each cruise direction. Each click flips it and sends the new value,
     * and nothing resets it when the popup closes or is rebuilt.
     */
    private boolean isVerticalCruise = false;
    private boolean isHorizontalCruise = false;
    private boolean isPrivacy         = false;
    private boolean isSHowPrivacy         = false;
    /**
     * Set to true by any cell that finds a snapshot; the last cell reads it to decide whether the
     * edit button is shown.
     */
    private boolean isEditAble         = false;//是否存在图片
    private boolean showDelete = false;
    /**
     * Zero-based index of the cell that gets the watch icon when privacy is enabled.
     */
    private int privatePosition = 0;
    /**
     * A value of 2 hides the vertical-cruise button and 1 hides the horizontal one; any other
     * value shows both.
     */
    private int choiceStatus = 0;
    
    public TakePanDialog(Context context) {
        super();
        // At construction choiceStatus is 0 and isPrivacy is false, so the privacy button stays
        // hidden until showAtLocation rebuilds the view.
        setContentView(initView(context));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        update();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing delete mode here makes the next opening start in normal select mode.
                showDelete = false;
            }
        });

        setAnimationStyle(R.style.AnimationPreview);
    }

    public TakePanDialog(Context context,TakePanViewCallBack mTakePanDialogCallBack) {
        this(context);
        // The callback is assigned after the view is built, which works because the listeners read
        // mCallBack only when clicked.
        this.mCallBack = mTakePanDialogCallBack;
    }

    /**
     * Stores the context that showAtLocation and getindex later reuse. Each call creates a new
     * grid and a new adapter and replaces the field references.
     */
    View initView(Context context) {
        this.ctxt = context;
        View mView = LayoutInflater.from(context).inflate(R.layout.cameraplay_pan_presetview_land, null);

        preserView = (GridView)mView.findViewById(R.id.preset_view);
        this.mFinePresetAdapter = new FinePresetAdapter(context);
        preserView.setAdapter(mFinePresetAdapter);
        preserView.setNumColumns(5);
        preserView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no callback a click does nothing. Delete mode picks between the delete call
                // and the set call, e.g. the first cell sends preset 1.
                if (mCallBack != null) {
                    if (showDelete) {
                        mCallBack.panDeletResetCruise(position+1);
                    } else {
                        mCallBack.panSetResetCruise(position+1);
                    }
                }
            }
        });
        preserView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press toggles delete mode and refreshes the cells. Returning true
                // consumes the event, so no normal click follows.
                showDelete = !showDelete;
                notifyDataSetChanged();
                return true;
            }
        });

        mView.findViewById(com.pay.library.R.id.cancel_btn).setOnClickListener(this);
        editBtn = mView.findViewById(R.id.edit_delete);
        // The layout may lack the edit button, so every use of editBtn checks for null.
        if (editBtn != null) {
            editBtn.setOnClickListener(this);
        }

        mView.findViewById(R.id.vertical_frame).setOnClickListener(this);
        if (choiceStatus == 2) {
            mView.findViewById(R.id.vertical_frame).setVisibility(View.GONE);
        }

        mView.findViewById(R.id.horizontal_frame).setOnClickListener(this);
        if(choiceStatus == 1) {
            mView.findViewById(R.id.horizontal_frame).setVisibility(View.GONE);
        }

        mView.findViewById(R.id.cruise_frame).setOnClickListener(this);

        mView.findViewById(R.id.privacy_frame).setOnClickListener(this);
        if (!isPrivacy) {
            mView.findViewById(R.id.privacy_frame).setVisibility(View.GONE);
        }
        return mView;
    }

    public void setmTakePanDialogCallBackCallBackCallBack(TakePanViewCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public void onClick(View v) {
        // Without a callback every click returns here, the cancel button included.
        if (mCallBack == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.cruise_frame:
                // The cruise button always sends true; it has no toggle state.
                mCallBack.panRresetCruise(true);
                break;
            case R.id.vertical_frame:
                isVerticalCruise = !isVerticalCruise;
                mCallBack.panVerticalCruise(isVerticalCruise);
                break;
            case R.id.horizontal_frame:
                isHorizontalCruise = !isHorizontalCruise;
                mCallBack.panHorizontalCruise(isHorizontalCruise);
                break;
            case R.id.privacy_frame:
                isSHowPrivacy = !isSHowPrivacy;
                mCallBack.privacy(isSHowPrivacy);
                // While privacy is shown the preset grid is hidden, and it reappears when privacy
                // is toggled off.
                preserView.setVisibility(isSHowPrivacy?View.GONE:View.VISIBLE);
                break;
            case com.pay.library.R.id.cancel_btn:
                dismiss();
                break;
            case R.id.edit_delete:
                showDelete = !showDelete;
                // Rebinding the cells shows or hides the delete badges according to the new
                // showDelete.
                mFinePresetAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * The flags must be stored before initView runs, because inflation reads choiceStatus and
     * isPrivacy. The rebuilt view then replaces the content, and the popup is shown at the bottom
     * of the anchor's window with no offset.
     */
    public void showAtLocation(boolean isPrivacy,View anchor,int privatePosition,boolean isSHowPrivacy,int choiceStatus)
    {
        this.privatePosition = privatePosition;
        this.isPrivacy = isPrivacy;
        this.isSHowPrivacy = isSHowPrivacy;
        this.choiceStatus = choiceStatus;
        setContentView(initView(ctxt));
        update();
        preserView.setVisibility(isSHowPrivacy?View.GONE:View.VISIBLE);
        showAtLocation(anchor,Gravity.BOTTOM,0,0);
    }
    public void notifyDataSetChanged(){
        if (mFinePresetAdapter != null) {
            mFinePresetAdapter.notifyDataSetChanged();
        }
        // isEditAble is cleared now, while the cell rendering that the refresh above triggers runs
        // later on the layout pass. That pass sets it again if any preset has a snapshot.
        isEditAble = false;
    }
    public void notifyDataSetChanged(int privatePosition){
        this.privatePosition = privatePosition;
        notifyDataSetChanged();
    }

    public class FinePresetAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;

        public FinePresetAdapter(Context context) {
            this.mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The grid always has exactly five preset slots.
            return 5;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            String filePath = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.cameraplay_pan_iten_land, parent, false);
                TextView textView = (TextView)convertView.findViewById(R.id.index_tv);
                // The slot label is set only when a cell is inflated, so a reused cell keeps the
                // label it was first given.
                textView.setText(getindex(position));
                viewHolder.mImg = (ImageView)convertView
                        .findViewById(R.id.id_index_gallery_item_image);
                viewHolder.ic_delete = (ImageView)convertView.findViewById(R.id.ic_delete);
                viewHolder.ic_watch = (ImageView)convertView.findViewById(R.id.ic_watch);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            // The watch icon is reset first so a reused cell does not keep it from an earlier
            // bind.
            viewHolder.ic_watch.setVisibility(View.GONE);
            if (mCallBack != null) {
                // Asks the callback for the snapshot path of preset position + 1; null means no
                // snapshot exists for that slot.
                filePath = mCallBack.getPresetBitmapFilePath(position+1);
                if (filePath != null) {
                    isEditAble = true;//存在图片
                    if (isPrivacy && position == privatePosition) {
                        viewHolder.ic_watch.setVisibility(View.VISIBLE);
                    }
                }
                // The file is decoded on every bind of the cell.
                viewHolder.mImg.setImageBitmap(BitmapFactory.decodeFile(filePath));
            }
            // The last slot decides the edit button, relying on the earlier slots having already
            // set isEditAble. With no snapshot anywhere, delete mode is turned off and the button
            // is made INVISIBLE, which keeps its layout space.
            if (position == 4) {
                if (!isEditAble) {
                    showDelete = false;
                    if (editBtn != null) {
                        editBtn.setVisibility(View.INVISIBLE);
                    }
                }else {
                    if (editBtn != null) {
                        editBtn.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Delete badges appear only on slots that have a snapshot, and only while delete mode
            // is on.
            if (showDelete && filePath != null) {
                viewHolder.ic_delete.setVisibility(View.VISIBLE);
            }else {
                viewHolder.ic_delete.setVisibility(View.GONE);
            }
            return convertView;
        }
        private class ViewHolder {
            ImageView mImg;
            ImageView ic_delete;
            ImageView ic_watch;
        }
    }
    /**
     * Maps positions 0 to 4 to their slot label strings; any other index yields an empty string.
     */
    private String getindex(int index){
        String string = "";
        switch (index) {
            case 0:
                string = ctxt.getResources().getString(com.common.R.string.get1);
                break;
            case 1:
                string = ctxt.getResources().getString(com.common.R.string.get2);
                break;
            case 2:
                string = ctxt.getResources().getString(com.common.R.string.get3);
                break;
            case 3:
                string = ctxt.getResources().getString(com.common.R.string.get4);
                break;
            case 4:
                string = ctxt.getResources().getString(com.common.R.string.get5);
                break;
            default:
                break;
        }
        return string;
    }
}
