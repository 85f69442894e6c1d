/*
 * Connects NoticeActivity's annotated fields and its click handler to the views of the inflated
 * layout, and undoes that in unbind.
 */
package com.dalterix.p839.activity.plan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class NoticeActivity_ViewBinding implements Unbinder {
  private NoticeActivity target;

  private View button6;

  @UiThread
  public NoticeActivity_ViewBinding(NoticeActivity target) {
    // With no root given, lookups start from the window's decor view, so the activity's content
    // view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeActivity_ViewBinding(final NoticeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is not of the stated type, and
    // names the field in the message.
    target.typeImage = Utils.findRequiredViewAsType(source, R.id.imageView66, "field 'typeImage'", ImageView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.textView57, "field 'dateText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.textView66, "field 'timeText'", TextView.class);
    target.weekText = Utils.findRequiredViewAsType(source, R.id.textView67, "field 'weekText'", TextView.class);
    target.typeText = Utils.findRequiredViewAsType(source, R.id.textView68, "field 'typeText'", TextView.class);
    target.tipsText = Utils.findRequiredViewAsType(source, R.id.textView69, "field 'tipsText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button6, "method 'onClick'");
    button6 = view;
    // The debouncing listener drops further clicks until the main thread has handled the current
    // one, so a quick double tap calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeImage = null;
    target.dateText = null;
    target.timeText = null;
    target.weekText = null;
    target.typeText = null;
    target.tipsText = null;

    // Removing the listener stops a late click from reaching an activity whose fields are already
    // null.
    button6.setOnClickListener(null);
    button6 = null;
  }
}
