/*
 * Activity that only runs GlobalActivity's creation and sets no layout of its own.
 */
package vstc.eye4zx.client;

import android.os.Bundle;

public class ShowFindNvsActivity extends GlobalActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	
	
	
}
