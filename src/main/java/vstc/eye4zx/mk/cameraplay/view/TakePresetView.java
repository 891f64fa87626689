/*
 * Preset panel that shows the snapshots passed to show() or update() and reports taps to
 * TakePresetViewCallBack. Each list entry is a map whose "filePath" and "index" values give a
 * snapshot file and its preset number. initView picks the layout from the entry count: one entry
 * shows a single large image with no grid and no cruise button, otherwise a grid whose column
 * count and cell width follow from the count and the width passed in. The edit toggle switches
 * taps from moving to a preset to deleting it.
 */
package vstc.eye4zx.mk.cameraplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vstc.device.smart.utils.ScreenUtil;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utilss.MyGridView;

public class TakePresetView extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener{

	private MyGridView prete_list;
	
	private Context ctxt;
	
	private PreserAdapter mOtherCameraAdapter;
	
	private View showView;
	
	private TakePresetViewCallBack mCallBack;
	
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	
	
	private TextView tv_edit;
	private FrameLayout fl_first;
	private ImageView img_first,delete_first;
	
	/**
	 * Preset index of the lone entry in single-image mode, -1 in grid mode; onClick uses it to
	 * tell the two modes apart.
	 */
	private int firstPreset=-1;
	/**
	 * Width passed to show() or update(), split among the grid columns.
	 */
	private int itemWidth;
	
	
	
	private Button bt_preset_cruise;
	
	
	
	public TakePresetView(Context context) {
		super(context);
	}
	public TakePresetView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public TakePresetView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	View initView(Context ctxt){
		this.ctxt = ctxt;
		
		View v = LayoutInflater.from(ctxt).inflate(R.layout.cameraplay_preset_view,null);
		
		tv_edit = (TextView) v.findViewById(R.id.tv_edit);
		tv_edit.setOnClickListener(this);
		
		bt_preset_cruise = (Button) v.findViewById(R.id.bt_preset_cruise);
		
		
		fl_first = (FrameLayout) v.findViewById(R.id.fl_first);
		img_first = (ImageView) v.findViewById(R.id.img_first);
		delete_first = (ImageView) v.findViewById(R.id.delete_first);
		img_first.setOnClickListener(this);
		prete_list = (MyGridView) v.findViewById(R.id.prete_list);
		v.findViewById(com.pay.library.R.id.cancel_btn).setOnClickListener(this);
		prete_list.setOnItemClickListener(this);
		tv_edit.setOnClickListener(this);
		bt_preset_cruise.setOnClickListener(this);
		// Each rebuild starts outside edit mode.
		isEdit=false;
		if(data.size()==1){
			fl_first.setVisibility(View.VISIBLE);
			prete_list.setVisibility(View.GONE);
			bt_preset_cruise.setVisibility(View.GONE);
			// Values are cast directly, so "filePath" must hold a String and "index" an Integer.
			String path=(String) data.get(0).get("filePath");
			firstPreset=(Integer) data.get(0).get("index");
			try{
				ImageLoader.getInstance().displayImage("file://"+path, img_first);
			}catch (Exception e) {
					e.printStackTrace();
			}
			if(mOtherCameraAdapter!=null){
				mOtherCameraAdapter=null;
			}
			
		}
		else {
			firstPreset=-1;
			// 设置显示信息 重新添加
			int rowNum = 3;// 默认三列
			// Two columns for up to two entries or exactly four, three otherwise; 4 entries give a
			// 2x2 grid and 5 give rows of three.
			if (data.size() <= 2 || data.size() == 4) {
				rowNum = 2;// 两列
			} 
			fl_first.setVisibility(View.GONE);
			prete_list.setVisibility(View.VISIBLE);
			bt_preset_cruise.setVisibility(View.VISIBLE);
			// Cell width is itemWidth divided by the column count minus 10 dp; e.g. 900 px across
			// 3 columns with 10 dp = 30 px gives 270 px.
			mOtherCameraAdapter = new PreserAdapter(ctxt, data,
					itemWidth / rowNum - ScreenUtil.dipConvertPx(ctxt,10));
			prete_list.setAdapter(mOtherCameraAdapter);   
				
			prete_list.setNumColumns(rowNum);
			
			
		}
		
		return v;
	}
	
	boolean isEdit=false;
	public void setmTakePresetViewCallBack(TakePresetViewCallBack calllBack){
		this.mCallBack = calllBack;
	}
	public void clearView(){
		if(showView != null){
			this.removeView(showView);
		}
	}
	/**
	 * The entries are copied into data, so the panel keeps no reference to the caller's list
	 * object.
	 */
	public void show(List<Map<String, Object>> list,int width){
		
		itemWidth=width;
		
		if (data == null) {
			data = new ArrayList<Map<String, Object>>();
		}
		data.clear();
		data.addAll(list);
		
		showView = initView(getContext());
		addView(showView);
		
		setVisibility(View.VISIBLE);
	}
	
	

	/**
	 * Rebuilds in place: the current view is swapped for one inflated from the new list.
	 */
	public void update(List<Map<String, Object>> list,int width){
		itemWidth = width;if (data == null) {
			data = new ArrayList<Map<String, Object>>();
		}
		
		data.clear();
		data.addAll(list);
		this.removeView(showView);
		showView = initView(getContext());
		addView(showView);
		
		setVisibility(View.VISIBLE);
		
	}
	
	public void dismiss(){
		if(showView != null){
			this.removeView(showView);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Without a callback every tap is ignored, the cancel button included.
		if(mCallBack != null){
			switch (v.getId()) {
				case R.id.bt_preset_cruise:
					mCallBack.presetRresetCruise(true);
					break;
				case com.pay.library.R.id.cancel_btn:
					dismiss();
					setVisibility(View.GONE);
					mCallBack.cancelPreset();
				break;
				case R.id.img_first:
					// In edit mode a tap on the single image deletes that preset and closes the
					// panel; otherwise it moves to that preset.
					if(isEdit){
						if(mCallBack != null){
							mCallBack.presetDeletResetCruise(firstPreset);
						}
						dismiss();
						setVisibility(View.GONE);
						if(mCallBack != null){
							mCallBack.cancelPreset();
						}
					}
					else {
						if(mCallBack != null){
							mCallBack.presetSetResetCruise(firstPreset);
						}
					}
					break;
				case R.id.tv_edit:
					// Toggles edit mode, swaps the button label, and shows or hides the single
					// image's delete mark or passes the new mode to the grid adapter.
					if(isEdit){
						isEdit=false;
						tv_edit.setText(com.common.R.string.main_edit);
						if(firstPreset != -1){
							delete_first.setVisibility(View.GONE);
						}
						else {
							if(mOtherCameraAdapter != null){
								mOtherCameraAdapter.notifyDataSetChanged(isEdit);
							}
						}
						
					}
					else {
						isEdit=true;
						tv_edit.setText(com.common.R.string.sensor_add_done);
						if(firstPreset != -1){
							delete_first.setVisibility(View.VISIBLE);
						}
						else {
							if(mOtherCameraAdapter != null){
								mOtherCameraAdapter.notifyDataSetChanged(isEdit);
							}
						}
					}
					
					break;
				
			}
		
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Grid positions follow the order of data, and the preset number comes from that entry's
		// "index" value; errors such as a bad position or a missing index are only logged.
		if(isEdit){
			try {
				if(mCallBack != null){
					int preset = (Integer) data.get(position).get("index");
					
					mCallBack.presetDeletResetCruise(preset);
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			try {
				if(mCallBack != null){
					int preset = (Integer) data.get(position).get("index");
					
					mCallBack.presetSetResetCruise(preset);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
	}

	
}
