/*
 * Holds one saved download's details in public fields; the eight-argument constructor copies each
 * value into its field.
 */
package vstc.eye4zx.data;

/**
 * 通过下载已保存的数据
 */
public class SaveDownInfo {
	public int id;// 文件ID号
	public String uid;//下载文件UID + 时间
	public String path;//下载文件路径
	public String mess;
	public int size;//文件大小
	public int pos;
	public String name;
	public String time;
	public SaveDownInfo() {
		super();
	}
	public SaveDownInfo(int id, String uid, String path, String mess, int size,int pos,String name,String time) {
		super();
		this.id = id;
		this.uid = uid;
		this.path = path;
		this.mess = mess;
		this.size = size;
		this.pos = pos;
		this.name = name;
		this.time = time;
	}
	

}
