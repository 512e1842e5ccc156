package com.melterio.saleform;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (README): launches the manifest's launcher activity as Android does, lets it
 * load, saves a PNG of each screen to target/screens/ and prints the texts it shows. It agrees to the
 * protocol, enters as a visitor and does the same for the home screen that the stand-in server fills.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest extends AppTestCase {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity launcher = Robolectric.buildActivity(type, launch).setup().get();
        waitFor(() -> true);
        List<String> texts = show("launcher", launcher);
        assertTrue(texts.contains("游客登录"));

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yyb_agree).performClick();
        launcher.findViewById(R.id.tv_visitor).performClick();
        waitFor(() -> launcher.isFinishing());
        Activity home = next(launcher);
        waitFor(() -> texts(home).contains("暂无销售单"));
        show("home", home);
    }

    private static List<String> show(String name, Activity activity) throws Exception {
        List<String> texts = texts(activity);
        System.out.println("[" + name + "] " + activity.getClass().getSimpleName() + " shows: " + texts);
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.getWindow().getDecorView().draw(canvas);
        }
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[" + name + "] screen saved to " + file.getPath());
        return texts;
    }
}
