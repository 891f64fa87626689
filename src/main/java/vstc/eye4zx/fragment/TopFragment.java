/*
 * Shows one bitmap from an array supplied at construction, picked by the 1-based "position"
 * argument, and forwards taps on it to an OnImgClickCallback.
 */
package vstc.eye4zx.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import vstc.eye4zx.client.R;

@SuppressLint("ValidFragment")
public class TopFragment extends Fragment {
	private ImageView mImageView;
	private int resId=0;
	private int start;
	private OnImgClickCallback imgCallBack;
	private Bitmap[] imgResArray;
	private boolean hasShootPic;
	private Context context;
	/**
	 * Takes its data through a non-default constructor, which the ValidFragment lint suppression
	 * allows.
	 */
	public TopFragment(Context context,Bitmap[] imgResArray) {
		super();
		this.context = context;
		 this.imgResArray = imgResArray;
	}

	public void setOnImgClickCallback(OnImgClickCallback callback) {
		this.imgCallBack = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		try {
			view = inflater.inflate(R.layout.fragment_top_pager, container, false);
			mImageView = (ImageView) view.findViewById(R.id.myImg);
			resId = getArguments().getInt("position");
			// For example, with 3 bitmaps, position 2 shows index 1, position 3 shows index 2, and
			// 4 or higher shows index 0.
			if(resId>imgResArray.length){
				mImageView.setImageBitmap(imgResArray[0]);
			}
			else{
			mImageView.setImageBitmap(imgResArray[resId-1]);
			}
		mImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// setOnImgClickCallback must be called before the image is tapped.
					imgCallBack.OnClick();
				}
			});
		} catch (Exception e) {
			// Any failure, such as missing arguments, is only printed, and the view is returned as
			// far as it was built.
			e.printStackTrace();
		}

		return view;
	}
	public interface OnImgClickCallback {
        public void OnClick();  
    }
}
