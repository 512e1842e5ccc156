package com.melterio.saleform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.melterio.saleform.Forms.saveForm;
import static com.melterio.saleform.Forms.withText;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melterio.saleform.view.activity.HomeActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.melterio.saleform.view.activity.task.SaleChartActivity;
import com.melterio.saleform.view.activity.task.SaleListActivity;

import androidx.fragment.app.Fragment;

import com.melterio.saleform.view.fragment.SaleClientFragment;
import com.melterio.saleform.view.fragment.SaleDailyFragment;
import com.melterio.saleform.view.fragment.SaleProductFragment;

import com.melterio.saleform.view.activity.task.SearchActivity;
import com.melterio.saleform.view.widgets.SearchEditView;

import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.utils.DayAxisValueFormatter;
import com.melterio.saleform.utils.YAxisValueFormatter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.util.List;

/**
 * A fixed screen size gives the tables a real layout; drag needs a table with height.
 */
@Config(qualifiers = "w360dp-h780dp")
public class ReportTest extends AppTestCase {

    /** Picks a day in the CalendarDialog that the given date field opens, as a tap on that day would. */
    static void pickDate(View field, String date) {
        field.performClick();
        // The CalendarView's private delegate and its listener are reached by reflection. This
        // depends on the framework's field names mDelegate and mOnDateChangeListener.
        android.widget.CalendarView cv = ShadowDialog.getLatestDialog().findViewById(R.id.id_calendar);
        Object delegate = ReflectionHelpers.getField(cv, "mDelegate");
        android.widget.CalendarView.OnDateChangeListener l = ReflectionHelpers.getField(delegate, "mOnDateChangeListener");
        LocalDate d = LocalDate.parse(date);
        // The listener takes a 0-based month: 2024-03-05 is passed as (2024, 2, 5).
        l.onSelectedDayChange(cv, d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
    }

    /** The home screen on its 销售查询 tab, the backup reminder (forms wait) closed. */
    static HomeActivity salesTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The reminder shows only once the forms have loaded, so it must be waited for before it
        // can be dismissed.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);  // the backup reminder
        ShadowDialog.getLatestDialog().dismiss();
        withText(home.getWindow().getDecorView(), "销售查询").performClick();
        waitFor(() -> true);
        return home;
    }

    /** A sideways drag on a table, as a finger makes it through the window. */
    static void drag(View table) {
        int[] at = new int[2];
        table.getLocationInWindow(at);
        // The table's centre in window coordinates; the move goes 100 px to the left.
        float x = at[0] + table.getWidth() / 2f, y = at[1] + table.getHeight() / 2f;
        // A table of zero height would put the touch outside it.
        assertTrue(table.getHeight() > 0);
        View window = table.getRootView();
        // Events go in through the root view so normal dispatch picks the view that handles them,
        // at 0, 50 and 100 ms.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x - 100, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x - 100, y, 0));
    }

    /** The view of the report (daily, product or client fragment) in the sales tab. */
    static View tab(HomeActivity home, Class<? extends Fragment> type) {
        waitFor(() -> true);
        // Tag "2" is the sales tab's fragment; its reports are child fragments.
        Fragment sales = home.getSupportFragmentManager().findFragmentByTag("2");
        // get() throws if the report fragment of that type has not been added yet.
        return sales.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    @Test
    public void dailyReportWithChart() {
        String mobile = "13940000001";
        signIn(mobile);
        server.makeVip(mobile);
        // d1 is 3 days back and d2 1 day back. old is 2 months back, outside the default range of
        // the last month.
        String d1 = LocalDate.now().minusDays(3).toString(), d2 = LocalDate.now().minusDays(1).toString();
        String old = LocalDate.now().minusMonths(2).toString();
        saveForm(d1, "张三", "苹果:10:5");
        saveForm(d1, "李四", "香蕉:4:2.5");
        saveForm(d2, "张三", "苹果:20:6");
        saveForm(old, "王五", "梨:1:100");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);  // the backup reminder
        ShadowDialog.getLatestDialog().dismiss();
        View root;
        synchronized (server) {  // the report's data held back: a drag on its empty table passes it by
            withText(home.getWindow().getDecorView(), "销售查询").performClick();
            root = tab(home, SaleDailyFragment.class);
            drag(root.findViewById(R.id.recyclerView));
        }
        // the last month by default: the old form is out of range
        waitFor(() -> texts(home).contains(d1));
        List<String> t = texts(home);
        // d1: 张三 10×5 = 50 plus 李四 4×2.5 = 10, giving 60. d2: 20×6 = 120. Total 180.
        assertTrue(t.toString(), t.contains("180") && t.contains("60") && t.contains("120") && t.contains("李四,张三"));
        assertTrue(t.indexOf(d2) < t.indexOf(d1));  // newest day first
        LineChart chart = root.findViewById(R.id.lc_linechart);
        // Points run from a month ago to today inclusive; for example, a 28-day gap gives 29
        // points.
        int days = (int) (LocalDate.now().toEpochDay() - LocalDate.now().minusMonths(1).toEpochDay()) + 1;
        List<Entry> points = ((LineDataSet) chart.getData().getDataSetByIndex(0)).getValues();
        assertEquals(days, points.size());
        // The last index is today, so days - 4 is 3 days back (d1) and days - 2 is yesterday (d2).
        assertEquals(60f, points.get(days - 4).getY(), 0.001);
        assertEquals(120f, points.get(days - 2).getY(), 0.001);

        // sort by money: ascending, then descending
        withText(root, "销售额").performClick();
        // The first tap sorts ascending, the second descending.
        waitFor(() -> texts(home).indexOf("60") < texts(home).indexOf("120"));
        withText(root, "销售额").performClick();
        waitFor(() -> texts(home).indexOf("120") < texts(home).indexOf("60"));

        // a date range that reaches back to the old form
        pickDate(root.findViewById(R.id.tv_start_time), old);
        root.findViewById(R.id.tv_search).performClick();
        // 280 = 180 + the old form's 1×100.
        waitFor(() -> texts(home).contains("280"));
        // The range label writes both dates with dots, joined by a dash.
        assertTrue(texts(home).contains(old.replace("-", ".") + "-" + LocalDate.now().toString().replace("-", ".")));

        // the chart full screen
        root.findViewById(R.id.iv_full).performClick();
        SaleChartActivity full = next(home);
        assertTrue(texts(full).contains("销售走势（合计：280）"));
        LineChart big = full.findViewById(R.id.lineChart);
        // The first point is the old form's day, the start of the new range.
        assertEquals(100f, ((LineDataSet) big.getData().getDataSetByIndex(0)).getValues().get(0).getY(), 0.001);

        // a day's forms
        withText(root.findViewById(R.id.recyclerView), d1).performClick();
        SaleListActivity day = next(home);
        waitFor(() -> texts(day).contains("李四"));
        assertTrue(texts(day).contains("以下是开单日期为" + d1 + "的销售单"));
        assertTrue(texts(day).contains("张三"));
    }

    /** Negative when the screen shows first before second (in the order of its texts). */
    static int before(android.app.Activity a, String first, String second) {
        List<String> t = texts(a);
        return Integer.compare(t.indexOf(first), t.indexOf(second));
    }

    @Test
    public void productReportWithSortAndMultiSelect() {
        String mobile = "13940000002";
        signIn(mobile);
        server.makeVip(mobile);
        String d = LocalDate.now().minusDays(2).toString();
        saveForm(d, "张三", "苹果:10:5");
        // Totals by product: 苹果 50, 梨 30 (today's form), 香蕉 10, 苹果干 6.
        saveForm(d, "李四", "香蕉:4:2.5", "苹果干:1:6");
        saveForm(LocalDate.now().toString(), "王五", "梨:3:10");
        HomeActivity home = salesTab();
        View sales = home.getSupportFragmentManager().findFragmentByTag("2").getView();
        sales.findViewById(R.id.ll_1).performClick();
        View root = tab(home, SaleProductFragment.class);
        waitFor(() -> texts(home).contains("苹果干"));
        List<String> t = texts(home);
        assertTrue(t.toString(), t.containsAll(List.of("商品名称", "销售额", "购买的客户", "50", "30", "10", "6", "王五")));
        // by money, highest first; a tap on 销售额 sorts ascending
        assertTrue(before(home, "苹果", "梨") < 0 && before(home, "梨", "香蕉") < 0);
        withText(root, "销售额").performClick();
        waitFor(() -> before(home, "苹果干", "香蕉") < 0 && before(home, "香蕉", "梨") < 0 && before(home, "梨", "苹果") < 0);

        // search, tick two of the names found, confirm: the report holds those two
        root.findViewById(R.id.et_search_view_key).performClick();
        SearchActivity search = next(home);
        ((SearchEditView) search.findViewById(R.id.mSearchView)).getEditText().setText("苹果");
        waitFor(() -> texts(search).contains("2、苹果"));
        androidx.recyclerview.widget.RecyclerView rows = search.findViewById(R.id.rv_search);
        withText(rows, "1、苹果干").performClick();
        // The first tick rebinds the rows; tapping before it settles could hit a stale row.
        waitFor(() -> !rows.hasPendingAdapterUpdates());
        withText(rows, "2、苹果").performClick();
        search.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> !texts(home).contains("梨"));
        t = texts(home);
        // The search field shows the two ticked names joined by a slash.
        assertTrue(t.toString(), t.contains("苹果干/苹果") && t.contains("苹果") && t.contains("苹果干") && !t.contains("香蕉"));

        // a product's forms
        withText(root.findViewById(R.id.rv_search_result), "苹果").performClick();
        SaleListActivity list = next(home);
        waitFor(() -> texts(list).contains("张三"));
        assertTrue(texts(list).contains("以下是包含苹果的销售单，点击可查看详情"));
        // 李四's form holds 苹果干 but not 苹果, and is not listed: the product must match the whole
        // name.
        assertTrue(!texts(list).contains("李四"));
    }

    @Test
    public void clientReportWithDateRange() {
        String mobile = "13940000003";
        signIn(mobile);
        server.makeVip(mobile);
        String d1 = LocalDate.now().minusDays(5).toString(), d2 = LocalDate.now().minusDays(1).toString();
        saveForm(d1, "张三", "苹果:10:5");
        saveForm(d1, "李四", "香蕉:4:2.5");
        saveForm(d2, "张三", "梨:3:10");
        HomeActivity home = salesTab();
        View sales = home.getSupportFragmentManager().findFragmentByTag("2").getView();
        View root;
        synchronized (server) {  // the report's data held back: a drag on its empty table passes it by
            sales.findViewById(R.id.ll_2).performClick();
            root = tab(home, SaleClientFragment.class);
            drag(root.findViewById(R.id.rv_search_result));
        }
        waitFor(() -> texts(home).contains("李四"));
        List<String> t = texts(home);
        // 张三 50 + 30 = 80, with products 梨,苹果; 李四 10, with 香蕉.
        assertTrue(t.toString(), t.containsAll(List.of("客户名称", "销售额", "客户购买的商品", "80", "梨,苹果", "10", "香蕉")));
        // The start field shows d1, the day of the earliest form.
        assertTrue(((TextView) root.findViewById(R.id.tv_start_time)).getText().toString().equals(d1));
        withText(root, "销售额").performClick();
        // Ascending: 李四 at 10 comes before 张三 at 80.
        waitFor(() -> before(home, "李四", "张三") < 0);

        // only the first day
        pickDate(root.findViewById(R.id.tv_end_time), d1);
        root.findViewById(R.id.tv_search).performClick();
        // Only d1 is left: 张三 shows 50 and the 80 total is gone.
        waitFor(() -> texts(home).contains("50"));
        assertTrue(texts(home).contains("苹果") && !texts(home).contains("80"));

        withText(root.findViewById(R.id.rv_search_result), "张三").performClick();
        SaleListActivity list = next(home);
        waitFor(() -> texts(list).contains("苹果"));
        assertTrue(texts(list).contains("以下是客户名称为张三的销售单，点击可查看详情"));
        assertTrue(!texts(list).contains("梨"));
    }

    @Test
    public void priceSearchByProductWithItsForm() {
        String mobile = "13940000004";
        signIn(mobile);
        server.makeVip(mobile);
        String d1 = LocalDate.now().minusDays(4).toString(), d2 = LocalDate.now().minusDays(1).toString();
        saveForm(d1, "张三", "苹果:10:5");
        saveForm(d2, "李四", "苹果:4:6", "香蕉:2:3");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        withText(home.getWindow().getDecorView(), "价格查询").performClick();
        waitFor(() -> texts(home).contains("香蕉"));
        // Tag "1" is the price tab's fragment.
        View root = home.getSupportFragmentManager().findFragmentByTag("1").getView();
        List<String> t = texts(home);
        assertTrue(t.toString(), t.containsAll(List.of("商品名称", "客户名称", "单价", "张三", "李四", d1, d2, "6", "5", "3")));

        // the product 苹果, typed and confirmed without ticking a name
        root.findViewById(R.id.mSearchView).findViewById(R.id.et_search_view_key).performClick();
        SearchActivity search = next(home);
        assertTrue(texts(search).contains("价格查询"));
        ((SearchEditView) search.findViewById(R.id.mSearchView)).getEditText().setText("苹果");
        waitFor(() -> texts(search).contains("1、苹果"));
        // Confirming with nothing ticked searches by the typed text.
        search.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> !texts(home).contains("香蕉"));
        View rows = root.findViewById(R.id.rv_search_result);
        // 李四's line is dated d2, the newer one.
        assertTrue(before(home, "李四", "张三") < 0);  // newest first
        // by price: lowest first, then highest first
        withText(root, "单价").performClick();
        waitFor(() -> before(home, "张三", "李四") < 0);
        withText(root, "单价").performClick();
        waitFor(() -> before(home, "李四", "张三") < 0);

        // the first line opens its form, with both its lines
        withText(rows, "苹果").performClick();
        android.app.Activity form = next(home);
        waitFor(() -> texts(form).contains("李四"));
        assertTrue(texts(form).toString(), texts(form).contains(d2) && texts(form).contains("香蕉"));
    }

    @Test
    public void dailyReportRefusedClearsTheList() {
        String mobile = "13940000005";
        signIn(mobile);
        server.makeVip(mobile);
        String d = LocalDate.now().minusDays(1).toString();
        saveForm(d, "张三", "苹果:10:5");
        HomeActivity home = salesTab();
        View root = tab(home, SaleDailyFragment.class);
        waitFor(() -> texts(home).contains(d));
        // the session ends on the server (logged out elsewhere): the next query is refused
        boolean[] out = new boolean[1];
        // The session is ended on the server directly, while the screen still shows the loaded
        // report.
        NetworkMaster.getInstance().getCommonService().logout(new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp r) {
                out[0] = true;
            }

            @Override
            public void onError(ApiException e) {
            }
        });
        waitFor(() -> out[0]);
        root.findViewById(R.id.tv_search).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !texts(home).contains(d));
        // The header stays after the rows are cleared.
        assertTrue(texts(home).contains("日期"));  // the table stays, empty
    }

    @Test
    public void chartAxisLabels() {
        // Index 0 is the begin date; each step is one day.
        DayAxisValueFormatter days = new DayAxisValueFormatter("2024-02-27");
        assertEquals("02-27", days.getFormattedValue(0f));
        assertEquals("02-29", days.getFormattedValue(2f));  // a leap year
        assertEquals("03-01", days.getFormattedValue(3f));
        // 3.6 rounds to day 4, not down to 3.
        assertEquals("03-02", days.getFormattedValue(3.6f));  // the nearest day
        assertEquals("5", new DayAxisValueFormatter(null).getFormattedValue(5f));  // no begin date: the index
        YAxisValueFormatter money = new YAxisValueFormatter();
        // Below 10000 the fraction is dropped, not rounded: 9999.9 shows 9999, not 10000.
        assertEquals("9999", money.getFormattedValue(9999.9f));
        assertEquals("10000", money.getFormattedValue(10000f));
        // 25000 / 10000 = 2.5; from 10000 the label changes to 万 only above that figure.
        assertEquals("2.5万", money.getFormattedValue(25000f));  // two decimals, trailing zeros trimmed
        assertEquals("3万", money.getFormattedValue(30000f));
        // 12345 / 10000 = 1.2345, cut to 1.23.
        assertEquals("1.23万", money.getFormattedValue(12345f));
    }
}
