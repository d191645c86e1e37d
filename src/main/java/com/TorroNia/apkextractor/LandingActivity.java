/*
 * Puts the app list into the single container on first creation and connects the toolbar search
 * box to whichever screen is in that container at the time. The about item swaps in
 * AboutUsFragment on the back stack, so Back returns to the list.
 */
package com.TorroNia.apkextractor;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.ali.adslib.BaseActivity;

/**
 * Hosts AppsListFragment, and AboutUsFragment from the menu. The search box filters the shown
 * screen; the sort items are handled by AppsListFragment itself.
 */
public class LandingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        // A recreated activity gets its fragment back from the fragment manager, so adding another
        // here would stack a second list in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, AppsListFragment.newInstance()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_landing, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting runs the same filter as typing, so pressing enter leaves the rows
                // unchanged.
                return onQueryTextChange(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The screen is looked up on each keystroke rather than stored, so the filter
                // always reaches the fragment shown now.
                BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
                return fragment.performFilter(newText);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_about) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, AboutUsFragment.newInstance())
                    .addToBackStack(null).commit();
            return true;
        }
        // Other items, including the sort entries, fall through here so the shown fragment, which
        // BaseFragment registers for options, can handle them.
        return super.onOptionsItemSelected(item);
    }
}
