/*
 * Follows the Butter Knife binding pattern. The constructor finds the list, the no-data panel and
 * its text in source and assigns them to the fragment's fields. Utils.findRequiredViewAsType
 * throws if a view is missing or of another type. unbind nulls the same fields and can run only
 * once.
 */
package com.dalterix.p839.activity.ablum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

/**
 * Binds the photo tab's list, no-data panel and its text.
 */
public class PhotosFragment_ViewBinding implements Unbinder {
    private PhotosFragment target;

    @UiThread
    public PhotosFragment_ViewBinding(PhotosFragment target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
        target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", LinearLayout.class);
        target.noDataText = Utils.findRequiredViewAsType(source, R.id.no_data_text, "field 'noDataText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotosFragment target = this.target;
        // A second unbind throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.noData = null;
        target.noDataText = null;
    }
}
