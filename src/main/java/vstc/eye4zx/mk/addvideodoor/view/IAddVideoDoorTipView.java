/*
 * Contract for the tip screen: a hint-icon switch and a callback for the next, back and tips
 * actions.
 */
package vstc.eye4zx.mk.addvideodoor.view;

public interface IAddVideoDoorTipView {

    void setV3Icon();

    void setIAddVideoDoorTipViewCallBack(IAddVideoDoorTipViewCallBack mCallBack);


    interface  IAddVideoDoorTipViewCallBack{
        void skipNext();
        void backActivity();
        void skipTips();
    }



}
