/*
 * Binds editable rows of extra charges, each a name and an amount, and writes every edit back into
 * the matching bean in the adapter's list. The constructor loads past charge names, saved as a
 * JSON string array under "historyOtherMoney", and shows them as a dropdown when an empty name
 * field is touched. The add and sub buttons appear only on the last row, and they and every amount
 * edit report to the ChangedListener as "add", "sub" or "price". The listener owns any change to
 * the list itself. Text watchers are kept in view tags so that each rebind swaps them out.
 */
package com.melterio.saleform.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.melterio.saleform.R;
import com.melterio.saleform.dto.OtherChargeBean;
import com.melterio.saleform.utils.InputFilterUtils;
import com.melterio.saleform.utils.SpUtils;
import com.melterio.saleform.view.widgets.MyTextWatcher;
import com.melterio.saleform.view.widgets.autoText.AutoEditTextAdapter;
import com.melterio.saleform.view.widgets.autoText.InstantAutoComplete;
import com.melterio.saleform.view.widgets.hrecyclerview.BaseHAdapter;
import com.melterio.saleform.view.widgets.hrecyclerview.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OtherChargeAdapter extends BaseHAdapter<OtherChargeBean> {
    private Context mContext;

    public OtherChargeAdapter(Context context, List<OtherChargeBean> list) {
        super(context, list, R.layout.item_other_charge_add);
        this.mContext=context;
        // A missing or malformed saved value is swallowed here, and the null check below then
        // falls back to an empty list, so showHotKeywords always gets a non-null list.
        try {
            keywordList = JSONArray.parseArray(SpUtils.getString("historyOtherMoney", "[]"),String.class);

        }catch (Exception e){

        }
        if (keywordList==null)
            keywordList=new ArrayList<>();
    }

    @Override
    public void bindData(CommonViewHolder holder, OtherChargeBean bean, int position) {

        // The labels count from the live adapter position and the hints from the bound position,
        // both 1-based, so the third row reads "其他费用3".
        holder.setText(R.id.tv_price, String.format("其他费用%d", holder.getAdapterPosition() + 1));
        holder.setText(R.id.tv_name, String.format("费用名称%d", holder.getAdapterPosition() + 1));
        InstantAutoComplete etName = holder.getView(R.id.et_name);
        EditText et_price = holder.getView(R.id.et_price);
        etName.setHint(String.format("请输入费用%d的名称，如搬运费、抄码费等", position + 1));
        et_price.setHint(String.format("请输入费用%d的金额", position + 1));

        // Empty fields use size 12 so the long hint fits, and filled fields use 16; the watchers
        // below keep this in step while typing.
        etName.setTextSize(TextUtils.isEmpty(bean.getName()) ? 12 : 16);
        et_price.setTextSize(TextUtils.isEmpty(bean.getMoney()) ? 12 : 16);
        RelativeLayout layoutAdd = holder.getView(R.id.layout_add);
        ImageView ivSub = holder.getView(R.id.iv_sub);
        ImageView ivAdd = holder.getView(R.id.iv_add);

        ivSub.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.notifyChanged("sub");
            }

        });

        ivAdd.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.notifyChanged("add");
            }

        });

        // Only the final row shows the add/sub controls; with three items, only the row at
        // position 2 shows them.
        layoutAdd.setVisibility(holder.getAdapterPosition() == mDataList.size() - 1 ? View.VISIBLE : View.GONE);
        // setFilters replaces any earlier filters, so the no-space filter is the only one on each
        // field.
        etName.setFilters(new InputFilter[]{InputFilterUtils.getNoSpaceFilter()});
        et_price.setFilters(new InputFilter[]{InputFilterUtils.getNoSpaceFilter()});

        etName.setThreshold(0);
        // Returning false lets the touch go on to the field, so focus and cursor placement still
        // work after the dropdown opens.
        etName.setOnTouchListener((v, event) -> {
            if (TextUtils.isEmpty(etName.getText().toString())){
                showHotKeywords(etName);
            }
            return false;
        });
        // A recycled row first drops the watchers of its last bind, so each edit runs one of each.
        etName.removeTextChangedListener((MyTextWatcher) etName.getTag(R.id.et_name));
        et_price.removeTextChangedListener((MyTextWatcher) et_price.getTag(R.id.et_price));
        // Loading the bean values runs after the old watchers are removed and before the new ones
        // are added, so a rebind neither writes back to a bean nor fires a "price" notification.
        etName.setText(bean.getName());
        et_price.setText(bean.getMoney());

        MyTextWatcher nameWatcher = new MyTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // The position is read when the edit happens, not captured at bind time, so the
                // edit lands on the bean the row shows now.
                getData().get(holder.getAdapterPosition()).setName(s.toString());
                etName.setTextSize(TextUtils.isEmpty(s.toString())?12:16);
            }

        };
        etName.addTextChangedListener(nameWatcher);
        etName.setTag(R.id.et_name, nameWatcher);

        MyTextWatcher priceWatcher = new MyTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                et_price.setTextSize(TextUtils.isEmpty(s.toString())?12:16);

                String string = s.toString().trim();

                // 限制金额最多两位小数
                int index = string.indexOf(".") + 1;
                // For "12.345" the index is 3 and three digits follow it, so delete(5, 6) drops
                // the last digit and leaves "12.34". The delete fires this watcher again with the
                // shorter text, which then passes the check.
                if (index > 1 && string.length() - index > 2) {
                    s.delete(index + 2, index + 3);
                }

                // The bean gets the trimmed text, and the listener is told on every amount change,
                // including the re-entry caused by the delete.
                getData().get(holder.getAdapterPosition()).setMoney(s.toString());
                if (mListener!=null)
                    mListener.notifyChanged("price");
            }

        };
        et_price.addTextChangedListener(priceWatcher);
        et_price.setTag(R.id.et_price, priceWatcher);

    }

    /**
     * This may stay null, and every use checks it first.
     */
    private ChangedListener mListener;
    private List<String> keywordList;

    public void setChangedListener(ChangedListener listener) {
        this.mListener = listener;
    }

    /**
     * The type string passed is "add", "sub" or "price".
     */
    public interface ChangedListener {
        void notifyChanged(String type);
    }
    private void showHotKeywords(AutoCompleteTextView et) {

// 下拉框已显示时不再弹出
        if (et.isPopupShowing()) {
            return;
        }
        // A new adapter over the shared keyword list is attached each time the dropdown opens.
        AutoEditTextAdapter adapter = new AutoEditTextAdapter(
                keywordList, mContext);
        et.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        et.showDropDown();

    }
}
