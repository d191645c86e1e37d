/*
 * Lists installed apps in a RecyclerView and lets the user filter them by name and sort them from
 * the options menu. loadData calls reloadApps, which reads the package list off the main thread
 * and then replaces appsList and the adapter. appsList keeps the full list, and each filter or
 * sort shows a new list that performFilter builds from it using filterQuery. The fragment also
 * acts as the backup listener and shows an interstitial ad through the host activity.
 */
package com.TorroNia.apkextractor;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ali.adslib.BaseActivity;

import java.util.ArrayList;

public class AppsListFragment extends BaseFragment implements BackupCompleteListener{

    private RecyclerView recyclerView;

    /**
     * The full unfiltered list from the last load; it is null until the first load finishes, and
     * the sort menu reorders it in place.
     */
    private ArrayList<PInfo> appsList;
    private MyAppsListRecyclerViewAdapter adapter;
    /**
     * The last text passed to performFilter; every reload clears it so that a new list starts
     * unfiltered.
     */
    private String filterQuery = "";

    public AppsListFragment() {

    }

    @Override
    protected void populateData() {

    }

    @Override
    protected void initViews() {

    }

    /**
     * appType is one of the Constants.APP_TYPE_* values. The dialog is shown before the background
     * load starts and dismissed once results arrive.
     */
    public void reloadApps(final int appType){
         // Created outside the task so that onPreExecute and onPostExecute, both on the main
         // thread, share the same dialog.
         final ProgressDialog progressDialog=new ProgressDialog(mActivity);
        progressDialog.setMessage("Loading Apps....");
        new AsyncTask<Void,Void,ArrayList<PInfo>>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog.show();
            }

            @Override
            protected ArrayList<PInfo> doInBackground(Void... params) {


                // Runs off the main thread, so no views are touched here; the result is handed to
                // onPostExecute.
                return getPackages(appType);
            }

            @Override
            protected void onPostExecute(ArrayList<PInfo> pInfos) {
                super.onPostExecute(pInfos);

                appsList=pInfos;
                // The fresh list is shown whole, so the stored query is reset to match. A later
                // sort then filters with "", which every name contains.
                filterQuery = "";
                adapter = new MyAppsListRecyclerViewAdapter(mActivity,appsList,AppsListFragment.this);
                recyclerView.setAdapter(adapter);
                progressDialog.dismiss();
            }
        }.execute();
    }

    @Override
    protected void loadData() {
        reloadApps(Constants.APP_TYPE_ALL);

    }

    @Override
    public String getTitle() {
        return "GameGuardian";
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    public static AppsListFragment newInstance() {
        return new AppsListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_appslist_list, container, false);
        recyclerView = view.findViewById(R.id.list);

        return view;
    }

    private ArrayList<PInfo> getPackages(int appsType) {
        return Utils.getInstalledApps(mActivity, appsType);
    }



    @Override
    protected boolean performFilter(String query) {

        // Keeps the query so a later sort can apply it again. Matching is a case-insensitive
        // substring test on the app name, using the trimmed query: " Cam " becomes "cam" and
        // matches both "Camera" and "WebCam". A new adapter is built over the matches, and
        // appsList itself stays whole.
        filterQuery = query;
        ArrayList<PInfo> tempList=new ArrayList<>();
        for(int i=0 ; i<appsList.size();i++){
            if(appsList.get(i).getAppname().toLowerCase().contains(query.trim().toLowerCase())){

                tempList.add(appsList.get(i));
            }
        }

        adapter= new MyAppsListRecyclerViewAdapter(mActivity,tempList,this);
        recyclerView.setAdapter(adapter);
        return true;

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Each sort case reorders appsList through Utils, then shows it through the current filter.
        // Unknown ids go to the superclass so other menu items still work.
        boolean handle=true;
        switch (item.getItemId()){
            case R.id.menu_sort_by_name_asec:
                Utils.sortArrayList(appsList, Constants.SORT_BY_NAME, true);
                sortComplete();
                break;
            case R.id.menu_sort_by_name_dsec:
                Utils.sortArrayList(appsList, Constants.SORT_BY_NAME, false);
                sortComplete();
                break;
            case R.id.menu_sort_by_size_asec:
                Utils.sortArrayList(appsList, Constants.SORT_BY_SIZE, true);
                sortComplete();
                break;
            case R.id.menu_sort_by_size_dsec:
                Utils.sortArrayList(appsList, Constants.SORT_BY_SIZE, false);
                sortComplete();
                break;
            case R.id.menu_sort_by_date_asec:
                Utils.sortArrayList(appsList, Constants.SORT_BY_DATE, true);
                sortComplete();
                break;
            case R.id.menu_sort_by_date_dsec:
                Utils.sortArrayList(appsList,Constants.SORT_BY_DATE,false);
                sortComplete();
                break;
            default:
                handle= super.onOptionsItemSelected(item);
                break;
        }
        return handle;
    }

    /**
     * A sort only reorders appsList, which the adapter may not be showing, so the view is rebuilt
     * by filtering again with the saved query.
     */
    private void sortComplete() {
        performFilter(filterQuery);
    }

    /**
     * Called through the listener given to each adapter. The host activity is cast to the ads
     * library's BaseActivity, so this fragment must be hosted by one.
     */
    @Override
    public void onBackupCompleted() {
        ((BaseActivity) mActivity).displayInterstitial();
    }
}
