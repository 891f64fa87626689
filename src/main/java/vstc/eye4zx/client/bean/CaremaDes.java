/*
 * Holds a name and a background Drawable, both set only through the constructor and read back
 * through getters.
 */
package vstc.eye4zx.client.bean;

import android.graphics.drawable.Drawable;

public class CaremaDes {
	private String name;
	private Drawable bg;
	
	public CaremaDes(String name, Drawable bg) {
		this.name = name;
		this.bg = bg;
	}

	public String getName()
	{
		return this.name;		
	}

	public Drawable getBg()
	{
		return this.bg;		
	}
}
