/*
 * Holds two push strings, push1 and push2, which stay null until set.
 */
package object.p2pipcam.bean;

public class SaveCamearPush {
	private String push1;
	private String push2;
	
	public String getPush1() {
		return push1;
	}
	public void setPush1(String push1) {
		this.push1 = push1;
	}
	public String getPush2() {
		return push2;
	}
	public void setPush2(String push2) {
		this.push2 = push2;
	}
	

}
