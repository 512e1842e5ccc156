package com.melterio.saleform.utils;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.math.BigDecimal;

/**
 * Y轴坐标值格式化工具类
 */
public class YAxisValueFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        // Values above 10000 are shown in units of 万 with two decimals, and trailing zeros are
        // trimmed. For example, 25000 gives "2.5万" and 30000 gives "3万".
        if (value > 10000){
            try{
                String yValue = new BigDecimal(value/10000f).setScale(2,BigDecimal.ROUND_HALF_UP).toString();
                if (yValue.endsWith(".00")){
                    yValue = yValue.substring(0,yValue.length()-3);
                } else if (yValue.endsWith("0")){
                    yValue = yValue.substring(0,yValue.length()-1);
                }
                return yValue + "万";
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Other values are cut to a whole number, so 9999.9 shows as "9999".
        return String.valueOf((long) value);
    }
}
