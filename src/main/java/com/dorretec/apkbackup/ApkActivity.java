/*
 * Lists the .apk backups found in the backup directory and lets the user install, delete, send or
 * share each one, or delete a checked batch. LoadTask reads the directory off the UI thread and,
 * in onPostExecute, swaps in the new item list and a fresh AppListAdapter. The menu actions and
 * dialogs then work on apkItems and the adapter's checked states, and DeleteTask removes checked
 * files in the background before pruning the list on the UI thread. An install records
 * pendingPath, pendingPosition and pendingInstall, and onActivityResult or onResume later
 * completes it.
 */
package com.dorretec.apkbackup;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class ApkActivity extends android.support.v7.app.AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private ProgressBar progressBar;
    private RelativeLayout emptyLayout;
    private RelativeLayout adContainer;
    /**
     * Rows for the list, replaced as a whole by each finished LoadTask and handed to the adapter,
     * which is built on this same list object.
     */
    ArrayList<AppListAdapter.AppItem> apkItems;
    private ListView listView;
    private LoadTask loadTask;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Null until a LoadTask first reaches showLoaded; every load builds a new adapter.
     */
    AppListAdapter adapter;
    /**
     * Records whether the last select-all tap checked every row, which decides the icon and which
     * way toggleSelectAll flips next.
     */
    boolean allSelected;
    /**
     * Path of the archive awaiting install, empty when none; set before the unknown-sources
     * settings screen opens and after the installer chooser starts.
     */
    private String pendingPath;
    /**
     * True only once the installer chooser has started, so onResume knows to check whether the app
     * is now installed.
     */
    private boolean pendingInstall;
    /**
     * Row index of the pending archive, -1 when none; onResume marks this row installed.
     */
    private int pendingPosition;
    /**
     * Set after a deletion or a detected install, and returned to the caller as the RefreshMain
     * result extra.
     */
    private boolean changed;

    public ApkActivity() {
        super();
        this.loadTask = null;
        this.apkItems = new ArrayList<AppListAdapter.AppItem>();
        this.allSelected = false;
        this.pendingPath = "";
        this.pendingInstall = false;
        this.pendingPosition = -1;
        this.changed = false;
    }

    // mode 1 deletes the given file, mode 2 deletes every checked item
    private void showDeleteDialog(final Context context, final File file, final int position, final int mode) {
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        final View inflate = View.inflate(context, R.layout.alert_dialog_delete_confirm, null);
        // Only the batch prompt is retitled, using the adapter's checked count; the single-file
        // prompt keeps the layout's default text.
        if (mode == 2) {
            ((TextView) inflate.findViewById(R.id.txt_alert_delete_confirm)).setText(this.getResources().getString(R.string.delete_dialog_desc_select, this.adapter.getCheckedCount()));
        }
        builder.setView(inflate);
        builder.setPositiveButton(context.getString(R.string.delete_dialog_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int which) {
                if (mode == 1) {
                    // The package name is read while the archive still exists at that path,
                    // because the preference keyed by it is removed only after a successful
                    // delete.
                    final String archivePackageName = ApkUtils.getArchivePackageName(ApkActivity.this, file.getAbsolutePath());
                    if (ApkActivity.this.deleteApkFile(file)) {
                        Toast.makeText(ApkActivity.this.getApplicationContext(), R.string.activity_dialog_backup_delete, Toast.LENGTH_SHORT).show();
                        // position is the tapped row, so the list and the adapter stay aligned
                        // with the file that was removed.
                        ApkActivity.this.apkItems.remove(position);
                        ApkActivity.this.adapter.notifyDataSetChanged();
                        PrefsHelper.removePref(context, archivePackageName);
                        ApkActivity.this.changed = true;
                    } else {
                        Toast.makeText(ApkActivity.this.getApplicationContext(), ApkActivity.this.getString(R.string.activity_apk_error_delete), Toast.LENGTH_SHORT).show();
                    }
                    // Runs after both success and failure; it only shows the empty view once the
                    // last row is gone.
                    ApkActivity.this.updateEmptyView();
                } else if (mode == 2) {
                    // file and position are unused here, because DeleteTask walks the checked
                    // states itself.
                    new DeleteTask().execute();
                }
                dialogInterface.dismiss();
            }
        }).setNegativeButton(context.getString(R.string.delete_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int which) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    private void toggleSelectAll(final MenuItem menuItem) {
        // Ignored while a load runs. With rows present it flips allSelected and the icon; with no
        // rows it resets both to the unselected state.
        if (this.isLoadFinished()) {
            if (this.apkItems.size() > 0) {
                if (this.allSelected) {
                    menuItem.setIcon(R.drawable.ic_action_selected);
                    this.allSelected = false;
                    this.deselectAll();
                } else {
                    menuItem.setIcon(R.drawable.ic_action_selected_all);
                    this.allSelected = true;
                    this.selectAll();
                }
            } else {
                menuItem.setIcon(R.drawable.ic_action_selected);
                this.allSelected = false;
            }
        }
    }

    private void showArchivedDialog(final String path, final int position) {
        // The click handler below maps list indexes 0 to 4 onto install, delete, send, Drive
        // upload and store-link share, so the string array's order must match.
        final String[] stringArray = this.getResources().getStringArray(R.array.dialog_archived);
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        final View inflate = this.getLayoutInflater().inflate(R.layout.alert_dialog_apkarchived, null);
        builder.setView(inflate);
        ((ImageView) inflate.findViewById(R.id.iv_icon_archived)).setImageBitmap(ApkUtils.loadArchiveIcon(this, path));
        ((TextView) inflate.findViewById(R.id.txt_title_archived)).setText(this.apkItems.get(position).getLabel());
        final ListView listView = inflate.findViewById(R.id.list_archived);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item_dialog_text, stringArray));
        final android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.show();
        // The listener is attached after show(). Each handled index dismisses the dialog at the
        // end, while an index outside 0 to 4 returns without dismissing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int index, final long id) {
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                final File file = new File(path);
                switch (index) {
                    case 0:
                        // On Android 8 and later without install permission, the settings screen
                        // opens with request code 1234 and the path and row are stored for
                        // onActivityResult. pendingInstall stays false until the installer itself
                        // starts.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !ApkActivity.this.getPackageManager().canRequestPackageInstalls()) {
                            ApkActivity.this.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(Uri.parse(String.format("package:%s", ApkActivity.this.getPackageName()))), 1234);
                            ApkActivity.this.pendingPath = path;
                            ApkActivity.this.pendingPosition = position;
                            break;
                        } else {
                            ApkActivity.this.installApk(path, position);
                            break;
                        }
                    case 1:
                        ApkActivity.this.showDeleteDialog(ApkActivity.this, file, position, 1);
                        break;
                    case 2:
                        try {
                            final Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("*/*");
                            // Sends the raw file Uri with a wildcard type, so any receiving app
                            // can be picked in the chooser.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            ApkActivity.this.startActivity(Intent.createChooser(intent, ApkActivity.this.getString(R.string.activity_dialog_title_send)));
                            break;
                        }
                        catch (ActivityNotFoundException ex) {
                            Toast.makeText(ApkActivity.this.getApplicationContext(), ApkActivity.this.getString(R.string.error_getmessage, ex.getMessage()), Toast.LENGTH_SHORT).show();
                            break;
                        }
                    case 3:
                        // Targets the Google Drive app by package name; if it is absent,
                        // startActivity throws and a toast reports it.
                        final Intent driveIntent = android.support.v4.app.ShareCompat.IntentBuilder.from(ApkActivity.this).setType("application/*").setStream(Uri.fromFile(file)).getIntent();
                        driveIntent.setPackage("com.google.android.apps.docs");
                        try {
                            ApkActivity.this.startActivity(driveIntent);
                            break;
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(ApkActivity.this, R.string.activity_apk_drive_not_installed, Toast.LENGTH_SHORT).show();
                            break;
                        }
                    case 4:
                        ApkActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The store link is built from the package name read out of the
                                // archive.
                                final String shareText = "http://market.android.com/details?id=" + ApkUtils.getArchivePackageName(ApkActivity.this, path);
                                final Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                                intent.setType("text/plain");
                                ApkActivity.this.startActivity(Intent.createChooser(intent, ApkActivity.this.getString(R.string.activity_dialog_title_send)));
                            }
                        });
                        break;
                    default:
                        return;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns true only if File.delete reports success and the path is gone afterwards; if the
     * path still exists, the result depends on Context.deleteFile removing a same-named file from
     * the app's private files directory.
     */
    private boolean deleteApkFile(File file) {
        return file.delete() && (!file.exists() || this.deleteFile(file.getName()));
    }

    private void installApk(final String path, final int pendingPosition) {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        final File file = new File(path);
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            this.startActivity(Intent.createChooser(intent, ""));
            // Pending state is recorded only after the chooser starts. If no activity handles it,
            // the toast is shown and nothing is left pending.
            this.pendingInstall = true;
            this.pendingPath = path;
            this.pendingPosition = pendingPosition;
        }
        catch (ActivityNotFoundException ex) {
            Toast.makeText(this.getApplicationContext(), this.getString(R.string.error_getmessage, ex.getMessage()), Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews() {
        this.listView = this.findViewById(R.id.list_apk);
        this.progressBar = this.findViewById(R.id.pb_load);
        this.emptyLayout = this.findViewById(R.id.rela_empty);
        (this.swipeRefresh = this.findViewById(R.id.swipe_container)).setOnRefreshListener(this);
        this.swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_green_dark, android.R.color.holo_orange_dark, android.R.color.holo_red_light);
        this.adContainer = this.findViewById(R.id.rela_ads);
        ((TextView) this.findViewById(R.id.tv_path)).setText(String.format("Path : %s", ApkUtils.getBackupDirectory()));
    }

    private void loadAd() {
        final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        this.adContainer.addView(adView);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Once a banner loads, the list gets bottom padding equal to
                // ApkUtils.getIconSizeForScreen; a failed load leaves the padding unchanged.
                final int iconSizeForScreen = ApkUtils.getIconSizeForScreen(ApkActivity.this);
                // setPaddingRelative exists only from API 17, so older devices use plain
                // setPadding.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    ApkActivity.this.listView.setPaddingRelative(0, 0, 0, iconSizeForScreen);
                }
                else {
                    ApkActivity.this.listView.setPadding(0, 0, 0,iconSizeForScreen);
                }
            }

            @Override
            public void onAdFailedToLoad(final int errorCode) {
            }
        });
        adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    private void startLoading() {
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a load still running
        // is never allowed to replace apkItems; only the newest task does.
        if (this.loadTask != null && this.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.loadTask.cancel(true);
            this.progressBar.setVisibility(View.GONE);
        }
        this.loadTask = new LoadTask();
        // The thread-pool executor lets the load run alongside other AsyncTasks instead of
        // queueing behind them on the default serial executor.
        this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Swipe stays off until showLoaded re-enables it, so a pull cannot start a second load in
        // the middle of a scan.
        this.swipeRefresh.setEnabled(false);
        this.emptyLayout.setVisibility(View.GONE);
    }

    private boolean isLoadFinished() {
        // Relies on loadTask being non-null, which holds once onCreate has called startLoading.
        return this.loadTask.getStatus() == AsyncTask.Status.FINISHED;
    }

    private void selectAll() {
        final int size = this.apkItems.size();
        // The selection is cleared first, then every index from 0 to size-1 is checked;
        // deselectAll does the same with false.
        this.adapter.clearSelection();
        for (int i = 0; i < size; ++i) {
            this.adapter.setChecked(i, true);
        }
    }

    private boolean hasSelection() {
        // The adapter is read only when there are rows and a load has finished. The loop returns
        // at the first checked index, so with rows 0 to 4 and only row 3 checked it stops after
        // four reads.
        if (this.apkItems.size() > 0 && this.isLoadFinished()) {
            final int size = this.apkItems.size();
            for (int i = 0; i < size; ++i) {
                if (this.adapter.checkedStates.get(i)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void deselectAll() {
        final int size = this.apkItems.size();
        this.adapter.clearSelection();
        for (int i = 0; i < size; ++i) {
            this.adapter.setChecked(i, false);
        }
    }

    private void updateEmptyView() {
        // Only shows the empty view and disables swipe; startLoading is what hides the empty view
        // again.
        if (this.apkItems.size() == 0) {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.swipeRefresh.setEnabled(false);
        }
    }

    private void finishActivity() {
        try {
            final Intent intent = new Intent();
            // RefreshMain tells the caller whether anything was deleted or installed on this
            // screen.
            intent.putExtra("RefreshMain", this.changed);
            // Exceptions here are ignored so the activity still finishes.
            this.setResult(RESULT_OK, intent);
        }
        catch (Exception ex) {}
        // From Lollipop on, finishAndRemoveTask also drops the task from recents; older releases
        // just finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.finishAndRemoveTask();
        } else {
            this.finish();
        }
    }

    @Override
    public void onRefresh() {
        // Waits one second on the main thread, then stops the spinner and starts a fresh load.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ApkActivity.this.swipeRefresh.setRefreshing(false);
                ApkActivity.this.startLoading();
            }
        }, 1000L);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The permission is queried again because the result code alone does not show whether
        // installs were allowed.
        if (requestCode == 1234 && resultCode == RESULT_OK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final boolean canRequestPackageInstalls = this.getPackageManager().canRequestPackageInstalls();
            int messageId;
            if (canRequestPackageInstalls) {
                // Installs only when the archive dialog's install action stored a path before it
                // opened the settings screen.
                if (!this.pendingPath.isEmpty()) {
                    this.installApk(this.pendingPath, this.pendingPosition);
                }
                messageId = R.string.permisi_granted;
            } else {
                messageId = R.string.permisi_denied;
            }
            Toast.makeText(this, this.getString(messageId), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before the default Back handling finishes the activity.
        this.finishActivity();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        try {
            // Logs disk and network access on the main thread; a failure here is ignored so
            // startup continues.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
        }
        catch (Exception ex) {}
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_apk);
        final android.support.v7.app.ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.setTitle(this.getResources().getString(R.string.activity_apk).toUpperCase());
        this.initViews();
        // Loading starts before the click listener is attached, but taps reach it only after a
        // finished load has bound rows.
        this.startLoading();
        if (this.listView != null) {
            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                    // The row's source path is the file path that LoadTask recorded for that
                    // archive.
                    final String path = ApkActivity.this.apkItems.get(position).getSourceDir();
                    ApkActivity.this.showArchivedDialog(path, position);
                }
            });
        }
        this.loadAd();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_archive, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        // Up navigation closes the screen the same way Back does, including the RefreshMain
        // result.
        if (itemId == android.R.id.home) {
            this.finishActivity();
        } else {
            switch (itemId) {
                case R.id.action_delete: {
                    // Deletion waits for a finished load. With rows but none checked, a toast asks
                    // for a selection; an empty list does nothing.
                    if (this.isLoadFinished()) {
                        if (this.hasSelection()) {
                            this.showDeleteDialog(this, null, -1, 2);
                        } else if (this.apkItems.size() > 0) {
                            Toast.makeText(this, R.string.activity_apk_selected_empty, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case R.id.action_download: {
                    if (this.isLoadFinished()) {
                        this.startActivity(new Intent(this, ServerActivity.class));
                    }
                    break;
                }
                case R.id.action_selected: {
                    // If any row is checked, allSelected is forced true so the toggle below clears
                    // every check instead of checking all.
                    if (this.hasSelection()) {
                        this.allSelected = true;
                    }
                    this.toggleSelectAll(menuItem);
                    break;
                }
                default: {
                    return super.onOptionsItemSelected(menuItem);
                }
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the installer returns, the row is marked installed only once ApkUtils.isAppEnabled
        // reports the archive's app. Otherwise the pending state is kept and checked again on the
        // next resume.
        if (this.pendingInstall && !this.pendingPath.isEmpty() && this.pendingPosition >= 0) {
            if (ApkUtils.isAppEnabled(this, this.pendingPath)) {
                this.apkItems.get(this.pendingPosition).setInstalled(true);
                // Stores "1" under the archive path as the installed marker.
                PrefsHelper.saveStringPref(this, this.pendingPath, "1");
                this.adapter.notifyDataSetChanged();
                this.changed = true;
                this.pendingInstall = false;
                this.pendingPath = "";
                this.pendingPosition = -1;
            }
        }
    }

    @SuppressLint({ "StaticFieldLeak" })
    private class LoadTask extends AsyncTask<Void, Void, String> {
        // Each task instance starts with a new empty list, and doInBackground only appends .apk
        // entries to it.
        final ArrayList<AppListAdapter.AppItem> items = new ArrayList<AppListAdapter.AppItem>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The bar is hidden again in showLoaded, or when startLoading cancels a running task.
            ApkActivity.this.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(final Void... params) {
            try {
                // items replaces apkItems only in showLoaded, on the UI thread, so rows shown
                // meanwhile keep their list. After a failure it is empty or partial.
                // listFiles returns null when the directory is missing or unreadable. The
                // resulting exception is caught below and turned into an error message.
                final File[] listFiles = new File(ApkUtils.getBackupDirectory()).listFiles();
                final String[] names = new String[listFiles.length];
                for (int i = 0; i < names.length; ++i) {
                    names[i] = listFiles[i].getName();
                    // Only names ending in .apk are kept; other files and folders are skipped.
                    if (names[i].endsWith(".apk")) {
                        final long length = listFiles[i].length();
                        final String path = listFiles[i].getPath();
                        // The label drops the extension, so app.apk becomes app.
                        final String label = names[i].replace(".apk", "");
                        final AppListAdapter.AppItem appItem = new AppListAdapter.AppItem();
                        appItem.setLabel(label);
                        appItem.setSourceDir(path);
                        // The version field holds the formatted file size, not a version string.
                        appItem.setVersion(ApkUtils.formatFileSize(ApkActivity.this, length));
                        appItem.setInstalled(ApkUtils.isEnabledCached(ApkActivity.this, path));
                        appItem.setChecked(false);
                        this.items.add(appItem);
                    }
                }
                return "OK";
            }
            catch (Exception ex) {
                ex.printStackTrace();
                // showLoaded shows this text as a toast; "OK" is the only value treated as
                // success.
                return ApkActivity.this.getString(R.string.error_getmessage, ex.getMessage());
            }
        }

        protected void showLoaded(final String result) {
            ApkActivity.this.apkItems = this.items;
            // Success sorts the list with AppItem.dateComparator before binding; the error path
            // binds the list unsorted and then shows the message.
            if (result.equals("OK")) {
                ApkActivity.this.progressBar.setVisibility(View.GONE);
                ApkActivity.this.swipeRefresh.setEnabled(true);
                Collections.sort(ApkActivity.this.apkItems, AppListAdapter.AppItem.dateComparator);
                // A new adapter on each load starts with no rows checked.
                ApkActivity.this.adapter = new AppListAdapter(ApkActivity.this, ApkActivity.this.apkItems);
                ApkActivity.this.listView.setAdapter(ApkActivity.this.adapter);
                ApkActivity.this.updateEmptyView();
            } else {
                ApkActivity.this.progressBar.setVisibility(View.GONE);
                ApkActivity.this.swipeRefresh.setEnabled(true);
                ApkActivity.this.adapter = new AppListAdapter(ApkActivity.this, ApkActivity.this.apkItems);
                ApkActivity.this.listView.setAdapter(ApkActivity.this.adapter);
                ApkActivity.this.updateEmptyView();
                Toast.makeText(ApkActivity.this, result, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPostExecute(final String result) {
            this.showLoaded(result);
        }
    }

    @SuppressLint({ "StaticFieldLeak" })
    private class DeleteTask extends AsyncTask<String, Integer, String> {
        // Indexes of rows whose file was deleted, in ascending order because the loop runs upward
        // from 0.
        ArrayList<Integer> deletedIndexes;
        android.support.v7.app.AlertDialog progressDialog;
        ProgressBar progressBar;
        // Set when any checked row was attempted, even if its file could not be deleted.
        boolean hasDeleted;
        TextView percentText;

        private DeleteTask() {
            this.hasDeleted = false;
            this.progressDialog = null;
        }

        protected String deleteSelected(final String... params) {
            // Runs on the worker thread and only reads apkItems and the adapter's checks; the list
            // itself changes later, in showResult on the UI thread.
            this.deletedIndexes = new ArrayList<Integer>();
            final int size = ApkActivity.this.apkItems.size();
            // n is the 1-based count used for progress: with 3 rows it publishes 33, 66 and 100.
            for (int i = 0, n = 1; i < size; ++i, ++n) {
                try {
                    if (ApkActivity.this.adapter.checkedStates.get(i)) {
                        final File file = new File(ApkActivity.this.apkItems.get(i).getSourceDir());
                        final String archivePackageName = ApkUtils.getArchivePackageName(ApkActivity.this, file.getAbsolutePath());
                        if (ApkActivity.this.deleteApkFile(file)) {
                            PrefsHelper.removePref(ApkActivity.this, archivePackageName);
                            this.deletedIndexes.add(i);
                        }
                        this.hasDeleted = true;
                    }
                    this.publishProgress(n * 100 / size);
                }
                catch (Exception ex) {
                    // An exception ends the loop early. Rows already deleted stay in
                    // deletedIndexes, and showResult still removes them when hasDeleted is set.
                    return ex.getMessage();
                }
                try {
                    // Pauses 10 ms per row, so 200 rows take at least about two seconds.
                    Thread.sleep(10L);
                }
                catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
            return "";
        }

        @Override
        protected String doInBackground(final String... params) {
            return this.deleteSelected(params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ApkActivity.this);
            final View inflate = ApkActivity.this.getLayoutInflater().inflate(R.layout.alert_dialog_delete, null);
            builder.setView(inflate);
            this.percentText = inflate.findViewById(R.id.tv_percent);
            this.progressBar = inflate.findViewById(R.id.pb_download);
            (this.progressDialog = builder.create()).setCanceledOnTouchOutside(false);
            this.progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {
            // Shows the percentage in the form 66 / 100, formatted with Locale.US.
            this.percentText.setText(String.format(Locale.US, "%d / 100", values[0]));
            this.progressBar.setProgress(values[0]);
        }

        protected void showResult(final String result) {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
            Toast toast;
            // Any attempted delete takes this branch, and the toast reports the number of rows
            // actually removed. Otherwise the result text is shown as an error.
            if (this.hasDeleted) {
                ApkActivity.this.adapter.clearSelection();
                int n = 0;
                // Remove from the end so earlier indexes stay valid
                for (int i = this.deletedIndexes.size() - 1; i >= 0; --i, ++n) {
                    final int intValue = this.deletedIndexes.get(i);
                    ApkActivity.this.apkItems.remove(intValue);
                }
                ApkActivity.this.adapter.notifyDataSetChanged();
                ApkActivity.this.changed = true;
                ApkActivity.this.updateEmptyView();
                toast = Toast.makeText(ApkActivity.this, ApkActivity.this.getString(R.string.activity_apk_selected_delete, n), Toast.LENGTH_SHORT);
            }
            else {
                toast = Toast.makeText(ApkActivity.this, ApkActivity.this.getString(R.string.error_getmessage, result), Toast.LENGTH_SHORT);
            }
            toast.show();
        }

        @Override
        protected void onPostExecute(final String result) {
            this.showResult(result);
        }
    }
}
