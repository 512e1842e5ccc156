package com.melterio.saleform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.melterio.saleform.view.activity.HomeActivity;
import com.melterio.saleform.view.activity.PhotoViewActivity;
import com.melterio.saleform.view.activity.task.CollectActivity;
import com.melterio.saleform.view.activity.task.SaleShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** A form's page (SaleShareActivity) opened from the home list: share, colour mark, favourite, delete. */
public class SaleShareTest extends FormsTestCase {

    private HomeActivity home;

    private SaleShareActivity openFromHome(int position) {
        home = open(HomeActivity.class);
        RecyclerView list = home.findViewById(R.id.rv_main);
        waitFor(() -> list.getAdapter().getItemCount() > position && texts(home).contains("张三"));
        tapRow(list, position);
        SaleShareActivity page = openNext(home);
        waitFor(() -> texts(page).contains("销售单详情"));
        return page;
    }

    static View popup(int id) {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView().findViewById(id);
    }

    private static JSONObject serverForm(int id) {
        for (Object o : serverList("order/list?has_delete=1")) {
            if (((JSONObject) o).getIntValue("id") == id) return (JSONObject) o;
        }
        return null;
    }

    @Test
    public void markFavouriteShareAndDelete() {
        vipSignIn("13930001001");
        int id = createForm("张三", "苹果", "12.5");
        SaleShareActivity page = openFromHome(0);

        // colour mark: the dialog's second colour is blue, on the server and back on the home row
        click(page.findViewById(R.id.ll_mark));
        dialogClick(R.id.tv_color_1);
        waitFor(() -> "标记成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("blue", serverForm(id).getString("color"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_mark_1).getVisibility());
        // a marked form offers removal, after a confirm
        click(page.findViewById(R.id.ll_mark));
        dialogClick(R.id.tv_confirm);
        waitFor(() -> "删除标记成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", serverForm(id).getString("color"));

        // save the picture to the gallery
        click(page.findViewById(R.id.ll_save));
        waitFor(() -> "图片保存成功，请在您的手机相册中查看。".equals(ShadowToast.getTextOfLatestToast()));

        // share: without WeChat a hint; with it, WeChat's image share gets one picture
        click(page.findViewById(R.id.ll_share));
        assertEquals("请先安装微信！", ShadowToast.getTextOfLatestToast());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        click(page.findViewById(R.id.ll_share));
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.getComponent().getClassName());
        assertEquals(1, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // favourite from the more-menu: the form is then in the favourites list
        page.findViewById(R.id.iv_actionbar_right).performClick();
        popup(R.id.tv_add).performClick();
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(id), ids(serverList("collect/list")));
        CollectActivity favourites = open(CollectActivity.class);
        waitFor(() -> texts(favourites).contains("张三"));

        // delete from the more-menu, after a confirm: into the recycle bin, off the home list
        page.findViewById(R.id.iv_actionbar_right).performClick();
        popup(R.id.tv_del).performClick();
        dialogClick(R.id.tv_confirm);
        waitFor(page::isFinishing);
        assertEquals(List.of(id), ids(serverList("order/listRecycle")));
        assertFalse(ids(serverList("order/list")).contains(id));
        waitFor(() -> !texts(home).contains("张三"));
    }

    @Test
    public void homeRowFollowsTheFavouriteAndTheBin() {
        vipSignIn("13930001002");
        int id = createForm("张三", "苹果", "12.5");
        SaleShareActivity page = openFromHome(0);
        RecyclerView list = home.findViewById(R.id.rv_main);
        // a page closed within the 200 ms before its picture is drawn: that frame still runs safely
        tapRow(list, 0);
        Robolectric.buildActivity(SaleShareActivity.class, shadowOf(home).getNextStartedActivity()).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // a tap on the picture before it is drawn does nothing; once drawn, the tap opens it large
        tapRow(list, 0);
        ActivityController<SaleShareActivity> early = Robolectric.buildActivity(SaleShareActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        early.get().findViewById(R.id.iv_content).performClick();
        assertEquals(null, shadowOf(early.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        early.get().findViewById(R.id.iv_content).performClick();
        assertEquals(PhotoViewActivity.class.getName(), shadowOf(early.get()).getNextStartedActivity().getComponent().getClassName());
        early.pause().stop().destroy();
        View star = row(list, 0).findViewById(R.id.iv_collect);
        assertEquals(View.GONE, star.getVisibility());
        click(page.findViewById(R.id.iv_actionbar_right));
        popup(R.id.tv_add).performClick();
        waitFor(() -> row(list, 0).findViewById(R.id.iv_collect).getVisibility() == View.VISIBLE);
        // the menu now offers to cancel it, after a confirm
        click(page.findViewById(R.id.iv_actionbar_right));
        assertEquals(View.GONE, popup(R.id.tv_add).getVisibility());
        popup(R.id.tv_cancel).performClick();
        dialogClick(R.id.tv_confirm);
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(serverList("collect/list").isEmpty());
        waitFor(() -> row(list, 0).findViewById(R.id.iv_collect).getVisibility() == View.GONE);

        // deleted, then restored in the bin: the home list takes it back
        click(page.findViewById(R.id.iv_actionbar_right));
        popup(R.id.tv_del).performClick();
        dialogClick(R.id.tv_confirm);
        waitFor(() -> !texts(home).contains("张三"));
        com.melterio.saleform.view.activity.task.RecycleActivity bin = open(com.melterio.saleform.view.activity.task.RecycleActivity.class);
        RecyclerView binList = bin.findViewById(R.id.mRecyclerView);
        waitFor(() -> binList.getAdapter().getItemCount() == 1 && texts(bin).contains("张三"));
        click(bin.findViewById(R.id.tv_actionbar_right));
        tapRow(binList, 0);
        click(bin.findViewById(R.id.tv_2));
        dialogClick(R.id.tv_confirm);
        waitFor(() -> texts(home).contains("张三"));
        assertEquals(List.of(id), ids(serverList("order/list")));
    }
}
