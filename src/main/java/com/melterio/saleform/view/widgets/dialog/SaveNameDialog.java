/*
 * Shows a centered dialog for typing a name, with an optional description, editable button labels
 * and an optional drop-down of suggested names. The constructor inflates and looks up views, sizes
 * the window and wires the buttons; the setters then fill in text and return the builder for
 * chaining. Confirm passes the current text to OnSaveClickListener with the dialog, leaving checks
 * and dismissal to the listener, while cancel only dismisses.
 */
package com.melterio.saleform.view.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.melterio.saleform.R;
import com.melterio.saleform.utils.DensityUtils;
import com.melterio.saleform.utils.InputFilterUtils;
import com.melterio.saleform.view.widgets.autoText.AutoEditTextAdapter;
import com.melterio.saleform.view.widgets.autoText.InstantAutoComplete;

import java.util.List;

public class SaveNameDialog {

    public interface OnSaveClickListener {
        void onSaveClick(Dialog dialog, String s);
    }

    public static final class Builder {
        private Context mContext;
        private final Dialog dialog;

        private TextView mTvDesc;
        private TextView mTvTitle;
        private TextView mTvCancel;
        private TextView mTvConfirm;
        private InstantAutoComplete mEtContent;

        private OnSaveClickListener mListener;
        /**
         * Suggestions for the drop-down; set only by setAutoCompleteData with a non-empty list.
         */
        List<String> mNames;

        public Builder(Context context) {

            mContext = context;
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_save_name, null);

            mTvDesc = contentView.findViewById(R.id.tv_desc);
            mTvTitle = contentView.findViewById(R.id.tv_title);
            mTvConfirm = contentView.findViewById(R.id.tv_confirm);
            mTvCancel = contentView.findViewById(R.id.tv_cancel);
            mEtContent = contentView.findViewById(R.id.et_content);

            dialog = new Dialog(mContext, R.style.MyDialog);
            dialog.setContentView(contentView);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = 0;
            wl.width = DensityUtils.getScreenWidth(mContext);
            wl.height = DensityUtils.getScreenHeight(mContext);
            wl.gravity = Gravity.CENTER;
            window.setAttributes(wl);

            mTvCancel.setOnClickListener(v -> {
                dialog.dismiss();
            });

            mTvConfirm.setOnClickListener(v -> {
                if (mListener != null) {
                    // The raw field text is passed, possibly empty; nothing is trimmed or checked
                    // here.
                    mListener.onSaveClick(dialog, mEtContent.getText().toString());
                }
            });

            // Replaces any filters set in the layout with this single one.
            mEtContent.setFilters(new InputFilter[]{InputFilterUtils.getNoSpaceFilter()});
        }

        public Builder setTitle(String title) {
            mTvTitle.setText(title);
            return this;
        }

        /**
         * Empty or null text leaves the field unchanged; otherwise the cursor moves to the end so
         * typing appends, and a failing setSelection is caught and logged.
         */
        public Builder setContent(String str){

            if(TextUtils.isEmpty(str)){
                return this;
            }

            mEtContent.setText(str);

            try {
                mEtContent.setSelection(mEtContent.getText().length());
            }catch (Exception e){
                e.printStackTrace();
            }
            return this;
        }

        public Builder setEditLength(int length){
            return this;
        }

        /**
         * Empty text hides the description line.
         */
        public Builder setDesc(String desc) {
            mTvDesc.setText(desc);
            if (TextUtils.isEmpty(desc)) {
                mTvDesc.setVisibility(View.GONE);
            }
            return this;
        }

        /**
         * Empty cancel text hides the cancel button so only confirm remains; confirm is never
         * hidden here.
         */
        public Builder setButton(String cancel, String confirm) {
            mTvCancel.setText(cancel);
            mTvConfirm.setText(confirm);

            if (TextUtils.isEmpty(cancel)) {
                mTvCancel.setVisibility(View.GONE);
            }

            return this;
        }

        public Builder setOnSaveClickListener(OnSaveClickListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Empty or null data leaves suggestions off. The drop-down height is 30 dp per name up to
         * four and 150 dp for five or more, e.g. 3 names give 90 dp, converted by
         * DensityUtils.dipToPixels.
         */
        public Builder setAutoCompleteData(List<String> data){

            if(data == null || data.size() == 0){
                return this;
            }

            mNames = data;
            int px = 150;

            if(data.size() == 1){
                px = 30;
            }else if(data.size() == 2){
                px = 60;
            }else if(data.size() == 3){
                px = 90;
            }else if(data.size() == 4){
                px = 120;
            }

            // A threshold of 0 lets the list open with no typed characters.
            mEtContent.setThreshold(0);
            mEtContent.setDropDownHeight(DensityUtils.dipToPixels(px));
            // Touching the empty field opens the full list; returning false lets the field still
            // handle the touch for focus and the cursor.
            mEtContent.setOnTouchListener((view, motionEvent) -> {
                if(TextUtils.isEmpty(mEtContent.getText().toString())){
                    showHotKeywords(mEtContent);
                }
                return false;
            });

            return this;
        }

        public Builder show() {
            dialog.show();
            return this;
        }

        /**
         * Does nothing if the list is already open; otherwise sets a fresh adapter over mNames and
         * shows it.
         */
        private void showHotKeywords(final AutoCompleteTextView autoCompleteTextView) {

            if (autoCompleteTextView.isPopupShowing()) {
                return;
            }

            AutoEditTextAdapter adapter = new AutoEditTextAdapter(mNames, mContext);
            autoCompleteTextView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            autoCompleteTextView.showDropDown();
        }
    }
}
