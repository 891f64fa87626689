/*
 * Lists Itembean entries as rows with a name and an image. The image switches to a spinning
 * running icon while the entry's proShow flag is 1. setData replaces the held entries and triggers
 * a redraw. getView binds each row through a ViewHolder kept in the row's tag and turns drawable
 * ids into bitmaps with intToBitmap.
 */
package com.dralenex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.bean.Itembean;

import elle.home.database.OneDev;
import elle.home.hal.sdk.SmartHomeService;

import java.io.Serializable;
import java.util.ArrayList;

import vstc.eye4zx.client.R;

public class ItemAdapter extends BaseAdapter implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final String TAG = "ItemAdapter";
	/**
	 * The adapter owns this list. setData copies entries into it rather than keeping the caller's
	 * list, so later changes to the caller's list do not show until setData runs again.
	 */
	ArrayList<Itembean> mlist = new ArrayList<Itembean>();
	private Context mContext;
	private SmartHomeService.AutoBinder autoBinder;
	private Bitmap runing;
	private OneDev oneDev;
	
	
	public ItemAdapter(Context mContext, SmartHomeService.AutoBinder autoBinder) {
		super();
		this.mContext = mContext;
		this.autoBinder = autoBinder;
	}
	
	/**
	 * A null argument leaves the current entries unchanged but still asks the list to redraw.
	 */
	public void setData(ArrayList<Itembean> data){
		if(data!=null){
			mlist.clear();
			mlist.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Itembean getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only new rows are inflated and have their child views looked up. Recycled rows reuse the
		// holder from the tag, which is read back just below.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_item_execute, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.img = (ImageView) convertView
					.findViewById(R.id.img_itemimg);
			holder.itemName = (TextView) convertView
					.findViewById(R.id.text_item);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.item_item);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		
		System.out.println("-------------------------");
		System.out.println(mlist.get(position).executeName);
		holder.itemName.setText(mlist.get(position).executeName);
		// A proShow of 1 shows the running icon with the loading animation. Any other value first
		// clears the animation, because a recycled row may still be spinning from an earlier bind,
		// and then shows the entry's img resource.
		if (mlist.get(position).proShow == 1) {
			holder.img.setImageBitmap(intToBitmap(parent.getContext(), R.drawable.smartlife_runing));
			Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
					parent.getContext(), R.anim.loading_animation);
			holder.img.startAnimation(hyperspaceJumpAnimation);
		} else {
			holder.img.clearAnimation();
			holder.img.setImageBitmap(intToBitmap(parent.getContext(), mlist.get(position).img));
		}

		return convertView;
	}
	
	class ViewHolder {
		public ImageView img;
		public TextView itemName;
		public RelativeLayout layout;
		public ProgressBar bar;

	}
	
	/**
	 * Decodes the drawable resource into a new bitmap on every call, so each bind of a row does a
	 * fresh decode.
	 */
	public  Bitmap intToBitmap(Context context,int resid){
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resid);  
		return bitmap;
	}

}
