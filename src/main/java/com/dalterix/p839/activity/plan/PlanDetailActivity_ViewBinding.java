/*
 * Connects PlanDetailActivity's annotated fields and its save handler to the views of the inflated
 * layout, and clears them again in unbind.
 */
package com.dalterix.p839.activity.plan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterix.p839.R;
import com.djr.baselib.view.date.CustomNumberPicker;

public class PlanDetailActivity_ViewBinding implements Unbinder {
  private PlanDetailActivity target;

  private View save;

  @UiThread
  public PlanDetailActivity_ViewBinding(PlanDetailActivity target) {
    // Without a root view, lookups search the decor view, which holds the layout once the content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlanDetailActivity_ViewBinding(final PlanDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class makes the lookup throw, so the layout must contain
    // all six views and the save button.
    target.repeat_pv = Utils.findRequiredViewAsType(source, R.id.repeat, "field 'repeat_pv'", CustomNumberPicker.class);
    target.dateContent = Utils.findRequiredViewAsType(source, R.id.datecontent, "field 'dateContent'", RelativeLayout.class);
    target.tipstext = Utils.findRequiredViewAsType(source, R.id.tipstext2, "field 'tipstext'", EditText.class);
    target.typeImage = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'typeImage'", ImageView.class);
    target.typetext = Utils.findRequiredViewAsType(source, R.id.typetext, "field 'typetext'", TextView.class);
    target.openbox = Utils.findRequiredViewAsType(source, R.id.switch1, "field 'openbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
    save = view;
    // Debouncing ignores repeated taps that arrive before the main thread runs again, so a quick
    // double tap saves once; taps after that pass through to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanDetailActivity target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.repeat_pv = null;
    target.dateContent = null;
    target.tipstext = null;
    target.typeImage = null;
    target.typetext = null;
    target.openbox = null;

    // Detaching the listener keeps a late tap from calling onClick on an activity whose fields are
    // now null.
    save.setOnClickListener(null);
    save = null;
  }
}
