/*
 * Shares image URIs to the app with package com.tencent.mm and measures column widths for a sales
 * table. getMaxComWeights runs over a day's SaleBean records and calls getComWeights for each one.
 * getComWeights measures every column's bold text at the sp_14 size. getMaxComWeights keeps the
 * widest result and adds up the money. WeightBean carries the results back: eight column widths,
 * the contact-line width, the overall width and the money total. isWxExited gates the share
 * method.
 */
package com.melterio.saleform.utils;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.melterio.saleform.MyApplication;
import com.melterio.saleform.R;
import com.melterio.saleform.dto.SaleAddBean;
import com.melterio.saleform.dto.SaleBean;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.view.widgets.SaveSaleLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareUtils {


    /**
     * 分享多张图片到微信
     */
    public static void shareWeChatByImgList(ArrayList<Uri> imagePathList){
        // If the target package is not installed, the method shows a toast and returns before
        // building the intent.
        if (!isWxExited()){ToastUtils.showCenterToast("请先安装微信！");return;}

        try{

            // The action set here is replaced by ACTION_SEND_MULTIPLE on the next line, which lets
            // EXTRA_STREAM carry a list.
            Intent intent = new Intent(Intent.ACTION_SEND);

            intent.setAction(Intent.ACTION_SEND_MULTIPLE);

            // 判断是否 android 7.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //启动时添加临时权限标志
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            // Each URI is granted to the target package through the current activity, on top of
            // the intent flag. A null current activity throws here, and the catch below absorbs
            // it.
            for (Uri uri: imagePathList)
            {
                //将临时访问权限授予希望共享它的应用程序
                MyApplication.getCurrentActivity().grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // Setting a component makes the intent explicit, so it goes straight to that activity,
            // though it is still wrapped in a titled chooser.
            intent.setComponent(new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI"));

            //分享多张照片，设置type要在设置URI之前
            intent.setType("image/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,imagePathList);
            MyApplication.getCurrentActivity().startActivity(Intent.createChooser(intent, "分享到"));


        }catch (Exception e){
            // Any failure, including the activity not being found, is only logged, and the caller
            // gets no signal.
            e.printStackTrace();
        }
    }



    /**
     * 获取一天中最大的宽度列表
     */
    public static WeightBean getMaxComWeights(List<SaleBean> list) {
        // The bean starts with total width 0 and a null column list. So an empty list, or one
        // where no day is wider than 0, returns a bean with null mComWeights.
        WeightBean bean = new WeightBean();
        WeightBean dayBean;
        int tempWidth;
        BigDecimal totalMoney = new BigDecimal(0);
        for (SaleBean item : list) {
            dayBean = getComWeights(item);
            tempWidth = dayBean.mTotalWeight;
            // Strict greater-than keeps the earliest day when several days tie for the widest.
            if (tempWidth > bean.mTotalWeight) {
                bean = dayBean;
            }
            try {
                // The sum is rounded half-up to two places after each add: adding 1.005 then 2
                // gives 1.01, then 3.01. A total_money that fails to parse is skipped and the loop
                // goes on.
                totalMoney = totalMoney.add(new BigDecimal(item.getTotal_money())).setScale(2,BigDecimal.ROUND_HALF_UP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The total is written onto whichever day bean won, so callers read it from the same
        // object as the widths.
        bean.totalMoney = totalMoney.toString();
        return bean;
    }


    /**
     * 获取一天中列宽度列表
     */
    public static WeightBean getComWeights(SaleBean item) {
        List<Integer> comWeights = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<String> count = new ArrayList<>();
        List<String> singleWeights = new ArrayList<>();
        List<String> totalWeights = new ArrayList<>();
        List<String> singlePrices = new ArrayList<>();
        List<String> totalPrices = new ArrayList<>();
        List<String> specsList = new ArrayList<>();
        List<SaleAddBean> list = new ArrayList<>();

        // 遍历品名信息
        SaleAddBean totalBean = new SaleAddBean();
        // A synthetic totals row is appended after the item rows so its figures are measured too.
        // It sets only count, total weight and total price, leaving the other fields at their
        // defaults.
        totalBean.count = item.getCount();
        totalBean.total_count = item.getTotal_count();
        totalBean.total_price = item.getListMoney();
        list.addAll(item.getList());
        list.add(totalBean);

        for (SaleAddBean bean : list) {
            names.add(bean.name);
            count.add(bean.count);
            singleWeights.add(String.format("%s%s/件", bean.single_weight, item.getUnit()));
            totalWeights.add(bean.total_count);
            singlePrices.add(bean.single_price);
            totalPrices.add(bean.total_price);
            specsList.add(bean.specs);
        }

        int tempWidth = 0;
        float dpValue = MyApplication.getApplication().getResources().getDimension(R.dimen.sp_14);
        // 品名文本大小测试
        int nameMaxWidth = NumberUtil.getMaxTextBoldWidth(names, dpValue);
        int countMaxWidth = NumberUtil.getMaxTextBoldWidth(count, dpValue);
        int singleWeightsMaxWidth = NumberUtil.getMaxTextBoldWidth(singleWeights, dpValue);
        int totalWeightsMaxWidth = NumberUtil.getMaxTextBoldWidth(totalWeights, dpValue);
        int singlePricesMaxWidth = NumberUtil.getMaxTextBoldWidth(singlePrices, dpValue);
        int totalPricesMaxWidth = NumberUtil.getMaxTextBoldWidth(totalPrices, dpValue);
        int specsWidth = NumberUtil.getMaxTextBoldWidth(specsList, dpValue);
        // Columns 0 to 5 are name, count, per-piece weight, total weight, unit price and total
        // price. Each has a minimum width; total weight and unit price use a unit-based minimum
        // instead.
        comWeights.add(Math.max(nameMaxWidth, NumberUtil.getMinTextWidth()));
        comWeights.add(Math.max(countMaxWidth, NumberUtil.getMinTextWidth()));
        comWeights.add(Math.max(singleWeightsMaxWidth, NumberUtil.getMinTextWidth()));
        comWeights.add(Math.max(totalWeightsMaxWidth, NumberUtil.getCountWhitUnitWidth(item.getUnit())));
        comWeights.add(Math.max(singlePricesMaxWidth, NumberUtil.getCountWhitUnitWidth(item.getUnit())));
        comWeights.add(Math.max(totalPricesMaxWidth, NumberUtil.getMinTextWidth()));

        // 计算各列总宽度
        for (int i = 0; i < comWeights.size(); i++){
            tempWidth = tempWidth + comWeights.get(i);
        }

        // 始终显示表头距离调整的宽度
        tempWidth = tempWidth + SaveSaleLayout.RANK_WEIGHT;

        // 计算单价距离
        comWeights.add(item.getIs_multiple_unit() == 1 ? NumberUtil.getMinTextWidth() : 0); //-- index 6
        tempWidth = tempWidth + comWeights.get(6);

        // 计算规格距离
        comWeights.add(item.getIs_specs() == 1 ? Math.max(specsWidth, NumberUtil.getMinTextWidth()) : 0); //-- index  7
        tempWidth = tempWidth + comWeights.get(7);

        // 计算联系人距离
        StringBuilder contactName = new StringBuilder("联系人");
        contactName.append("联系人").append("：").append(item.getContact_name()).append("联系电话")
                .append("电话").append("：").append(item.getContact_mobile()).append("微信").append("微信").append("：").append(item.getContact_wechat());
        StringBuilder warehouse = new StringBuilder("车号");
        warehouse.append("车号").append("：").append("发货仓库").append("发货仓库").append("：").append(item.getCar_no()).append(item.getWarehouse());
        // The header string with more characters is measured in bold. Character count, not pixel
        // width, decides which one.
        int tempContactWidth = NumberUtil.getEditBoldWidth(contactName.length() > warehouse.length() ? contactName.toString() : warehouse.toString(), dpValue);

        // 联系人距离不足以盛放，加宽总价列
        if (tempContactWidth > tempWidth) {
            comWeights.set(5, comWeights.get(5) + (tempContactWidth - tempWidth));
        }
        int totalWidth = Math.max(tempContactWidth, tempWidth);

        WeightBean weightBean = new WeightBean();
        weightBean.mComWeights = comWeights;
        // mTempWeight keeps the raw contact-line width even when it is smaller than the table.
        weightBean.mTempWeight = tempContactWidth;
        weightBean.mTotalWeight = totalWidth;
        return weightBean;
    }

    /**
     * 返回宽度相关返回
     */
    public static class WeightBean {
        public List<Integer> mComWeights;
        public int mTempWeight;
        public String totalMoney;
        public int mTotalWeight;
    }

    /**
     * 判断手机是否安装微信
     */
    public static boolean isWxExited() {
        // Walks the full installed-package list instead of looking up one name. A null list counts
        // as not installed.
        PackageManager packageManager = MyApplication.getApplication().getPackageManager();
        List<PackageInfo> wxPackageList = packageManager.getInstalledPackages(0);
        if (null != wxPackageList) {
            for (int i = 0; i < wxPackageList.size(); i++) {
                PackageInfo wxPackageInfo = wxPackageList.get(i);
                if (wxPackageInfo.packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

}
