package com.dalterix.p839.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalterix.p839.R;
import com.dalterix.p839.event.BaseEvent;
import com.dalterix.p839.event.EventHelper;
import com.djr.baselib.Utils.ProgressUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * Base for the app's fragments, the fragment form of BaseActivity: the subclass layout from
 * intiLayout is inflated and bound, the fragment receives events while its view exists, then
 * initView and initData run.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected ProgressUtils progressUtils;
    protected View headView;
    /**
     * True once the fragment has left its activity; timers check it to stop themselves.
     */
    protected boolean isDetached;
    private Unbinder unbinder;

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        isDetached = false;
    }

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(intiLayout(), container, false);
        unbinder = ButterKnife.bind(this, view);
        headView = view.findViewById(R.id.view_head);
        mContext = getActivity();
        progressUtils = ProgressUtils.getInstance(getActivity());
        EventHelper.registerEvent(this);
        initView(view);
        initData();
        return view;
    }

    /**
     * Does nothing when the layout has no view_head.
     */
    public void hideHead() {
        if (headView == null) {
            return;
        }
        headView.setVisibility(View.GONE);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        EventHelper.unregisterEvent(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override public void onDetach() {
        super.onDetach();
        isDetached = true;
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
    }

    protected abstract void initData();

    public abstract void initView(View view);

    public abstract int intiLayout();
}
