/*
 * Callback for a clicked row, passing the clicked view and its position.
 */
package com.dalterix.p839.jiekou;

import android.view.View;

public interface OnItemClickListener {

    public void onItemclick(View v, int position);
}
