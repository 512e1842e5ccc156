package com.melterio.saleform.view.base;

/**
 * Base of the presenters.
 */
public class BasePresenter {
    /**
     * Rows per page of the paged lists.
     */
    public static final int PAGE_SIZE = 20;
}
