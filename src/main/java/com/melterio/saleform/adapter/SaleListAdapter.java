/*
 * Binds each sale record into a swipeable card, with three display variants chosen by the type
 * given to the constructor. Every row reads shared adapter state: the delete-mode and detail-mode
 * flags, the product name to highlight, and each bean's own checked flag. Toggling a check posts a
 * MessageEvent with code 70 on the default EventBus so a listener can react to the new selection.
 * The mark button either opens a color dialog or clears the mark, and both paths go through
 * markColor, which updates the bean and redraws that row when the server accepts. Callers switch
 * modes with setDeleteMode and setDetailMode, and read the selection back with getCheckIds.
 */
package com.melterio.saleform.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melterio.saleform.R;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.dto.SaleAddBean;
import com.melterio.saleform.dto.SaleBean;
import com.melterio.saleform.network.Constants;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.HttpsUtil;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.network.utils.MyDateUtils;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.utils.DensityUtils;
import com.melterio.saleform.utils.NumberUtil;
import com.melterio.saleform.view.base.BaseAdapter;
import com.melterio.saleform.view.widgets.SwipeMenuLayout;
import com.melterio.saleform.view.widgets.dialog.ColorMarkDialog;
import com.melterio.saleform.view.widgets.dialog.DialogHelper;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SaleListAdapter extends BaseAdapter<SaleBean> {
    /**
     * When true, every row shows its checkbox, and tapping the card toggles selection instead of
     * calling itemClick.
     */
    private boolean isDeleteMode;
    /**
     * When true, the car number and unit rows are shown on each card.
     */
    private boolean isDetailMode = false;
    /**
     * Receives card taps outside delete mode; while it is null those taps do nothing.
     */
    ItemClick itemClick;
    private int mType;//0 销售列表 1回收站 2删除日报
    /**
     * Exact product name to highlight in red inside each row's comma-separated product list; null
     * or empty turns highlighting off.
     */
    private String mProduct;

    public SaleListAdapter(Context context, List<SaleBean> data, int type) {
        super(context, R.layout.item_sale_list, data);
        mType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, SaleBean bean) {
        // The flag drives the badge, text colors and mark button: 0 means unmarked, so the button
        // offers to add a mark; any other value offers removal. Values 1, 2 and 3 select the red,
        // blue and green palettes, and any other value falls back to the defaults.
        int color = bean.getColor_flag();
        helper.setGone(R.id.iv_check, isDeleteMode);
        // The deletion-date row shows only in type 1, and swiping to reveal the mark button works
        // only in type 0.
        helper.setGone(R.id.ll_del_date, mType == 1);
        helper.<ImageView>getView(R.id.iv_check).setImageResource(bean.isChecked() ? R.mipmap.ic_check_3 : R.mipmap.ic_uncheck_3);
        helper.<SwipeMenuLayout>getView(R.id.SwipeMenuLayout).setSwipeEnable(mType == 0);
        // The rank is the 1-based layout position, so the third visible row reads "3".
        helper.setText(R.id.tv_rank, String.valueOf(helper.getLayoutPosition() + 1));
        helper.setText(R.id.tv_time, "开单日期 " + bean.getOrder_date());
        helper.setGone(R.id.iv_collect, bean.getIs_collect() == 1);
        helper.setGone(R.id.tv_recycle, "restore".equals(bean.getStatus()));
        helper.setGone(R.id.rl_delete_notice, "delete_complete".equals(bean.getStatus()) && mType == 2);
        helper.setText(R.id.tv_label, MyDateUtils.getCreateTime(bean.getOrder_date()) + "开单");

        // Splits on commas, wraps each exact, case-sensitive match in a red font tag, rejoins,
        // then drops the trailing comma and renders the result as HTML. For example, "A" against
        // "A,B" renders "<font color='#FF0000'>A</font>,B".
        if (!TextUtils.isEmpty(mProduct) && !TextUtils.isEmpty(bean.getProduct_name())) {
            String[] split = bean.getProduct_name().split(",");
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < split.length; i++) {
                if (mProduct.equals(split[i])) {
                    split[i] = "<font color='#FF0000'>" + split[i] + "</font>";
                }
                sb.append(split[i]).append(",");
            }
            helper.<TextView>getView(R.id.tv_product_name).setText(Html.fromHtml(sb.substring(0, sb.length() - 1)));
        } else {
            helper.setText(R.id.tv_product_name, bean.getProduct_name());
        }

        // When is_round is 1, the amount is passed through NumberUtil.getRoundNum; otherwise the
        // raw string is shown.
        helper.setText(R.id.tv_money, bean.getIs_round() == 1 ? NumberUtil.getRoundNum(bean.getTotal_money()) : bean.getTotal_money());
        helper.setText(R.id.tv_customer, bean.getClient());
        helper.setGone(R.id.ll_car_no, isDetailMode);
        helper.setGone(R.id.tv_unit_desc, isDetailMode);
        helper.setGone(R.id.tv_unit, isDetailMode);

        // Single-unit records show their own unit; multi-unit records join the units of their line
        // items, and that text is null when no item has a unit.
        helper.setText(R.id.tv_unit, bean.getIs_multiple_unit() == 0 ? bean.getUnit() : getMutUnit(bean.getList()));
        helper.setText(R.id.tv_store, bean.getWarehouse());

        helper.setText(R.id.tv_car_no, bean.getCar_no());

        helper.getView(R.id.btnDelete).setBackgroundColor(mContext.getResources().getColor(color == 0 ? R.color.color_blue : R.color.color_F06000));
        ((Button)helper.getView(R.id.btnDelete)).setText(color == 0 ? "添加标记" : "删除标记");

        // Piece count wins over total quantity; if both are empty or zero, the label and value are
        // hidden. For example, count "0" with total_count "12.5" takes the second branch.
        if (!NumberUtil.isEmptyOrZero(bean.getCount())) {
            helper.setText(R.id.tv_count_desc, "总件数：");
            helper.setText(R.id.tv_count, NumberUtil.getRoundNum(bean.getCount()));
            helper.setGone(R.id.tv_count_desc, true);
            helper.setGone(R.id.tv_count, true);
        } else if (!NumberUtil.isEmptyOrZero(bean.getTotal_count())) {
            helper.setText(R.id.tv_count_desc, "总数量：");
            helper.setText(R.id.tv_count, NumberUtil.formatNumber(bean.getTotal_count()));
            helper.setGone(R.id.tv_count_desc, true);
            helper.setGone(R.id.tv_count, true);
        } else {
            helper.setGone(R.id.tv_count_desc, false);
            helper.setGone(R.id.tv_count, false);
        }

        // Appending "000" to the stored time turns it into milliseconds as text before formatting,
        // so 123 becomes 123000.
        helper.setText(R.id.tv_del_date, MyDateUtils.getStringDate(bean.getDeletetime() + "000", "yyyy-MM-dd"));
        helper.getView(R.id.ll_content).setBackground(getContext().getResources().getDrawable(!"delete_complete".equals(bean.getStatus()) || mType != 2 ? R.drawable.shape_corner_10 : R.drawable.shape_corner_dcdee0_10));
        //颜色处理
        helper.<TextView>getView(R.id.tv_rank).setBackgroundResource(color == 1 ? R.mipmap.ic_rank_0 : color == 3 ? R.mipmap.ic_rank_2 : R.mipmap.ic_rank_1);
        // The remaining lines repeat the same four-way color choice for each label and value pair.
        helper.<TextView>getView(R.id.tv_time).setTextColor(mContext.getResources().getColor(color == 1 ? R.color.color_ff3232 : color == 2 ? R.color.color_blue : color == 3 ? R.color.color_00c58b : R.color.common_text_color));
        helper.<TextView>getView(R.id.tv_recycle).setTextColor(mContext.getResources().getColor(color == 1 ? R.color.color_ff3232 : color == 2 ? R.color.color_blue : color == 3 ? R.color.color_00c58b : R.color.color_ff3232));
        helper.<TextView>getView(R.id.tv_recycle).setBackgroundResource(color == 1 ? R.drawable.shape_ff3232_corner_2 : color == 2 ? R.drawable.shape_3f7eef_corner_2 : color == 3 ? R.drawable.shape_00c58b_corner_2 : R.drawable.shape_ecf0ff_corner_2);
        helper.<TextView>getView(R.id.tv_label).setBackgroundResource(color == 1 ? R.drawable.shape_ff3232_corner_2 : color == 2 ? R.drawable.shape_3f7eef_corner_2 : color == 3 ? R.drawable.shape_00c58b_corner_2 : R.drawable.shape_ecf0ff_corner_2);
        helper.<TextView>getView(R.id.tv_label).setTextColor(mContext.getResources().getColor(color == 1 ? R.color.color_ff3232 : color == 2 ? R.color.color_blue : color == 3 ? R.color.color_00c58b : R.color.color_blue));
        helper.<TextView>getView(R.id.tv_customer_desc).setTextColor(mContext.getResources().getColor(color == 1 ? R.color.color_ff3232 : color == 2 ? R.color.color_blue : color == 3 ? R.color.color_00c58b : R.color.common_text_color));
        helper.<TextView>getView(R.id.tv_customer).setTextColor(mContext.getResources().getColor(color == 1 ? R.color.color_ff3232 : color == 2 ? R.color.color_blue : color == 3 ? R.color.color_00c58b : R.color.common_text_color));
        helper.<TextView>getView(R.id.tv_unit_desc).setTextColor(mContext.getResources().getColor(color == 1 ? R.color.color_ff3232 : color == 2 ? R.color.color_blue : color == 3 ? R.color.color_00c58b : R.color.common_text_color));
        helper.<TextView>getView(R.id.tv_unit).setTextColor(mContext.getResources().getColor(color == 1 ? R.color.color_ff3232 : color == 2 ? R.color.color_blue : color == 3 ? R.color.color_00c58b : R.color.common_text_color));
        helper.<TextView>getView(R.id.tv_product_name_desc).setTextColor(mContext.getResources().getColor(color == 1 ? R.color.color_ff3232 : color == 2 ? R.color.color_blue : color == 3 ? R.color.color_00c58b : R.color.common_text_color));
        helper.<TextView>getView(R.id.tv_product_name).setTextColor(mContext.getResources().getColor(color == 1 ? R.color.color_ff3232 : color == 2 ? R.color.color_blue : color == 3 ? R.color.color_00c58b : R.color.common_text_color));
        helper.<TextView>getView(R.id.tv_money_desc).setTextColor(mContext.getResources().getColor(color == 1 ? R.color.color_ff3232 : color == 2 ? R.color.color_blue : color == 3 ? R.color.color_00c58b : R.color.common_text_color));
        helper.<TextView>getView(R.id.tv_money).setTextColor(mContext.getResources().getColor(color == 1 ? R.color.color_ff3232 : color == 2 ? R.color.color_blue : color == 3 ? R.color.color_00c58b : R.color.common_text_color));
        helper.<TextView>getView(R.id.tv_count_desc).setTextColor(mContext.getResources().getColor(color == 1 ? R.color.color_ff3232 : color == 2 ? R.color.color_blue : color == 3 ? R.color.color_00c58b : R.color.common_text_color));
        helper.<TextView>getView(R.id.tv_count).setTextColor(mContext.getResources().getColor(color == 1 ? R.color.color_ff3232 : color == 2 ? R.color.color_blue : color == 3 ? R.color.color_00c58b : R.color.common_text_color));
        helper.<TextView>getView(R.id.tv_store_desc).setTextColor(mContext.getResources().getColor(color == 1 ? R.color.color_ff3232 : color == 2 ? R.color.color_blue : color == 3 ? R.color.color_00c58b : R.color.common_text_color));
        helper.<TextView>getView(R.id.tv_store).setTextColor(mContext.getResources().getColor(color == 1 ? R.color.color_ff3232 : color == 2 ? R.color.color_blue : color == 3 ? R.color.color_00c58b : R.color.common_text_color));
        helper.<TextView>getView(R.id.tv_car_no_desc).setTextColor(mContext.getResources().getColor(color == 1 ? R.color.color_ff3232 : color == 2 ? R.color.color_blue : color == 3 ? R.color.color_00c58b : R.color.common_text_color));
        helper.<TextView>getView(R.id.tv_car_no).setTextColor(mContext.getResources().getColor(color == 1 ? R.color.color_ff3232 : color == 2 ? R.color.color_blue : color == 3 ? R.color.color_00c58b : R.color.common_text_color));
        FrameLayout layout = helper.getView(R.id.layout_content);
        layout.setEnabled(!"delete_complete".equals(bean.getStatus()) || mType != 2);
        // The position is read when the tap happens, not at bind time, so taps still hit the right
        // bean after rows shift.
        layout.setOnClickListener(v -> {
            if (isDeleteMode) {
                // Flips the bean's flag, redraws only this checkbox, then posts event 70 so totals
                // or counters elsewhere can refresh.
                getData().get(helper.getAdapterPosition()).setChecked(!getData().get(helper.getAdapterPosition()).isChecked());
                helper.<ImageView>getView(R.id.iv_check).setImageResource(getData().get(helper.getAdapterPosition()).isChecked() ? R.mipmap.ic_check_3 : R.mipmap.ic_uncheck_3);
                EventBus.getDefault().post(new MessageEvent(70));
            } else {
                if (this.itemClick != null) {
                    this.itemClick.onItemClick(layout, helper.getAdapterPosition());
                }
            }
        });
        // This listener captures bean and color at bind time. With an unmarked row, the dialog's
        // chosen index goes to markColor; with a marked row, -1 is sent.
        helper.getView(R.id.btnDelete).setOnClickListener(v -> {
            if (color == 0) {
                ColorMarkDialog.Builder builder = new ColorMarkDialog.Builder(mContext);
                builder.setOnClickListener((dialog, which) -> {
                    markColor(bean.getId(), helper.getAdapterPosition(), which);
                    dialog.dismiss();
                }).show();
            } else {
                markColor(bean.getId(), helper.getAdapterPosition(), -1);
            }
        });
        // The checkbox toggles exactly like a card tap in delete mode, including the event-70
        // post.
        helper.getView(R.id.iv_check).setOnClickListener(v -> {
            getData().get(helper.getAdapterPosition()).setChecked(!getData().get(helper.getAdapterPosition()).isChecked());
            helper.<ImageView>getView(R.id.iv_check).setImageResource(getData().get(helper.getAdapterPosition()).isChecked() ? R.mipmap.ic_check_3 : R.mipmap.ic_uncheck_3);
            EventBus.getDefault().post(new MessageEvent(70));
        });
    }

    /**
     * Joins the non-empty unit of each item with commas, so "kg", "", "box" gives "kg,box".
     * Returns null for a null or empty list, or when no item has a unit.
     */
    private String getMutUnit(List<SaleAddBean> bean) {
        if (bean != null && bean.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (SaleAddBean saleAddBean : bean) {

                if (!TextUtils.isEmpty(saleAddBean.unit)) {
                    sb.append(saleAddBean.unit).append(",");
                }
            }
            if (sb.length() > 0) {
                return sb.substring(0, sb.length() - 1);
            }
        }
        return null;
    }

    /**
     * Replaces any previous listener; passing null turns card taps off.
     */
    public void setOnItemClickListener(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface ItemClick {
        void onItemClick(View view, int position);
    }

    /**
     * Result holder for getTotal; a field stays null when its sum is not positive.
     */
    class TotalBean {
        public String totalCount;
        private String totalWeight;
    }

    /**
     * 删除记录
     */
    private void delPiece(int id, int position) {
        // Sends the id under "ids". On code 1 it removes the entry at the given position and
        // redraws the whole list, so that position must still point at the same row when the
        // response arrives. Otherwise it toasts the server message.
        Map<String, Object> body = HttpsUtil.getCommonPostRequest();
        body.put("ids", id);
        NetworkMaster.getInstance().getCommonService().delSale(body, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp respBean) {
                DialogHelper.hideDialog();
                if (respBean.getCode() == 1) {
                    ToastUtils.showCenterToast("删除成功");
                    getData().remove(position);
                    SaleListAdapter.this.notifyDataSetChanged();
                } else {
                    ToastUtils.showCenterToast(respBean.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.showCenterToast(e.errorInfo.error);
            }
        });
    }
    /**
     * 标记颜色
     * @param color 颜色
     */
    private void markColor(int id, int position, int color) {
        // Maps dialog index 0, 1 and 2 to the red, blue and green constants; any other value,
        // including -1, sends an empty color. On code 1 the same string is stored through setColor
        // and only that row is redrawn.
        Map<String, Object> body = HttpsUtil.getCommonPostRequest();
        body.put("id", id);
        String c = "";
        if (color == 0) {
            c = Constants.COLOR_R;
        } else if (color == 1) {
            c = Constants.COLOR_B;
        } else if (color == 2) {
            c = Constants.COLOR_G;
        }
        //-1 删除标记
        body.put("color", c);
        String finalC = c;
        NetworkMaster.getInstance().getCommonService().markColor(body, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp respBean) {
                DialogHelper.hideDialog();
                if (respBean.getCode() == 1) {
                    // The toast text tells apart removing a mark (color -1) from setting one.
                    ToastUtils.showCenterToast(color == -1 ? "删除标记成功" : "标记成功");
                    getData().get(position).setColor(finalC);
                    SaleListAdapter.this.notifyItemChanged(position);
                } else {
                    ToastUtils.showCenterToast(respBean.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.showCenterToast(e.errorInfo.error);
            }
        });
    }
    /**
     * 设置删除模式
     */
    public void setDeleteMode(boolean b) {
        // Entering or leaving delete mode clears every check, so an earlier selection never
        // carries into a new session.
        isDeleteMode = b;
        for (SaleBean saleBean : getData()) {
            saleBean.setChecked(false);
        }
        notifyDataSetChanged();
    }
    /**
     * 设置详情模式
     */
    public void setDetailMode(boolean b) {
        isDetailMode = b;
        notifyDataSetChanged();
    }
    /**
     * 全选所有
     */
    public void setAllChecked() {
        // Checks every row without touching isDeleteMode, so the checkboxes stay hidden unless
        // delete mode is already on.
        for (SaleBean saleBean : getData()) {
            saleBean.setChecked(true);
        }
        notifyDataSetChanged();
    }
    /**
     * 获取已选中的所有项
     */
    public List<SaleBean> getCheckIds() {
        // Returns the checked beans themselves in list order, not ids; the list is empty when
        // nothing is checked.
        List<SaleBean> list = new ArrayList<>();
        for (SaleBean saleBean : getData()) {
            if (saleBean.isChecked())
                list.add(saleBean);
        }

        return list;
    }

    /**
     * 闪烁2次
     */
    public void blink(int position) {
        // Looks up the row's content view once; if the row is not currently bound the view is null
        // and every step is skipped. The schedule gives two flashes: highlight at 300 ms, normal
        // at 1000, highlight at 1700, normal at 2400. The Handler uses the calling thread's
        // Looper, so call this from the main thread.
        if(position < 0){
            return;
        }
        LinearLayout view = (LinearLayout) getViewByPosition(position, R.id.ll_content);
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if(view != null) {
                view.setBackground(getContext().getResources().getDrawable(R.drawable.shape_blink_corner_10));
            }
        }, 300);
        handler.postDelayed(() -> {
            if(view != null) {
                view.setBackground(getContext().getResources().getDrawable(R.drawable.shape_corner_10));
            }
        }, 1000);
        handler.postDelayed(() -> {
            if(view != null) {
                view.setBackground(getContext().getResources().getDrawable(R.drawable.shape_blink_corner_10));
            }
        }, 1700);
        handler.postDelayed(() -> {
            if(view != null) {
                view.setBackground(getContext().getResources().getDrawable(R.drawable.shape_corner_10));
            }
        }, 2400);
    }

    /**
     * 获取总数和总重
     */
    private TotalBean getTotal(SaleBean saleBean) {
        // Sums piece counts as longs and weights as BigDecimal, rounding half-up to three decimals
        // after each addition; any value that fails to parse is skipped on its own. For example,
        // weights "1.2345" and "0.5" give 1.235 and then 1.735, and counts "2" and "x" give 2.
        TotalBean totalBean = new TotalBean();
        long totalCount = 0;
        BigDecimal totalWeight = new BigDecimal(0);
        for (SaleAddBean item : saleBean.getList()) {
            try {
                totalCount += Long.parseLong(item.count);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                totalWeight = totalWeight.add(new BigDecimal(item.total_count)).setScale(3, BigDecimal.ROUND_HALF_UP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (totalCount > 0) {
            totalBean.totalCount = String.valueOf(totalCount);
        }
        if (totalWeight.doubleValue() > 0) {
            totalBean.totalWeight = totalWeight.toString();
        }
        return totalBean;
    }

    /**
     * Returns the measured height of the first row's content plus 15 dp. It returns 0 when that
     * row is not bound, because the exception is swallowed.
     */
    public int getItemHeight() {
        int height = 0;
        try {
            LinearLayout view = (LinearLayout) getViewByPosition(0, R.id.ll_content);
            height = view.getMeasuredHeight() + DensityUtils.dipToPixels(15);
        } catch (Exception e) {

        }
        return height;
    }

    /**
     * Only stores the name; rows pick up the highlight the next time they are bound, for example
     * after the caller notifies a data change.
     */
    public void setProduct(String mProduct) {
        this.mProduct = mProduct;
    }
}
