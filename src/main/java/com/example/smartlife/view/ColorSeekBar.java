package com.example.smartlife.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** The colour slider of the bulb screens: its progress picks a place on the colour strip. */
public class ColorSeekBar extends SeekBar {

	public ColorSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
