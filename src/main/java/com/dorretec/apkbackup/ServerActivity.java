/*
 * Screen that starts and stops a WebServer on the device's Wi-Fi address and shows the address and
 * port it listens on. The floating button calls toggleServer, which requires Wi-Fi, then either
 * starts a fresh server or stops the running one and recolours the views to match. The port comes
 * from PrefsHelper and can be changed in a dialog; opening that dialog first stops a running
 * server, so the next start uses the new port. The running flag is static and is reset in
 * onDestroy.
 */
package com.dorretec.apkbackup;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class ServerActivity extends AppCompatActivity {

    /**
     * Static, so it outlives a single activity instance. It is set only after a successful start
     * or stop and is cleared in onDestroy.
     */
    private static boolean serverRunning;
    private WebServer server;
    private FloatingActionButton fab;
    private TextView ipInfoText, editPortText, wifiNoteText;
    private int port;

    private void showEditPortDialog(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View layout = View.inflate(context, R.layout.alert_dialog_edit_port, null);
        EditText editPort = layout.findViewById(R.id.edtxt_port);
        editPort.setText(String.valueOf(port));

        builder.setView(layout);

        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.edit_dialog_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only the length of the text is checked: 8080 is accepted, while 80 or 65535 is
                // rejected with a toast and nothing is saved.
                if (editPort.getText().length() != 4) {
                    Toast.makeText(context, getString(R.string.error_edit_port), Toast.LENGTH_SHORT).show();
                } else {
                    // Saved to preferences first, then to the field that startServer reads, and
                    // then the label is redrawn with the new port.
                    PrefsHelper.setPort(context, Integer.valueOf(editPort.getText().toString()));
                    port = Integer.valueOf(editPort.getText().toString());
                    ipInfoText.setText(String.format(Locale.US, "%s%d", getServerAddress(), port));
                }
                // Runs in both branches, so invalid input also closes the dialog.
                dialog.dismiss();
            }

        }).setNegativeButton(getString(R.string.edit_dialog_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void initViews() {
        ipInfoText = findViewById(R.id.tv_ipinfo);
        wifiNoteText = findViewById(R.id.tv_wifi_note);
        fab = findViewById(R.id.fab);
        editPortText = findViewById(R.id.tv_edit_port);

        port = PrefsHelper.getPort(this);
        ipInfoText.setText(String.format(Locale.US, "%s%d", getServerAddress(), port));
    }

    private void toggleServer() {
        if (isWifiConnected()) {
            // When the start is skipped or fails, control falls to stopServer, which returns false
            // unless a server is running. So a failed start leaves the flag and colours unchanged,
            // and a second press stops a running server.
            if (!serverRunning && startServer()) {
                serverRunning = true;
                fab.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.primary));
                ipInfoText.setTextColor(getResources().getColor(R.color.primary));
                wifiNoteText.setVisibility(View.VISIBLE);
            } else if (stopServer()) {
                serverRunning = false;
                fab.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.redcolor));
                ipInfoText.setTextColor(getResources().getColor(R.color.bluegraytitle));
                wifiNoteText.setVisibility(View.INVISIBLE);
            }
        } else {
            Toast.makeText(this, R.string.wifi_msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when an active network exists and is available and connected, Wi-Fi is switched
     * on, and the active network's type name is WIFI. Otherwise the caller shows a toast.
     */
    public boolean isWifiConnected() {
        boolean flag = false;
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager != null) {

            ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;

            if (connectivity != null) {
                networkInfo = connectivity.getActiveNetworkInfo();
            }

            if (networkInfo != null &&
                    networkInfo.isAvailable() &&
                    networkInfo.isConnected() &&
                    wifiManager.isWifiEnabled() &&
                    networkInfo.getTypeName().equals("WIFI")) {
                flag = true;
            }

        }
        return flag;
    }

    private String getServerAddress() {

        int ipAddress = 0;
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            ipAddress = wifiInfo.getIpAddress();
        }

        return "http://" + String.format(Locale.US, "%d.%d.%d.%d",
                (ipAddress & 0xff),
                (ipAddress >> 8 & 0xff),
                (ipAddress >> 16 & 0xff),
                (ipAddress >> 24 & 0xff)) + ":";
    }

    private boolean startServer() {
        if (!serverRunning) {
            int myport = port;
            // Formatted with the port before the try, so the toast names the port that failed.
            String errorMessage = getString(R.string.error_port, myport);
            try {
                // A new server object is made for every start. Any exception from construction or
                // start is printed and shown as a toast, and returning false leaves serverRunning
                // unset.
                server = new WebServer(myport);
                server.start();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    private boolean stopServer() {
        if (serverRunning && server != null) {
            // The caller clears serverRunning and recolours the views. The server reference is
            // kept until the next start replaces it.
            server.stop();
            return true;
        }
        return false;
    }

    private void exitScreen() {
        // finishAndRemoveTask exists from Lollipop on and also removes the task from the recents
        // list; older versions only finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        exitScreen();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setTitle(getResources().getString(R.string.activity_server).toUpperCase());

        initViews();

        if (fab != null) {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleServer();
                }
            });
        }

        if (editPortText != null) {
            editPortText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Stops a running server before the port dialog opens, so the change applies
                    // on the next start. The view updates repeat the stop branch of toggleServer.
                    if (stopServer()) {
                        serverRunning = false;
                        fab.setBackgroundTintList(ContextCompat.getColorStateList(ServerActivity.this, R.color.redcolor));
                        ipInfoText.setTextColor(getResources().getColor(R.color.bluegraytitle));
                        wifiNoteText.setVisibility(View.INVISIBLE);
                    }

                    showEditPortDialog(ServerActivity.this);

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping here keeps the server from outliving the screen. The static flag is cleared so
        // the next instance begins in the stopped state.
        stopServer();
        serverRunning = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow leaves the screen the same way back does.
        if (item.getItemId() == android.R.id.home) {
            exitScreen();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
