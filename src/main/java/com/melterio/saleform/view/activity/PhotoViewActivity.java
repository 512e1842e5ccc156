/*
 * Full-screen zoomable image viewer: initData loads the picture named in the launching intent into
 * the PhotoView with Glide, and the back view closes the screen.
 */
package com.melterio.saleform.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import butterknife.BindView;
import butterknife.OnClick;

import com.melterio.saleform.R;
import com.melterio.saleform.view.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * @Description: 超大图
 */
public class PhotoViewActivity extends BaseActivity {
    @BindView(R.id.photoview)
    PhotoView mPhotoView;

    /**
     * Supplies only the url form; the "bitmap" form read in initData needs a byte array extra that
     * the caller sets.
     */
    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photoview;
    }

    @Override
    public void initView() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void initData() {
        // A url extra wins over a bitmap extra when both are present, and with neither the view
        // stays empty. The bitmap bytes are decoded into a Bitmap here before Glide receives them.
        if (getIntent().hasExtra("url")) {
            String url = getIntent().getStringExtra("url");
            Glide.with(this).load(url).into(mPhotoView);
        } else if (getIntent().hasExtra("bitmap")) {
            byte[] bytes = getIntent().getByteArrayExtra("bitmap");
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            Glide.with(this).load(bitmap).into(mPhotoView);
        }
    }

    @OnClick(R.id.iv_back)
    void onBack(){
        finish();
    }
}
