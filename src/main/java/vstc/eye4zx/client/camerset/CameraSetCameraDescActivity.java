/*
 * Edit screen for a camera's description text. It shows the text passed in the "name" extra and
 * counts its characters live. On OK it returns the trimmed text under "name" with result code
 * 2015, but only when that text differs from what was passed in.
 */
package vstc.eye4zx.client.camerset;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import object.p2pipcam.utils.LogTools;

import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;

public class CameraSetCameraDescActivity extends GlobalActivity implements View.OnClickListener {
    public LinearLayout back;
    public String did;
    public String name;
    public EditText et_desc;
    public Button btn_ok;
    public TextView textsize;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cameraset_setdesc_layout);
		name = getIntent().getStringExtra("name");
		LogTools.LogWe("备注：" +name);
		// "-1" and empty text both mean there is no description, so the field starts blank.
		if (name.equals("-1")||name.length()==0||name.equals("")) {
			name="";
		}
		findview();
	}
	private void findview(){
		 back=(LinearLayout) findViewById(R.id.backlayout);
		 back.setOnClickListener(this);
		 
		 textsize =(TextView) findViewById(R.id.text_size);
		 
		 et_desc =(EditText) findViewById(R.id.et_desc);
		 btn_ok =(Button) findViewById(R.id.ok);
		 btn_ok.setOnClickListener(this);
		 et_desc.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				LogTools.logW("onTextChanged");
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				LogTools.logW("beforeTextChanged");
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				LogTools.logW("----size:"+et_desc.getText().length());
				textsize.setText(et_desc.getText().length()+"");
			}
		});
		 // Set after the watcher is added, so afterTextChanged runs once and the counter shows the
		 // starting length.
		 et_desc.setText(name);
	}
	private boolean isChangeName(){
		String newName = et_desc.getText().toString().trim();
		// Compared after trimming, so adding only spaces at the ends counts as no change.
		if (!newName.equals(name)){
			return true;
		}else{
			return false;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backlayout:
			finish();
			break;
		case R.id.ok:
			if (isChangeName()) {
				String names = et_desc.getText().toString().trim();
				Intent data = new Intent();
				data.putExtra("name", names);
				setResult(2015, data);	
			}
			// Unchanged text finishes without setResult, so the caller receives no new name.
			finish();
			break;

		}
	}

}
