/*
 * Connects AddPlanFeedActivity to its layout. The constructor looks up the two pickers, seven
 * weekday icons and the portion field and stores them in the activity's fields. It also routes
 * clicks on the seven day rows and the save button to the activity's single onClick. unbind
 * reverses this by clearing those fields and listeners, and it may run only once per binding.
 */
package com.dalterix.p839.activity.pet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterix.p839.R;
import com.djr.baselib.Utils.DatePickerView;

public class AddPlanFeedActivity_ViewBinding implements Unbinder {
  private AddPlanFeedActivity target;

  /**
   * Kept so unbind can detach the click listeners from the same views they were set on.
   */
  private View layout1View;

  private View layout2View;

  private View layout3View;

  private View layout4View;

  private View layout5View;

  private View layout6View;

  private View layout7View;

  private View saveView;

  /**
   * Binds against the whole window, so the activity's content view must already be set when this
   * runs.
   */
  @UiThread
  public AddPlanFeedActivity_ViewBinding(AddPlanFeedActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public AddPlanFeedActivity_ViewBinding(final AddPlanFeedActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, naming the field in the message.
    target.hour_pv = Utils.findRequiredViewAsType(source, R.id.hour_pv, "field 'hour_pv'", DatePickerView.class);
    target.minute_pv = Utils.findRequiredViewAsType(source, R.id.minute_pv, "field 'minute_pv'", DatePickerView.class);
    target.state1 = Utils.findRequiredViewAsType(source, R.id.stateimage1, "field 'state1'", ImageView.class);
    target.state2 = Utils.findRequiredViewAsType(source, R.id.stateimage2, "field 'state2'", ImageView.class);
    target.state3 = Utils.findRequiredViewAsType(source, R.id.stateimage3, "field 'state3'", ImageView.class);
    target.state4 = Utils.findRequiredViewAsType(source, R.id.stateimage4, "field 'state4'", ImageView.class);
    target.state5 = Utils.findRequiredViewAsType(source, R.id.stateimage5, "field 'state5'", ImageView.class);
    target.state6 = Utils.findRequiredViewAsType(source, R.id.stateimage6, "field 'state6'", ImageView.class);
    target.state7 = Utils.findRequiredViewAsType(source, R.id.stateimage7, "field 'state7'", ImageView.class);
    target.parttext = Utils.findRequiredViewAsType(source, R.id.part, "field 'parttext'", EditText.class);
    // Each row click goes through a debouncing listener, so rapid repeated taps are dropped. All
    // eight views share one onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.layout1, "method 'onClick'");
    layout1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout2, "method 'onClick'");
    layout2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout3, "method 'onClick'");
    layout3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout4, "method 'onClick'");
    layout4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout5, "method 'onClick'");
    layout5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout6, "method 'onClick'");
    layout6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout7, "method 'onClick'");
    layout7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Save goes to the same onClick, so its validation and sending start on the UI thread from
    // this listener.
    view = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
    saveView = view;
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
    // Clearing target first makes a second unbind throw instead of running twice.
    AddPlanFeedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.hour_pv = null;
    target.minute_pv = null;
    target.state1 = null;
    target.state2 = null;
    target.state3 = null;
    target.state4 = null;
    target.state5 = null;
    target.state6 = null;
    target.state7 = null;
    target.parttext = null;

    // Removing the listeners drops the views' references back to the activity held by the
    // anonymous listeners.
    layout1View.setOnClickListener(null);
    layout1View = null;
    layout2View.setOnClickListener(null);
    layout2View = null;
    layout3View.setOnClickListener(null);
    layout3View = null;
    layout4View.setOnClickListener(null);
    layout4View = null;
    layout5View.setOnClickListener(null);
    layout5View = null;
    layout6View.setOnClickListener(null);
    layout6View = null;
    layout7View.setOnClickListener(null);
    layout7View = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
