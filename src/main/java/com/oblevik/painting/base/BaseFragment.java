/*
 * Inflation and the init hooks both run inside onCreateView, so each hook can reach its views
 * through rootView. The hooks run again whenever the fragment's view is recreated.
 */
package com.oblevik.painting.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Inflates the layout of onSetRootViewId() into rootView, then calls initView(), initClick() and
 * initData() in that order.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected View rootView;
    protected Activity mActivity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false keeps the view out of container for now; the fragment manager attaches the
        // returned view itself.
        rootView = inflater.inflate(onSetRootViewId(), container, false);
        // Set before the hooks run, so initView, initClick and initData can use it.
        mActivity = getActivity();
        initView();
        initClick();
        initData();
        return rootView;
    }

    protected abstract int onSetRootViewId();

    protected abstract void initView();

    protected abstract void initClick();

    protected abstract void initData();
}
