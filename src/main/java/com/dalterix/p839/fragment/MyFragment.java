/*
 * A tab with a single row whose label is set in code and whose tap opens AboutActivity; it loads
 * no data, so initData stays empty.
 */
package com.dalterix.p839.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalterix.p839.R;
import com.dalterix.p839.activity.about.AboutActivity;

/**
 * The main screen's second tab. Its row leads to the about screen.
 */
public class MyFragment extends BaseFragment {

    @Override
    public int intiLayout() {
        return R.layout.fragment_my;
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.my_about_text)).setText(R.string.str_navigation_item1);
        view.findViewById(R.id.my_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is the host activity, set by BaseFragment before initView runs.
                startActivity(new Intent(mContext, AboutActivity.class));
            }
        });
    }

    @Override
    protected void initData() {
    }
}
