package com.TorroNia.apkextractor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the screens that LandingActivity shows. Once the view exists it runs initViews,
 * populateData and loadData, in that order.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        populateData();
        loadData();
    }

    protected abstract void populateData();

    protected abstract void initViews();

    protected abstract void loadData();

    public abstract String getTitle();

    public abstract String getFragmentTag();

    /**
     * Called by LandingActivity's search box with its text. Screens that cannot filter return false.
     */
    protected boolean performFilter(String query) {
        return false;
    }
}
