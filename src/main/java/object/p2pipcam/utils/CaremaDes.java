/*
 * Holds a camera name and a background drawable, both fixed at construction and exposed only
 * through getters.
 */
package object.p2pipcam.utils;

import android.graphics.drawable.Drawable;

public class CaremaDes {

	private String name;
	private Drawable bg;

	public CaremaDes(String name, Drawable bg) {
		this.name = name;
		this.bg = bg;
	}

	public String getName() {
		return name;
	}

	public Drawable getBg() {
		return bg;
	}

}
