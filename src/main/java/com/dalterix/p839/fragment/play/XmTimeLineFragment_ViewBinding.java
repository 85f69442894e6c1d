/*
 * Fills the fragment's two view fields from the inflated layout by id, and clears them again on
 * unbind.
 */
package com.dalterix.p839.fragment.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalterix.p839.R;
import com.miterio.core.timeline.XmTimelineView;

public class XmTimeLineFragment_ViewBinding implements Unbinder {
  private XmTimeLineFragment target;

  @UiThread
  public XmTimeLineFragment_ViewBinding(XmTimeLineFragment target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing or the view has a
    // different type.
    target.mTimelineVeiw = Utils.findRequiredViewAsType(source, R.id.play_timeline, "field 'mTimelineVeiw'", XmTimelineView.class);
    target.mTestButtn = Utils.findRequiredViewAsType(source, R.id.testbutton, "field 'mTestButtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XmTimeLineFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the fragment's null checks on mTimelineVeiw skip their work.
    target.mTimelineVeiw = null;
    target.mTestButtn = null;
  }
}
