/*
 * Abstract selection screen. initActivity builds an ItemSeletActivityView, gives it the subclass's
 * selected position and item strings, registers itself as the callback and returns the view as
 * content.
 */
package vstc.eye4zx.mk;

import android.view.View;

import vstc.eye4zx.mk.view.IItemSeletActivityView;
import vstc.eye4zx.mk.view.ItemSeletActivityView;

public abstract class ItemSeletActivity extends AbsBaseActivity implements IItemSeletActivityView.IItemSeletActivityViewCallBack {
    protected IItemSeletActivityView view;

    @Override
    protected View initActivity() {
        view = new ItemSeletActivityView(this);
        view.setSelectId(initSelectPosition());
        view.setSelectData(initItemData());
        view.setIItemSeletActivityViewCallBack(this);
        return  (View)view;
    }

    protected abstract String[] initItemData();

    protected abstract int initSelectPosition();

    @Override
    public void subContent() {

    }

    @Override
    public void backAcitity() {
        finish();
    }
}
