package com.dalterix.p839.jiekou;

import android.widget.CompoundButton;

public interface  OnItemCheckChangeListener {

    /**
     * position tells which item changed, so one listener can serve every row.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position);
}
