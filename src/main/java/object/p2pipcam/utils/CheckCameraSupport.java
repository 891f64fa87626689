/*
 * Reports whether a camera function is enabled by reading its state for the given ID from
 * CameraModelDB; only the exact string 1 counts as enabled, and null or any other value returns
 * false.
 */
package object.p2pipcam.utils;

import android.content.Context;

import vstc.eye4zx.sqlite.CameraModelDB;

/**
 * 检查摄像头功能是否支持
 */
public class CheckCameraSupport {
	
	/**
	 * 通过数据库验证摄像头功能是否支持
	 * @param id
	 * @param con
	 * @return
	 */
	public static boolean checkFunctionIsOpen(String id,Context con){
		CameraModelDB db=new CameraModelDB(con);
		String db_state = db.getDBFunctionInfo(id);
		if(db_state!=null&&db_state.equals("1")){
			return true;
		}
		return false;
	}
}
