package com.common.mvp;

/**
 * The presenter side of an MVP screen.
 */
public interface BasePresenter {
}
