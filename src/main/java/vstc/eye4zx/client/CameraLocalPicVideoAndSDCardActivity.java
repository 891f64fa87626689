/*
 * Offers two routes for one camera: its saved local pictures and videos, or playback from its SD
 * card. onCreate reads the camera id and name from the launching intent before wiring the click
 * targets, so every click handler can rely on them. The local route counts this camera's picture
 * and video rows through getPicNumber and getVideoNumber. Each of those opens and closes dbUtil
 * around a single query. The SD route chooses between opening ITFPlayActivity and showing a
 * message, based on the status that LocalCameraData returns.
 */
package vstc.eye4zx.client;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import vstc.eye4zx.data.LocalCameraData;
import object.p2pipcam.utils.DatabaseUtil;

import vstc.eye4zx.catcherror.MyApplication;
import vstc.eye4zx.activity.ITFPlayActivity;
import vstc.eye4zx.history.LocalPictureAndVideoActivity;

public class CameraLocalPicVideoAndSDCardActivity extends GlobalActivity implements View.OnClickListener{
	private DatabaseUtil dbUtil = null;
	private RelativeLayout localVideo;
	private RelativeLayout sdVideo;
	private String did;
	private String name;
	private ImageView back;
	private TextView tv_back;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.localpic_video_sdcardvideo_layout);
		MyApplication.getInstance().addActivity(this);
		dbUtil = new DatabaseUtil(this);
		// getData must run before findView so that did and name are filled before any click can
		// read them.
		getData();
		findView();
	}
	private void findView() {
		back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(this);
		tv_back = (TextView) this.findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		localVideo = (RelativeLayout) this.findViewById(R.id.local_pic_video);
		localVideo.setOnClickListener(this);
		sdVideo = (RelativeLayout) this.findViewById(R.id.sd_video);
		sdVideo.setOnClickListener(this);
	}
	private void getData() {
		Intent it = getIntent();
		this.did = it.getStringExtra("cameraid");
		this.name = it.getStringExtra("camera_name");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;		
		case R.id.tv_back:
			this.finish();
			break;
		case R.id.local_pic_video:
			Intent It = new Intent(this, LocalPictureAndVideoActivity.class);
			// 这里需要获取视频和照片表中的这个相机的图片名称个数，等于0，提示不跳转
			if (getPicNumber(this.did) <= 0 && getVideoNumber(this.did) <= 0) {
				Toast.makeText(this, R.string.no_pic_video, 3000).show();
				break;
			}
			// The list screen receives the id under "cameraid", the same key this activity read it
			// from.
			It.putExtra("camera_name", this.name);
			It.putExtra("cameraid", this.did);
			It.putExtra("isSensorPic", 0);
			startActivity(It);
			break;
		case R.id.sd_video:
			// Only status 2 opens playback. Statuses 0 and 1 show the connecting message. Statuses
			// 6, 7 and any value not listed show the not-online message.
			int status = LocalCameraData.getCameraStatus(this.did);
			
			if(status == 2)
			{
				Intent intent = new Intent(this, ITFPlayActivity.class);
				// ITFPlayActivity receives the name and id under the keys "name" and "did", not
				// the keys this screen was started with.
				intent.putExtra("name",this.name);
				intent.putExtra("did",this.did);
				startActivity(intent);
			}
			else if(status == 6 || status == 7)
			{
				Toast.makeText(this, getText(R.string.camera_list_notonline), Toast.LENGTH_SHORT).show();			
			}
			else if(status == 0 || status == 1)
			{
				Toast.makeText(this, getText(R.string.pppp_status_connecting), Toast.LENGTH_SHORT).show();	
			}
			else
			{
				Toast.makeText(this, getText(R.string.camera_list_notonline), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	public int getPicNumber(String did) {
		// The database is opened per call and closed before returning, so it is never held open
		// between clicks.
		dbUtil.open();
		Cursor cursor = dbUtil.queryAllPicture(did);
		// The result is the number of rows the cursor holds, and the cursor is closed before
		// dbUtil.
		int picNumber = cursor.getCount();
		cursor.close();
		dbUtil.close();
		return picNumber;
	}

	public int getVideoNumber(String did) {
		dbUtil.open();
		Cursor cursor = dbUtil.queryAllVideo(did);
		// Counted the same way as getPicNumber, using the video query.
		int VideoNumber = cursor.getCount();
		cursor.close();
		dbUtil.close();
		return VideoNumber;
	}
}
