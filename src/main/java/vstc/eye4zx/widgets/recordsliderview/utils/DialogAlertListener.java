/*
 * Callback that receives a dialog click's text and its position.
 */
package vstc.eye4zx.widgets.recordsliderview.utils;

public interface DialogAlertListener {

		void onClick(String text,int postion);

}
