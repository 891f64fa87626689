package com.mirobex.msg_center.mvp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vstc.eye4zx.mvp.base.BaseMvpPresenter;
import vstc.eye4zx.mvp.base.BaseMvpView;

/**
 * Makes the view, then the presenter with this fragment attached, then runs initData and
 * setListenner; the presenter lets go of the fragment when its view goes.
 */
public abstract class MsgBaseMvpFragment<P extends BaseMvpPresenter<V>, V extends BaseMvpView> extends Fragment {

    protected P presenter;

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setContentView(inflater);
        presenter = bindPresenter();
        presenter.attachMvpView((V) this);
        initData();
        setListenner();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachMvpView();
    }

    public abstract View setContentView(LayoutInflater inflater);

    public abstract P bindPresenter();

    public abstract void initData();

    public abstract void setListenner();
}
