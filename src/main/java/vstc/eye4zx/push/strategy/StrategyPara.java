/*
 * Holds the parameters for choosing a push channel: a push type that defaults to 5, an optional
 * array of mix settings, the phone's SDK version and two permission flags. Each value is written
 * through its own setter or the constructor.
 */
package vstc.eye4zx.push.strategy;

public class StrategyPara {

	public int pushType = 5;

	// Mix set: null for no set
	public int[] mixPara = null;

	// phone set
	public int sdkVersion;

	public boolean sdCardWritePermission;
	public boolean phoneSatePermission;

	public StrategyPara() {

	}

	/**
	 * Replaces the default push type of 5 with the given value.
	 */
	public StrategyPara(int pushType) {

		this.pushType = pushType;
	}

	public void setSdkVersion(int sdkVersion) {

		this.sdkVersion = sdkVersion;
	}

	public void setSdCardWritePermission(boolean sdCardWritePermission) {

		this.sdCardWritePermission = sdCardWritePermission;
	}

	public void setPhoneSatePermission(boolean phoneSatePermission) {

		this.phoneSatePermission = phoneSatePermission;
	}

	public void setEmuiVersion() {

	}

	public void setMixPara(int[] mixPara) {

		this.mixPara = mixPara;
	}
}
