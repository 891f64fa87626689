/*
 * Builds one-shot frame animations for a curtain from drawables named curtain0 to curtain14, which
 * are looked up by name at run time. Opening plays frames from the selected index up to 14, and
 * closing plays them from it down to 0. Both methods overwrite the same static context and
 * animation fields.
 */
package com.example.smartlife.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

public class CurtainViewAni {
	static Context mContext = null;
	static Drawable mBitAnimation = null;
	private static AnimationDrawable frameAnimation = null;
	public static AnimationDrawable CurtainViewAniOpen(Context context, int mSelected){
		mContext = context;
		frameAnimation = new AnimationDrawable();
		// An index outside 0 to 14 yields null, so callers must check before starting the
		// animation. For example, 12 gives frames 12, 13 and 14, each shown for 500 ms.
		if (mSelected <= 14 && mSelected >= 0) {
			for (int i = mSelected; i <= 14; i++) {
				int sourceId = context
						.getResources()
						.getIdentifier("curtain"+i,
								"drawable",
								mContext.getPackageName());
				mBitAnimation = context.getResources().getDrawable(sourceId);
				frameAnimation.addFrame(mBitAnimation, 500);
			}
			frameAnimation.setOneShot(true);
		}else{
			return null;
		}
		return frameAnimation;
	}
	
	public static AnimationDrawable CurtainViewAniClose(Context context, int mSelected){
		mContext = context;
		frameAnimation = new AnimationDrawable();
		if (mSelected <= 14 && mSelected >= 0) {
			// Closing from 3 adds frames 3, 2, 1 and 0 in that order.
			for (int i = mSelected; i >= 0; i--) {
				int sourceId = context
						.getResources()
						.getIdentifier("curtain"+i,
								"drawable",
								mContext.getPackageName());
				mBitAnimation = context.getResources().getDrawable(sourceId);
				frameAnimation.addFrame(mBitAnimation, 500);
			}
			frameAnimation.setOneShot(true);
		}else{
			return null;
		}
		return frameAnimation;
	}
}
