package com.melterio.saleform.view.widgets;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.melterio.saleform.R;

import java.math.BigDecimal;

/**
 * 折线图选中点的提示框，显示该点的金额
 */
public class MyMarkerView extends MarkerView {

    private TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tv_content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (tvContent != null) {
            // String.valueOf avoids the long binary expansion of a float. Example: 100f gives
            // "100.0", 100.00, then stripTrailingZeros and toPlainString give "100"; 12.5f gives
            // "12.5".
            String money = new BigDecimal(String.valueOf(e.getY())).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .stripTrailingZeros().toPlainString();
            tvContent.setText(money + "元");
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // 提示框显示在选中点的正上方
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
