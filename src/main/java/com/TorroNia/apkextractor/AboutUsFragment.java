/*
 * Shows the about screen and routes each of its three buttons to a shared helper: send feedback,
 * open the ads library's more-apps page, or share the app with a fixed message. getView() returns
 * null until onCreateView has returned, so initViews must run only after the layout is inflated.
 */
package com.TorroNia.apkextractor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ali.adslib.BaseActivity;

public class AboutUsFragment extends BaseFragment implements View.OnClickListener {

    public AboutUsFragment() {
        // Required empty public constructor
    }

    @Override
    protected void populateData() {

    }

    @Override
    protected void initViews() {

        Button btnContactUS= getView().findViewById(R.id.btnContactus);
        Button btnMoreApps= getView().findViewById(R.id.btnMoreApps);
        Button btnTellYourFriends= getView().findViewById(R.id.btnTellYourFriends);

        btnContactUS.setOnClickListener(this);
        btnMoreApps.setOnClickListener(this);
        btnTellYourFriends.setOnClickListener(this);

    }

    @Override
    protected void loadData() {

    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    public static AboutUsFragment newInstance() {
        return new AboutUsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_about_us, container, false);
    }


    @Override
    public void onClick(View v) {

        // One listener serves all three buttons, so the view id picks the action; clicks from any
        // other view match no case and do nothing.
        switch (v.getId()) {
            case  R.id.btnContactus:
                Utils.feedBack(mActivity);
                break;

            case R.id.btnMoreApps:
                BaseActivity.moreApps(mActivity);
                break;

            case R.id.btnTellYourFriends:
                Utils.shareApp(mActivity, "Try This App");
                break;
        }
    }

}
