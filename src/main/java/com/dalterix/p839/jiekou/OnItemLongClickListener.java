/*
 * Long-click callback given the view and position; it returns a boolean for the caller to act on.
 */
package com.dalterix.p839.jiekou;

import android.view.View;

public interface OnItemLongClickListener {

    public boolean ItemLongClick(View v, int position);
}
