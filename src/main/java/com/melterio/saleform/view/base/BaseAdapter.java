package com.melterio.saleform.view.base;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 列表适配器基类，构造时即保存 Context，convert 之前就可使用 mContext / getContext()
 */
public abstract class BaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseAdapter(Context context, int layoutResId, List<T> data) {
        super(layoutResId, data);
        // Set right after super, so mContext is available before any view holder is created or
        // converted.
        this.mContext = context;
    }

    @Override
    protected abstract void convert(BaseViewHolder helper, T item);

    public Context getContext() {
        return mContext;
    }
}
