/*
 * Lists audio files from the device media store as path and title pairs. Both queries refill the
 * same internal list and return it, so the next call on the same instance clears and reuses a list
 * returned earlier.
 */
package object.p2pipcam.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.provider.MediaStore;

import java.util.ArrayList;

public class RingtoneUtil {
	private Context context;
	private ArrayList<Song> songs;
	public RingtoneUtil(Context c) {
		context = c;
		songs = new ArrayList<Song>();
	}
	/**
	 * Inner class, so each Song holds a reference to its enclosing RingtoneUtil; path comes from
	 * the DATA column.
	 */
	public class Song {
		public String path; // 路径 
		public String name; // 名称
	}

	// 获取全部系统声音
	public ArrayList<Song> getSystemAllRingtone() {
		
		
		if (songs != null) {
			// Clearing first makes each call return only the current query's rows.
			songs.clear();
		} else {
			songs = new ArrayList<Song>();
		}
		ContentResolver cr = context.getContentResolver();
		// Internal storage is queried first and external second, so internal sounds come first in
		// the list.
		Cursor c = cr.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.DATA,
						MediaStore.Audio.Media.TITLE }, null, null, null);
		while (c.moveToNext()) {
			Song song = new Song();
			// Column 0 is DATA and column 1 is TITLE, matching the order of the projection.
			song.path = c.getString(0);
			song.name = c.getString(1);
			songs.add(song);
		}
		c.close();
		c = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
				MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE },
				null, null, null);
		// The external cursor is null-checked; a null result leaves only the internal entries in
		// the list.
		while (c != null && c.moveToNext()) {
			Song song = new Song();
			song.path = c.getString(0);
			song.name = c.getString(1);
			songs.add(song);
		}
		if (c != null) c.close();
		return songs;
	}
	
	
	// 获取通知的声音
	
	public ArrayList<Song> getNotificationRingtone(){
		if (songs != null) {
			songs.clear();
		} else {
			songs = new ArrayList<Song>();
		}
		ContentResolver cr = context.getContentResolver();
		// Restricted to internal rows flagged as notification sounds, with "1" bound to the "?"
		// placeholder.
		Cursor c = cr.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.DATA,
						MediaStore.Audio.Media.TITLE }, MediaStore.Audio.AudioColumns.IS_NOTIFICATION+" = ?", new String[]{"1"}, null);
		while (c.moveToNext()) {
			Song song = new Song();
			song.path = c.getString(0);
			song.name = c.getString(1);
			songs.add(song);
		}
		c.close();
		return songs;
	}
	
	
	

	private MediaPlayer mp;

	

}
