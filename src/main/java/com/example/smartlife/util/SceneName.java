/*
 * Maps a scene position from 1 to 9 to its picture and localized title. The bitmap is decoded from
 * app resources on every call, and both values are returned in an inner holder object.
 */
package com.example.smartlife.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import vstc.eye4zx.client.R;

public class SceneName {

	public scenePicBean getBitmap(Context context, int pos){
		scenePicBean data = null;
		Bitmap bt = null;
		// Positions outside 1 to 9 fall to the default branch, which leaves this id in place and
		// the name null.
		int resid = 1;
		String str = null;
		switch (pos) {
		case 1:
			resid = R.drawable.movie_scene;
			str = context.getResources().getString(R.string.movie_mode);
			break;
		case 2:
			resid = R.drawable.eating_scene;
			str = context.getResources().getString(R.string.dinner_party_mode);
			break;
		case 3:
			resid = R.drawable.awayfromhome_scene;
			str = context.getResources().getString(R.string.patterns_from_home);
			break;
		case 4:
			resid = R.drawable.gohome_scene;
			str = context.getResources().getString(R.string.home_mode);
			break;
		case 5:
			resid = R.drawable.meeting_scene;
			str = context.getResources().getString(R.string.the_meeting_model);
			break;
		case 6:
			resid = R.drawable.reading_scene;
			str = context.getResources().getString(R.string.reading_model);
			break;
		case 7:
			resid = R.drawable.sleep_scene;
			str = context.getResources().getString(R.string.sleep_patterns);
			break;
		case 8:
			resid = R.drawable.sport_scene;
			str = context.getResources().getString(R.string.movement_patterns);
			break;
		case 9:
			resid = R.drawable.work_scene;
			str = context.getResources().getString(R.string.working_mode);
			break;
		default:
			break;
		}
		data = new scenePicBean();
		bt = BitmapFactory.decodeResource(context.getResources(), resid);
		data.pic = bt;
		data.name = str;
		return data;
	}
	
	
	/**
	 * This is a non-static inner class, so each instance keeps a reference to the SceneName that
	 * created it. getBitmap sets pic and name directly.
	 */
	public class scenePicBean{
		public Bitmap pic;
		public String name;
	}
}
