package com.melterio.saleform;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melterio.saleform.view.activity.HomeActivity;
import com.melterio.saleform.view.fragment.UserFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps a user takes on the screens: typing, tapping, opening the "我的" tab. */
final class UiSteps {
    private UiSteps() {
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps a view and lets a frame pass (ButterKnife ignores a second tap within one frame). */
    static void tap(View v) {
        v.performClick();
        AppTestCase.waitFor(() -> true);
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** Asks for an SMS code, types the one the server sent to the mobile, then the password twice. */
    static void codeAndPassword(Activity a, String mobile, int codeId, int psdId, int againId, String password) {
        ShadowToast.reset();
        tap(a, R.id.tv_send_code);
        AppTestCase.waitFor(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        type(a, codeId, AppTestCase.server.smsCode(mobile));
        type(a, psdId, password);
        type(a, againId, password);
    }

    /** Taps the shown view with this text in the latest dialog. */
    static void tapInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        tap(found(d.getWindow().getDecorView(), text));
    }

    static void tapInDialog(int id) {
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    static void tapText(Activity a, String text) {
        tap(found(a.getWindow().getDecorView(), text));
    }

    private static View found(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no shown view with text " + text);
        }
        return v;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The home screen of the signed-in user, switched to its "我的" tab. */
    static HomeActivity homeOnMine() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tapText(home, "我的");
        return home;
    }

    static UserFragment mine(HomeActivity home) {
        return (UserFragment) home.getSupportFragmentManager().findFragmentByTag("3");
    }
}
