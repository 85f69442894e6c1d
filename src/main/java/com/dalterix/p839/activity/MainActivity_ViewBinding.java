/*
 * Wires MainActivity's onClick to the main_item0 and main_item1 views. The constructor finds both
 * as required views in source and gives each a debouncing click listener that forwards the clicked
 * view. The one-argument constructor uses the window's decor view as source. unbind drops the
 * listeners and references and throws if called a second time.
 */
package com.dalterix.p839.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View main_item1View;
  private View main_item0View;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, naming the onClick method in its
    // message.
    view = Utils.findRequiredView(source, R.id.main_item1, "method 'onClick'");
    main_item1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_item0, "method 'onClick'");
    main_item0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the bound flag; nulling it first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    main_item1View.setOnClickListener(null);
    main_item1View = null;
    main_item0View.setOnClickListener(null);
    main_item0View = null;
  }
}
