/*
 * Builds the HTTP request URLs for the NVS server's list, share, unbind and rename calls. Each URL
 * joins a fixed host and port, a call name, the caller's path segments and a trailing key segment.
 * Arguments are inserted verbatim, so any slash or space in a value changes the resulting path.
 */
package com.example.smartlife.util;

import android.util.Log;

import object.p2pipcam.content.Custom;

public class NVSHttpUrl {

	private final static String IP = "203.0.113.10:809";
	
	
	/**
	 * This is read once when the class loads, so later changes to Custom.oemid are not seen here.
	 */
	private static String oemid = Custom.oemid;
	
	public static String getNVSBind(String acc) {
		return "http://"+IP+"/getNvsList/"+oemid+"/"+acc+"/%7BYOUR_API_KEY%7D";
	}
	
	public static String getShareList(String acc,String uid){
		return "http://"+IP+"/getShareUser/"+acc +"/"+uid+"/%7BYOUR_API_KEY%7D";
	}

	public static String getUnBind(String account,String uid){
		return "http://"+IP+"/unBindNvs/"+account+"/"+oemid+"/"+uid+"/%7BYOUR_API_KEY%7D";
	}
	
	public static String getShareDelete(String account,String shareuser){
		return "http://"+IP+"/delShareUser/"+account+"/"+shareuser+"/%7BYOUR_API_KEY%7D";
	}
	
	public static String getChangeUserName(String account,String oldname,String newname){
		return "http://"+IP+"/setNvsName/"+account+"/"+oldname+"/"+newname+"/%7BYOUR_API_KEY%7D";
	}
	
	public static String getCheckCom(String acc){
		
		String urlurl = "http://"+IP+"/getNvsList/"+oemid+"/"+acc+"/"+"/%7BYOUR_API_KEY%7D";
		Log.e("info",urlurl);
		return "http://"+IP+"/getNvsList/"+oemid+"/"+acc+"/"+"/%7BYOUR_API_KEY%7D";
	}
	
	public static String getShareCom(String account,String uid){
		return "http://203.0.113.10:809/shareNVS/"+uid+"/"+account+"/%7BYOUR_API_KEY%7D";
	}
	
}
