/*
 * Looks up the edit-pet screen's views under a root view, stores them in the fields of an
 * EditPetActivity, and attaches click listeners to ten of those views. Every click, whichever view
 * it comes from, goes to the activity's single onClick(View), so that method must tell the views
 * apart itself. The constructor must run before unbind. Calling unbind detaches each listener and
 * nulls each field, and this object cannot be used after that.
 */
package com.dalterix.p839.activity.pet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterix.p839.R;
import com.djr.baselib.view.CustomImageView;

public class EditPetActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. A null value here means the bindings have been cleared, and a
   * second unbind checks for it.
   */
  private EditPetActivity target;

  /**
   * The fields named view… keep each view that got a listener, so that unbind can detach it. Some
   * of these views also get an activity field and some do not.
   */
  private View view2131231106;

  private View view2131231105;

  private View view2131230805;

  private View view2131231084;

  private View view2131230764;

  private View view2131231108;

  private View view2131230862;

  private View view2131230976;

  private View view2131230977;

  private View view2131230788;

  @UiThread
  public EditPetActivity_ViewBinding(EditPetActivity target) {
    // The root is the decor view of the activity's window, so the activity's content layout must
    // already be set when this constructor runs, or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditPetActivity_ViewBinding(final EditPetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the id under the root and casts the view to the given class. If
    // the view is missing or has the wrong type, ButterKnife throws, and the quoted text names the
    // field in the message.
    target.sextext = Utils.findRequiredViewAsType(source, R.id.sextext, "field 'sextext'", TextView.class);
    target.weighttext = Utils.findRequiredViewAsType(source, R.id.weighttext, "field 'weighttext'", EditText.class);
    target.birthtext = Utils.findRequiredViewAsType(source, R.id.birthtext, "field 'birthtext'", TextView.class);
    target.petImage = Utils.findRequiredViewAsType(source, R.id.petimage, "field 'petImage'", CustomImageView.class);
    target.nametext = Utils.findRequiredViewAsType(source, R.id.petname, "field 'nametext'", EditText.class);
    target.pztext = Utils.findRequiredViewAsType(source, R.id.pztext, "field 'pztext'", EditText.class);
    target.tezhengtext = Utils.findRequiredViewAsType(source, R.id.tezhengtext, "field 'tezhengtext'", EditText.class);
    target.selectlayout2 = Utils.findRequiredViewAsType(source, R.id.selectLayout2, "field 'selectlayout2'", RelativeLayout.class);
    // findRequiredView is used without a cast because this view is needed twice: once as the
    // activity's backview2 field and once to hold a listener.
    view = Utils.findRequiredView(source, R.id.selectback2, "field 'backview2' and method 'onClick'");
    target.backview2 = view;
    view2131231106 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // has run on the main thread, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.selectlayout = Utils.findRequiredViewAsType(source, R.id.selectLayout, "field 'selectlayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.selectback, "field 'backview' and method 'onClick'");
    target.backview = view;
    view2131231105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.complete, "field 'completeText' and method 'onClick'");
    // castView types the view that was already found, so one lookup serves both the typed
    // completeText field and the listener.
    target.completeText = Utils.castView(view, R.id.complete, "field 'completeText'", TextView.class);
    view2131230805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "field 'savebtn' and method 'onClick'");
    target.savebtn = Utils.castView(view, R.id.save, "field 'savebtn'", Button.class);
    view2131231084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.datecontent = Utils.findRequiredViewAsType(source, R.id.datecontent, "field 'datecontent'", RelativeLayout.class);
    // birthlayout, sexlayout, headlayout, layout1, layout2 and canclelayout get only a listener
    // and no activity field. For them, the field saved in this class is the only reference that
    // unbind can use.
    view = Utils.findRequiredView(source, R.id.birthlayout, "method 'onClick'");
    view2131230764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sexlayout, "method 'onClick'");
    view2131231108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.headlayout, "method 'onClick'");
    view2131230862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout1, "method 'onClick'");
    view2131230976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout2, "method 'onClick'");
    view2131230977 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.canclelayout, "method 'onClick'");
    view2131230788 = view;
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
    EditPetActivity target = this.target;
    // A second unbind fails fast here, before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the views once the bindings are
    // released.
    target.sextext = null;
    target.weighttext = null;
    target.birthtext = null;
    target.petImage = null;
    target.nametext = null;
    target.pztext = null;
    target.tezhengtext = null;
    target.selectlayout2 = null;
    target.backview2 = null;
    target.selectlayout = null;
    target.backview = null;
    target.completeText = null;
    target.savebtn = null;
    target.datecontent = null;

    // Each listener is an anonymous class that captures the final target, so removing it stops the
    // view from keeping the activity reachable.
    view2131231106.setOnClickListener(null);
    view2131231106 = null;
    view2131231105.setOnClickListener(null);
    view2131231105 = null;
    view2131230805.setOnClickListener(null);
    view2131230805 = null;
    view2131231084.setOnClickListener(null);
    view2131231084 = null;
    view2131230764.setOnClickListener(null);
    view2131230764 = null;
    view2131231108.setOnClickListener(null);
    view2131231108 = null;
    view2131230862.setOnClickListener(null);
    view2131230862 = null;
    view2131230976.setOnClickListener(null);
    view2131230976 = null;
    view2131230977.setOnClickListener(null);
    view2131230977 = null;
    view2131230788.setOnClickListener(null);
    view2131230788 = null;
  }
}
