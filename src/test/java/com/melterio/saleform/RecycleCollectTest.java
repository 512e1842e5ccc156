package com.melterio.saleform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melterio.saleform.adapter.SaleListAdapter;
import com.melterio.saleform.dto.SaleBean;
import com.melterio.saleform.view.activity.SearchFormActivity;
import com.melterio.saleform.view.activity.task.CollectActivity;
import com.melterio.saleform.view.activity.task.CollectSearchActivity;
import com.melterio.saleform.view.activity.task.RecycleActivity;
import com.melterio.saleform.view.activity.task.SaleShareActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The recycle bin (RecycleActivity) and the favourites (CollectActivity with CollectSearchActivity). */
public class RecycleCollectTest extends FormsTestCase {

    /**
     * Client names of the rows the adapter holds, in adapter order. The cast holds only while
     * these lists use SaleListAdapter.
     */
    private static List<String> clients(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (SaleBean b : ((SaleListAdapter) list.getAdapter()).getData()) out.add(b.getClient());
        return out;
    }

    @Test
    public void recycleBinRestoresAndDeletesForGood() {
        vipSignIn("13930004001");
        int a = createForm("甲", "苹果", "1");
        int b = createForm("乙", "梨", "2");
        int c = createForm("丙", "桃", "3");
        // a and b go to the bin and c stays in the ordinary list, which the server check further
        // down relies on.
        serviceCall("delete", a, b);
        RecycleActivity bin = open(RecycleActivity.class);
        RecyclerView list = bin.findViewById(R.id.mRecyclerView);
        // The list fills asynchronously, so the test waits for the count rather than asserting at
        // once.
        waitFor(() -> clients(list).size() == 2);
        // containsAll, not equals: this test leaves the bin's order open, so 甲's row is looked up
        // below instead of assumed.
        assertTrue(clients(list).containsAll(List.of("甲", "乙")));
        // a form in the bin is not opened
        tapRow(list, 0);
        assertEquals("如果要查看该销售单，请先选择恢复！", ShadowToast.getTextOfLatestToast());
        // its search opens the form search in the bin's scope
        click(bin.findViewById(R.id.et_search_view_key));
        Intent search = shadowOf(bin).getNextStartedActivity();
        assertEquals(SearchFormActivity.class.getName(), search.getComponent().getClassName());
        // formPage 2 is the bin's scope; the scoped-search test pairs 1 with the favourites and 2
        // with the bin.
        assertEquals(2, search.getIntExtra("formPage", 0));

        // manage: restore 甲 after a confirm
        click(bin.findViewById(R.id.tv_actionbar_right));
        // With nothing ticked, the restore button only toasts and sends nothing.
        click(bin.findViewById(R.id.tv_2));
        assertEquals("请先选择要恢复的销售单", ShadowToast.getTextOfLatestToast());
        int rowA = clients(list).indexOf("甲");
        tapRow(list, rowA);
        click(bin.findViewById(R.id.tv_2));
        dialogClick(R.id.tv_confirm);
        waitFor(() -> clients(list).equals(List.of("乙")));
        // The restored form is back in the ordinary list beside c, which was never deleted.
        assertTrue(ids(serverList("order/list")).containsAll(List.of(a, c)));
        // Only b is left in the bin on the server.
        assertEquals(List.of(b), ids(serverList("order/listRecycle")));

        // delete 乙 for good: two confirms
        tapRow(list, 0);
        click(bin.findViewById(R.id.tv_1));
        dialogClick(R.id.tv_confirm);
        // The second dialog's warning is already showing between the two confirms; one confirm
        // alone deletes nothing.
        assertTrue(texts(bin).contains("销售单彻底删除后将无法恢复，请您谨慎操作。"));
        dialogClick(R.id.tv_confirm);
        waitFor(() -> clients(list).isEmpty());
        assertTrue(serverList("order/listRecycle").isEmpty());
        // Even the listing with has_delete=1 no longer holds b.
        assertTrue(!ids(serverList("order/list?has_delete=1")).contains(b));
        assertTrue(texts(bin).contains("暂无销售单"));
    }

    @Test
    public void favouritesListSearchAndCancel() {
        vipSignIn("13930004002");
        int a = createForm("张三", "苹果", "1");
        createForm("李四", "梨", "2");
        int c = createForm("王五", "桃", "3");
        int d = createForm("赵六", "桃", "4");
        serviceCall("collect", a);
        serviceCall("collect", c);
        serviceCall("collect", d);
        // d is both a favourite and in the bin; the favourites list still shows it.
        serviceCall("delete", d);
        CollectActivity favourites = open(CollectActivity.class);
        RecyclerView list = favourites.findViewById(R.id.mRecyclerView);
        // Favourites come most recently collected first: d, c, a, the reverse of the collect
        // calls.
        waitFor(() -> clients(list).equals(List.of("赵六", "王五", "张三")));
        // a favourite in the recycle bin is not opened; the others are
        tapRow(list, 0);
        // Row 0 is 赵六, whose form is in the bin.
        assertEquals("该销售单在回收站中！", ShadowToast.getTextOfLatestToast());
        tapRow(list, 1);
        Intent opened = shadowOf(favourites).getNextStartedActivity();
        assertEquals(SaleShareActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("formCollect", opened.getStringExtra("mFormPage"));

        // search: CollectSearchActivity (request 102) by product 桃, back to the filtered list
        click(favourites.findViewById(R.id.et_search_view_key));
        Intent request = shadowOf(favourites).peekNextStartedActivityForResult().intent;
        assertEquals(CollectSearchActivity.class.getName(), request.getComponent().getClassName());
        // The result must come back under request code 102 for the list to take the search.
        assertEquals(102, shadowOf(favourites).peekNextStartedActivityForResult().requestCode);
        CollectSearchActivity search = openNext(favourites);
        assertTrue(texts(search).contains("搜索收藏夹账单"));
        ((EditText) search.findViewById(R.id.et_search_view_key)).setText("桃");
        click(search.findViewById(R.id.tv_search));
        assertTrue(search.isFinishing());
        // Robolectric does not pass the search's result back on its own, so it is delivered by
        // hand.
        shadowOf(favourites).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // Only c and d have the product 桃.
        waitFor(() -> clients(list).equals(List.of("赵六", "王五")));
        assertEquals("桃", ((TextView) favourites.findViewById(R.id.et_search_view_key)).getText().toString());
        // by client 张三 (second tab)
        click(favourites.findViewById(R.id.et_search_view_key));
        CollectSearchActivity search2 = openNext(favourites);
        click(search2.findViewById(R.id.ll_1));
        ((EditText) search2.findViewById(R.id.et_search_view_key)).setText("张");
        click(search2.findViewById(R.id.tv_search));
        shadowOf(favourites).receiveResult(request, shadowOf(search2).getResultCode(), shadowOf(search2).getResultIntent());
        waitFor(() -> clients(list).equals(List.of("张三")));
        // clearing the search shows all again
        click(favourites.findViewById(R.id.iv_search_view_clear));
        // Clearing drops the client filter too: all three favourites return.
        waitFor(() -> clients(list).size() == 3);

        // cancel 王五 from the favourites after a confirm
        click(favourites.findViewById(R.id.tv_actionbar_right));
        click(favourites.findViewById(R.id.tv_2));
        assertEquals("请先选择销售单", ShadowToast.getTextOfLatestToast());
        // Row 1 is 王五; the list order is 赵六, 王五, 张三.
        tapRow(list, 1);
        click(favourites.findViewById(R.id.tv_2));
        dialogClick(R.id.tv_confirm);
        waitFor(() -> clients(list).equals(List.of("赵六", "张三")));
        // Server order matches the list: d before a.
        assertEquals(List.of(d, a), ids(serverList("collect/list")));

        // 张三's page, opened from the favourites: 取消收藏 there, and back on the list it is gone
        click(favourites.findViewById(R.id.tv_actionbar_right));
        tapRow(list, 1);
        SaleShareActivity page = openNext(favourites);
        waitFor(() -> texts(page).contains("销售单详情"));
        click(page.findViewById(R.id.iv_actionbar_right));
        SaleShareTest.popup(R.id.tv_cancel).performClick();
        dialogClick(R.id.tv_confirm);
        // The list refreshes on its own once the form page cancels the favourite.
        waitFor(() -> clients(list).equals(List.of("赵六")));
    }

    @Test
    public void binAndFavouritesPageAndScopedSearch() {
        vipSignIn("13930004003");
        // One form more than a page, so the first load cannot hold them all. With a page of 20, n
        // is 21: 20, then 1 after a pull-up.
        int n = com.melterio.saleform.view.base.BasePresenter.PAGE_SIZE + 1;
        int[] ids = new int[n];
        // Only the first client is 独一, so the search below must match exactly one form.
        for (int i = 0; i < n; i++) ids[i] = createForm(i == 0 ? "独一" : "客" + i, "货", "1");
        // Every form is both a favourite and deleted, so both lists hold all n.
        serviceCall("collect", ids);
        serviceCall("delete", ids);
        // both lists page: 20 first, the rest after a pull-up
        RecycleActivity bin = open(RecycleActivity.class);
        RecyclerView binList = bin.findViewById(R.id.mRecyclerView);
        waitFor(() -> clients(binList).size() == n - 1);
        pullUp(bin.findViewById(R.id.mSmartRefreshLayout));
        waitFor(() -> clients(binList).size() == n);
        CollectActivity favourites = open(CollectActivity.class);
        RecyclerView favList = favourites.findViewById(R.id.mRecyclerView);
        waitFor(() -> clients(favList).size() == n - 1);
        pullUp(favourites.findViewById(R.id.mSmartRefreshLayout));
        waitFor(() -> clients(favList).size() == n);
        // A pull-up with nothing left must not add rows or repeat the last page; the count stays
        // n.
        pullUp(favourites.findViewById(R.id.mSmartRefreshLayout));
        waitFor(() -> true);
        assertEquals(n, clients(favList).size());

        // the form search scoped to favourites and to the bin finds them, and opens neither
        for (int scope = 1; scope <= 2; scope++) {
            SearchFormActivity search = open(SearchFormActivity.class, new Intent().putExtra("formPage", scope));
            assertTrue(texts(search).contains(scope == 1 ? "搜索收藏夹账单" : "搜索回收站账单"));
            click(search.findViewById(R.id.ll_1));
            ((EditText) search.findViewById(R.id.et_search_view_key)).setText("独一");
            click(search.findViewById(R.id.tv_search_view_search));
            RecyclerView results = search.findViewById(R.id.rv_search_result);
            waitFor(() -> clients(results).equals(List.of("独一")));
            tapRow(results, 0);
            // In the favourites scope the form is also in the bin, so the bin refusal shows rather
            // than an open.
            assertEquals(scope == 1 ? "该销售单在回收站中！" : "如果要查看该销售单，请先选择恢复！", ShadowToast.getTextOfLatestToast());
            // Neither scope starts an activity for a form in the bin.
            assertEquals(null, shadowOf(search).getNextStartedActivity());
        }
    }
}
