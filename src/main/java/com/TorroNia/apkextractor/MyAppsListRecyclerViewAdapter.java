/*
 * Binds each PInfo to a list row showing its icon, name, package, size, version, and install and
 * update dates. Tapping a row asks for confirmation and then hands that app to Utils.saveAPK
 * together with the listener given at construction. The row's option button opens a popup in which
 * each item calls one Utils helper for that app. The adapter keeps the list reference it was given
 * and is never notified of changes; AppsListFragment builds a new adapter whenever it wants the
 * rows to change.
 */
package com.TorroNia.apkextractor;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MyAppsListRecyclerViewAdapter extends RecyclerView.Adapter<MyAppsListRecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The same list object the caller passed in, so a sort done in place on it changes which app
     * each position maps to.
     */
    private final ArrayList<PInfo> mValues;
    private final BackupCompleteListener backupCompleteListener;

    public MyAppsListRecyclerViewAdapter(Context context, ArrayList<PInfo> items, BackupCompleteListener backupCompleteListener) {
        mValues = items;
        mContext=context;
        this.backupCompleteListener = backupCompleteListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_apps_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        // Every field is set on each bind because RecyclerView reuses holders; a recycled row
        // would otherwise keep the previous app's text.
        holder.mItem = mValues.get(position);
        holder.imgAppIcon.setImageDrawable(mValues.get(position).getIcon());
        holder.txtAppTitle.setText(mValues.get(position).getAppname());
        holder.txtPackageName.setText(mValues.get(position).getPname());
        holder.txtSize.setText("Size: "+mValues.get(position).getSizeStr());
        holder.txtVersion.setText("Version: "+mValues.get(position).getVersionName());
        holder.txtInstalledDate.setText("Installed Date: "+mValues.get(position).getInstalledDateStr());
        holder.txtUpdatedDate.setText("Updated Date: "+mValues.get(position).getUpdatedDateStr());

        // The listeners capture the bind-time position and look the item up again when clicked, so
        // they use whatever mValues holds at that index at click time.
        holder.optMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopUp(mValues.get(position),v);
            }
        });

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AlertDialog.Builder(mContext)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("GameGuardian")
                        .setMessage("Are you sure you want to Patche " + mValues.get(position).getAppname() + " ?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button starts the save; the negative button's
                                // null listener just closes the dialog.
                                Utils.saveAPK(mContext, mValues.get(position), backupCompleteListener);
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }
        });

    }

    private void showPopUp(final PInfo pInfo, View view) {
        // Anchored to the tapped option view so that the menu opens beside that row.
        final PopupMenu popup = new PopupMenu(mContext, view);
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Every item returns true, matched or not, so the click is reported as handled and
                // not passed on.
                switch (item.getItemId()) {
                    case R.id.menu_pop_info:
                        Utils.showAppInfo(mContext, pInfo);

                        break;

                    case R.id.menu_pop_share_apk:
                        Utils.shareAppApk(mContext,pInfo);
                        break;

                    case R.id.menu_pop_share_apk_link:
                         Utils.shareAppUrl(mContext,pInfo);
                        break;

                    case  R.id.menu_pop_uninstall:
                        Utils.unInstallApp(mContext, pInfo);
                        break;
                }
                return true;
            }
        });
        popup.show();
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final ImageView imgAppIcon;
        public final TextView txtAppTitle;
        public final TextView txtPackageName;
        public final TextView txtSize;
        public final TextView txtVersion;
        public final TextView txtInstalledDate;
        public final TextView txtUpdatedDate;
        public final View optMenu;
        /**
         * The item most recently bound to this holder, set in onBindViewHolder.
         */
        public PInfo mItem;

        /**
         * Looks up each child view once per inflated row, so later binds reuse these references
         * instead of searching the view tree.
         */
        public ViewHolder(View view) {
            super(view);

            mView = view;
            imgAppIcon = view.findViewById(R.id.imgAppIcon);
            txtAppTitle = view.findViewById(R.id.txtAppTitle);
            txtPackageName = view.findViewById(R.id.txtPackageName);
            txtSize=view.findViewById(R.id.txtSize);
            txtVersion = view.findViewById(R.id.txtVersion);
            txtInstalledDate=view.findViewById(R.id.txtInstallDate);
            txtUpdatedDate = view.findViewById(R.id.txtUpdateDate);
            optMenu=view.findViewById(R.id.optMenu);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
