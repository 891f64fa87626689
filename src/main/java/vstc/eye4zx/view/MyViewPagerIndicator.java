/*
 * Builds a row of radio buttons, one per title, and links them both ways with a ViewPager.
 * setTabItemTitles creates the tabs. setViewPager then stores the colours, pictures and lines,
 * gives each existing tab a click listener that turns the pager, and adds a page listener that
 * restyles the tabs through select. setTabItemTitles must therefore come first, because tabs added
 * later get no click listener.
 */
package vstc.eye4zx.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * The tabs over a ViewPager: one per title, the chosen one in the pressed colour and picture with
 * the line under it, the others in the normal ones. A tab click turns the pager, and the pager
 * turning chooses its tab.
 */
public class MyViewPagerIndicator extends RadioGroup {
	private int selected;
	private int normalColor, pressedColor;
	private int[] pressedImages, normalImages;
	private Drawable pressedLine, normalLine;

	public MyViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setTabItemTitles(List<String> titles, int[] images) {
		removeAllViews();
		for (int i = 0; i < titles.size(); i++) {
			RadioButton tab = new RadioButton(getContext());
			tab.setId(View.generateViewId());
			tab.setText(titles.get(i));
			// Removes the radio circle so that only the text and the pictures show.
			tab.setButtonDrawable(null);
			// A width of 0 with weight 1 splits the row evenly: three tabs in 300 px get 100 px
			// each.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/** The tab chosen first. */
	public void initTriangle(int pos) {
		// Only records the index. Nothing is redrawn, and select in setViewPager overwrites it.
		selected = pos;
	}

	public void setViewPager(final ViewPager pager, int pos, int normalColor, int pressedColor, int[] pressedImages,
			Drawable pressedLine, int[] normalImages, Drawable normalLine) {
		this.normalColor = normalColor;
		this.pressedColor = pressedColor;
		this.pressedImages = pressedImages;
		this.normalImages = normalImages;
		this.pressedLine = pressedLine;
		this.normalLine = normalLine;
		for (int i = 0; i < getChildCount(); i++) {
			final int index = i;
			// index is copied into a final local because the anonymous listener cannot read the
			// loop variable i.
			getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(index);
				}
			});
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		// setCurrentItem does not report a page that is already current. select is therefore also
		// called directly, so the tabs are styled in every case.
		pager.setCurrentItem(pos);
		select(pos);
	}

	private void select(int pos) {
		selected = pos;
		for (int i = 0; i < getChildCount(); i++) {
			RadioButton tab = (RadioButton) getChildAt(i);
			boolean on = i == pos;
			tab.setChecked(on);
			tab.setTextColor(on ? pressedColor : normalColor);
			int[] images = on ? pressedImages : normalImages;
			// A tab gets a top picture only when the array exists, reaches index i and holds a
			// nonzero resource id; otherwise it has none. The line goes under the tab as its
			// bottom drawable.
			Drawable top = images != null && i < images.length && images[i] != 0
					? getResources().getDrawable(images[i]) : null;
			tab.setCompoundDrawablesWithIntrinsicBounds(null, top, null, on ? pressedLine : normalLine);
		}
	}
}
