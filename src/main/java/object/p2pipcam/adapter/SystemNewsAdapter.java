/*
 * Feeds a list view with system news rows, each showing the title, body and post date of the
 * ManagerNewsBean at that position. The locale is read once in the constructor, so the choice
 * between the china and usa text fields stays fixed for the adapter's lifetime. Rows are reused
 * through a ViewHolder kept in the view tag.
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import object.p2pipcam.bean.ManagerNewsBean;

import vstc.eye4zx.client.R;

public class SystemNewsAdapter extends BaseAdapter {
	private LayoutInflater lf = null;
	/**
	 * Held by reference, so callers who change this list must call notifyDataSetChanged for the
	 * view to follow.
	 */
	private List<ManagerNewsBean> listItem;
	private boolean isEnglish = false;
	private Context ctxt;
	public SystemNewsAdapter(Context ctxt,List<ManagerNewsBean> listItem){
		this.ctxt = ctxt;
		this.listItem = listItem;
		lf=LayoutInflater.from(ctxt);
		isEnglish = isEs(ctxt);
	}
	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public Object getItem(int position) {
		return listItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// A null convertView means there is no row to reuse, so the layout is inflated and its
		// three text views are cached in a new holder.
		if(convertView == null){
			convertView = lf.inflate(R.layout.systeminfomation,null);
			viewholder = new ViewHolder();
			viewholder.tvTtile = (TextView) convertView.findViewById(R.id.tv_message_sys_title);
			viewholder.tvContent = (TextView) convertView.findViewById(R.id.tv_message_sys_conetnt);
			viewholder.tvDate = (TextView) convertView.findViewById(R.id.tv_message_sys_date);
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder) convertView.getTag();
		}
		// When the flag holds, the china title and content are shown; the date below does not
		// depend on language.
		if(isEnglish){
			viewholder.tvTtile.setText(listItem.get(position).getChinaNewsTitle());
			viewholder.tvContent.setText(listItem.get(position).getChinaNewsContent());
		}else{
			viewholder.tvTtile.setText(listItem.get(position).getUsaNewsTitle());
			viewholder.tvContent.setText(listItem.get(position).getUsaNewsContent());			
		}
		viewholder.tvDate.setText(listItem.get(position).getPostDate());
		return convertView;
	}
	
	// True when the system language is not English, so the Chinese texts are shown
	private boolean isEs(Context ctxt)
	{
		// Only the language code is tested: "en" gives false and "zh" gives true, and the country
		// part of the locale plays no role.
		Locale locale = ctxt.getResources().getConfiguration().locale;
		String lang=locale.getLanguage();		
		if(lang.endsWith("en"))
		{
			return false;
		}
		else{
			return true;
		}
	}

	class ViewHolder{
		TextView tvTtile,tvContent,tvDate;
	}
}
