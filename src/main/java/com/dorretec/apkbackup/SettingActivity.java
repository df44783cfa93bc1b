/*
 * Settings screen whose rows flip boolean preferences in PrefsHelper (auto backup, its
 * notification, showing system apps), wipe the backup folder, and open store, share, feedback and
 * about screens. Each toggle row reads the stored value, writes its opposite, then redraws its
 * checkbox from preferences, so the boxes always show what is stored instead of keeping their own
 * state. After a successful wipe needRefresh is set. Both back and the up arrow return that flag
 * to the caller as the RefreshMain extra with RESULT_OK.
 */
package com.dorretec.apkbackup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Calendar;

public class SettingActivity extends AppCompatActivity {
    /**
     * The rows are the click targets; the checkboxes inside them only display state.
     */
    private RelativeLayout autoBackupLayout, autoBackupNotifLayout, rateLayout, shareLayout, moreLayout,
            feedbackLayout, aboutLayout, systemLayout, wipeLayout;
    private CheckBox autoBackupCheck, autoBackupNotifCheck, systemCheck;
    private TextView autoBackupNotifText, autoBackupNotifDescText;
    /**
     * Becomes true only after deleteAllBackups succeeds and is never reset while the screen is
     * open.
     */
    private boolean needRefresh = false;

    private void showAboutDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.layout_about, null);

        builder.setView(layout);

        TextView  titleText = layout.findViewById(R.id.tv_title_about);
        TextView  copyrightText = layout.findViewById(R.id.tv_copyright_about);
        TextView  devEmailText = layout.findViewById(R.id.tv_devemail_about);
        TextView devPrivacyText = layout.findViewById(R.id.tv_privacy);

        // The version name comes from BackupUtils for this app's own package.
        titleText.setText(getString(R.string.about_title, BackupUtils.getVersionName(this, getPackageName())));

        copyrightText.setText(String.format("\u00A9%s %s", getCurrentYear(), getString(R.string.app_website)));

        AlertDialog dialog = builder.create();
        // Back closes the dialog, but a touch outside it does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();

        // Listeners are attached after show. The views belong to the dialog's own layout, so they
        // respond either way.
        devEmailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.fromParts("mailto", getString(R.string.app_email_dev), null));
                try {
                    // If no app can take the mail intent, the exception is printed and the dialog
                    // stays open.
                    startActivity(Intent.createChooser(intent, getString(R.string.app_feedback_title_intent)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        devPrivacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://developer.example/apkbackup/privacy_policy.html")));
            }
        });
    }

    private void showWipeDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View layout = View.inflate(this, R.layout.layout_wipe, null);

        TextView wipeDescText = layout.findViewById(R.id.tv_wipe_dialog_desc);
        // Shows the folder that the wipe will clear.
        wipeDescText.setText(getString(R.string.wipe_dialog_desc, BackupUtils.getBackupDirPath()));

        builder.setView(layout);

        builder.setPositiveButton(getString(R.string.wipe_dialog_button_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                File dirBackup = new File(BackupUtils.getBackupDirPath());
                // listFiles returns null when the folder is missing or is not a directory. That
                // case and an empty folder both lead to the empty-folder toast.
                File[] filesdirBackup = dirBackup.listFiles();
                if (filesdirBackup != null && filesdirBackup.length > 0) {

                    // Only a successful delete marks the main screen for refresh.
                    if (BackupUtils.deleteAllBackups(SettingActivity.this)) {
                        Toast.makeText(getApplicationContext(), R.string.activity_setting_delete_sukses, Toast.LENGTH_SHORT).show();
                        needRefresh = true;
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.activity_setting_delete_gagal, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    //Belum Ada Apk Tersimpan
                    Toast.makeText(getApplicationContext(), R.string.activity_setting_dir_empty, Toast.LENGTH_SHORT).show();
                }

                // Runs after every outcome, so the dialog closes whether or not anything was
                // deleted.
                dialog.dismiss();
            }

        }).setNegativeButton(getString(R.string.wipe_dialog_button_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
    }

    private void updateSystemCheck() {
        Context context = getApplicationContext();
        // Reads the stored value with false as the default and mirrors it onto the checkbox.
        boolean status = PrefsHelper.isShowSystemApps(context, false);

        if (status) {
            systemCheck.setChecked(true);
        } else {
            systemCheck.setChecked(false);
        }
    }

    private void initViews() {
        autoBackupLayout = findViewById(R.id.rela_auto_backup);
        autoBackupCheck = findViewById(R.id.cb_auto_backup);
        autoBackupNotifLayout = findViewById(R.id.rela_auto_backup_notif);
        autoBackupNotifText = findViewById(R.id.txt_auto_backup_notif);
        autoBackupNotifDescText = findViewById(R.id.txt_auto_backup_notif_desc);
        autoBackupNotifCheck = findViewById(R.id.cb_auto_backup_notif);
        systemLayout = findViewById(R.id.rela_system);
        systemCheck = findViewById(R.id.cb_system);
        wipeLayout = findViewById(R.id.rela_wipe);
        rateLayout = findViewById(R.id.rela_rate);
        shareLayout = findViewById(R.id.rela_share);
        moreLayout = findViewById(R.id.rela_more);
        feedbackLayout = findViewById(R.id.rela_feedback);
        aboutLayout = findViewById(R.id.rela_about);
    }

    private void updateAutoBackupCheck() {
        Context context = getApplicationContext();
        boolean status = PrefsHelper.isAutoBackup(context, false);

        if (status) {
            autoBackupCheck.setChecked(true);
        } else {
            autoBackupCheck.setChecked(false);
        }

        // Turning auto backup off greys out the notification row and its text but keeps the stored
        // notification value. A disabled row also stops receiving clicks.
        autoBackupNotifLayout.setEnabled(status);
        autoBackupNotifCheck.setEnabled(status);
        autoBackupNotifText.setEnabled(status);
        autoBackupNotifDescText.setEnabled(status);

    }

    private void updateAutoBackupNotifCheck() {
        Context context = getApplicationContext();
        boolean status = PrefsHelper.isAutoBackupNotif(context, false);

        if (status) {
            autoBackupNotifCheck.setChecked(true);
        } else {
            autoBackupNotifCheck.setChecked(false);
        }

    }

    private String getCurrentYear() {
        // Taken from the device calendar when the about dialog is built.
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    private void finishWithResult() {

        try {
            Intent returnIntent = new Intent();

            // The caller reads this to decide whether to reload its list.
            returnIntent.putExtra("RefreshMain", needRefresh);

            setResult(Activity.RESULT_OK, returnIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();

    }

    @Override
    public void onBackPressed() {
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Views must be looked up before the update methods run, because those methods write to
        // them.
        initViews();

        // Auto backup is drawn first because it sets the enabled state of the notification row,
        // which is drawn next.
        updateAutoBackupCheck();

        updateAutoBackupNotifCheck();

        updateSystemCheck();

        autoBackupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the stored value. updateAutoBackupCheck then redraws both this box and the
                // enabled state of the notification row.
                boolean status = PrefsHelper.isAutoBackup(getApplicationContext(), false);

                if (status) {
                    PrefsHelper.setAutoBackup(getApplicationContext(), false);

                } else {
                    PrefsHelper.setAutoBackup(getApplicationContext(), true);
                }

                updateAutoBackupCheck();

            }
        });

        autoBackupNotifLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A second guard next to the disabled row: the notification setting changes only
                // while auto backup is on.
                if (PrefsHelper.isAutoBackup(getApplicationContext(), false)) {

                    boolean status = PrefsHelper.isAutoBackupNotif(getApplicationContext(), false);

                    if (status) {
                        PrefsHelper.setAutoBackupNotif(getApplicationContext(), false);
                    } else {
                        PrefsHelper.setAutoBackupNotif(getApplicationContext(), true);
                    }

                    updateAutoBackupNotifCheck();

                }

            }
        });

        systemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean status = PrefsHelper.isShowSystemApps(getApplicationContext(), false);

                if (status) {
                    PrefsHelper.setShowSystemApps(getApplicationContext(), false);
                } else {
                    PrefsHelper.setShowSystemApps(getApplicationContext(), true);
                }

                updateSystemCheck();
            }
        });


        wipeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWipeDialog();
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The market scheme opens the store app. If no store app is installed, the
                    // catch falls back to the store web page.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="
                                    + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + getPackageName())));
                }

            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {

                    Intent myIntent = new Intent(
                            android.content.Intent.ACTION_SEND);
                    // A plain-text share with the app name as subject and a body built from the
                    // package name.
                    myIntent.setType("text/plain");
                    myIntent.putExtra(
                            android.content.Intent.EXTRA_SUBJECT,
                            getString(R.string.app_name));
                    String shareBody = getString(R.string.app_share_text,
                            getPackageName());
                    myIntent.putExtra(
                            android.content.Intent.EXTRA_TEXT,
                            shareBody);
                    // The chooser title is empty. If nothing can handle the share, the exception
                    // is dropped silently.
                    startActivity(Intent.createChooser(myIntent, ""));
                } catch (ActivityNotFoundException e) {
                }

            }
        });

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                try {
                    // Searches the store for the publisher name from resources, and falls back to
                    // the web search when no store app handles the link.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:"
                                    + getString(R.string.app_devName))));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/search?q=pub:"
                                    + getString(R.string.app_devName))));
                }

            }
        });

        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SENDTO with a mailto URI limits the chooser to email apps. The message is
                // addressed to the developer and has a fixed subject.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.fromParts("mailto", getString(R.string.app_email_dev), null));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_feedback_subject));
                try {
                    startActivity(Intent.createChooser(intent, getString(R.string.app_feedback_title_intent)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }


            }
        });

        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAboutDialog();
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow sets the same result as back before closing.
        if (item.getItemId() == android.R.id.home) {
            finishWithResult();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
