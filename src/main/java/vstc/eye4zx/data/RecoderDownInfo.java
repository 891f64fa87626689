/*
 * Holds one recording download's details in public fields, such as id, the uid plus time string,
 * type, status and progress. The no-argument constructor leaves every field at its default.
 */
package vstc.eye4zx.data;

/**
 * 线程下载，记录下载信息,断点下载
 */
public class RecoderDownInfo {
	public int id;// 文件ID号
	public String uid;//下载文件UID + 时间
	public String type;//历史录像的类型:历史录像，移动侦测，声音侦测，报警录像,gif gif_click
	public String status;//下载状态
	public int schedule;//下载的进度 
	public String name;
	public String year;
	public String month;
	public String day;
	public String time;
	public int size;//文件大小
	public String format;//文件格式
	
	
	public RecoderDownInfo() {
		super();
	}
	/**
	 * The parameter order differs from the field order: type, status and schedule come last, after
	 * format.
	 */
	public RecoderDownInfo(int id, String uid, String name, String year,
			String month, String day, String time, int size, String format,String type,String status,int schedule) {
		super();
		this.id = id;
		this.uid = uid;
		this.name = name;
		this.year = year;
		this.month = month;
		this.day = day;
		this.time = time;
		this.size = size;
		this.format = format;
		this.type = type;
		this.status = status;
		this.schedule = schedule;
	}
	

}
