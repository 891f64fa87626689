package object.p2pipcam.bean;

import android.graphics.drawable.Drawable;

/**
 * Pairs a display name with a background drawable. Both are set only in the constructor, and there
 * are no setters.
 */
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
