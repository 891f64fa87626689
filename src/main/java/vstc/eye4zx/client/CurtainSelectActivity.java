/*
 * Curtain screen that pairs open, close and pause buttons with a frame animation and the matching
 * command from CurtainControlActivity. super.onCreate runs first, so the device lookup, service
 * binding and status polling are started before this layout is inflated. Each press restarts or
 * stops the animation and then queues the command.
 */
package vstc.eye4zx.client;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.smartlife.util.CurtainViewAni;

public class CurtainSelectActivity extends CurtainControlActivity {
	private ImageView imgAni;
	private AnimationDrawable animationDrawable;
	private ImageView btnPause;
	private ImageView btnOpen;
	private ImageView btnClose;
	private AnimationDrawable animationClose;
	private AnimationDrawable animationOpen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_curtain);

		TextView title = (TextView) findViewById(R.id.tvtitle);
		title.setText(R.string.smartlife_curtain_setting);

		imgAni = (ImageView) findViewById(R.id.image_animation);
		btnPause = (ImageView) findViewById(R.id.curtain_pause);
		btnOpen = (ImageView) findViewById(R.id.curtain_open);
		btnClose = (ImageView) findViewById(R.id.curtain_close);

		ImageView img_back = (ImageView) findViewById(R.id.img_home);
		img_back.setBackgroundResource(R.drawable.title_back);
		View re = (View) findViewById(R.id.home);
		re.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Building the drawables up front makes animationOpen and animationClose non-null by the
		// first press, which aniOpen and aniClose check for.
		setAni(14); // 刷帧

		// Each button gets its own listener instance, and the handler tells them apart by view id.
		btnPause.setOnClickListener(new onClick());
		btnOpen.setOnClickListener(new onClick());
		btnClose.setOnClickListener(new onClick());
	}

	/**
	 * Rebuilds both drawables through CurtainViewAni, passing 14 for close and 0 for open.
	 */
	public void setAni(int count) {

		animationClose = CurtainViewAni.CurtainViewAniClose(
				CurtainSelectActivity.this, 14);
		animationOpen = CurtainViewAni
				.CurtainViewAniOpen(CurtainSelectActivity.this, 0);
	}

	public void aniOpen() {
		if (animationOpen != null) {
			imgAni.clearAnimation();
			// The drawables are rebuilt before each start, so every press sets a new drawable
			// instance as the background.
			setAni(14); // 刷帧

			imgAni.setBackgroundDrawable(animationOpen);
			animationOpen.start(); // 启动动画
			// The command is sent after the animation starts. If the service is not bound yet, the
			// animation still runs but the command is dropped.
			sendCurtainOn();
		}
	}

	public void aniClose() {
		if (animationClose != null) {
			imgAni.clearAnimation();
			setAni(14); // 刷帧

			imgAni.setBackgroundDrawable(animationClose);
			animationClose.start(); // 启动动画
			sendCurtainOff();

		}
	}

	/**
	 * Both animations are stopped because the screen does not track which one is running. The stop
	 * command is sent even if neither was started.
	 */
	public void aniStop() {
		if (animationClose != null) {
			animationClose.stop();
		}

		if (animationOpen != null) {
			animationOpen.stop();
		}
		sendCurtainStop();
	}

	class onClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.curtain_open:
				aniOpen();
				break;
			case R.id.curtain_close:
				aniClose();
				break;
			case R.id.curtain_pause:
				aniStop();
				break;

			default:
				break;
			}
		}

	}

}
