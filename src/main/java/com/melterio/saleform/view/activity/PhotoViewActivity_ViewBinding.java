/*
 * Binds PhotoViewActivity's PhotoView field and routes clicks on the back view to onBack, and
 * unbind undoes both.
 */
package com.melterio.saleform.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.saleform.R;
import com.github.chrisbanes.photoview.PhotoView;

public class PhotoViewActivity_ViewBinding implements Unbinder {
  private PhotoViewActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was set on.
   */
  private View ivBackView;

  public PhotoViewActivity_ViewBinding(PhotoViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhotoViewActivity_ViewBinding(final PhotoViewActivity target, View source) {
    this.target = target;

    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.photoview, "field 'mPhotoView'", PhotoView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    ivBackView = view;
    // The debouncing listener ignores clicks that follow too quickly after one it has just
    // handled, so a fast double tap calls onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    PhotoViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
