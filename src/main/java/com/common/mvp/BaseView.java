package com.common.mvp;

import android.content.Context;

/**
 * The view side of an MVP screen: presenters reach the screen's context through it.
 */
public interface BaseView {

    Context getContext();
}
