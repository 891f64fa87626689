/*
 * Contract for the naming screen: one callback that receives the entered name and the chosen next
 * action.
 */
package vstc.eye4zx.mk.addvideodoor.view;

public interface IAddVideoDoorSetView {
	
	void setIAddVideoDoorTipViewCallBack(IAddVideoDoorSetViewCallBack mCallBack);

	interface  IAddVideoDoorSetViewCallBack{

		void setName(String s);

		void configWifi();

		void play();

		void skipInstraction();
	}
}
