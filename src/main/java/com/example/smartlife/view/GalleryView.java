package com.example.smartlife.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** The scene pictures of the add-scene screen, side by side. */
@SuppressWarnings("deprecation")
public class GalleryView extends Gallery {

	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
