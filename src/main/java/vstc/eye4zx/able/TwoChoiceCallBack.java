/*
 * Callback with one method, invoked when the user confirms a two-choice prompt.
 */
package vstc.eye4zx.able;

public interface TwoChoiceCallBack {
	void twoChoiceSure();


}
