/*
 * Gives a pager one PicFragment per entry of a Bitmap array. Each fragment shows its bitmap
 * centre-cropped, or an empty image for a null entry. setData swaps the array and notifies the
 * pager, which then rebuilds its pages.
 */
package com.dralenex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** The pictures a scene can have, one page each (a page without a picture is empty). */
public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * An empty array until setData is called, so the pager starts with no pages.
	 */
	private Bitmap[] images = new Bitmap[0];

	public MyFragmentPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
	}

	public void setData(Bitmap[] images) {
		this.images = images;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Fragment getItem(int position) {
		PicFragment fragment = new PicFragment();
		fragment.bitmap = images[position];
		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
		// new bitmaps show after setData.
		return POSITION_NONE;
	}

	public static class PicFragment extends Fragment {
		/**
		 * getItem sets this field directly instead of passing it through fragment arguments. A
		 * fragment that the system recreates on its own therefore has a null bitmap and shows an
		 * empty image.
		 */
		Bitmap bitmap;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			ImageView view = new ImageView(inflater.getContext());
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			}
			return view;
		}
	}
}
