package com.melterio.saleform.view.base;

/**
 * Marker of the views a presenter reports to.
 */
public interface IBaseView {
}
