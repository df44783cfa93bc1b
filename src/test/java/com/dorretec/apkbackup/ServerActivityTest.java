package com.dorretec.apkbackup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ServerActivityTest {
    private Context context;
    private int port;
    private ActivityController<ServerActivity> controller;

    @Before
    public void wifiAndPort() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Binding to port 0 makes the system pick a free port. The socket is closed at once, so
        // the server can take it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        PrefsHelper.setPort(context, port);
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // This address is what the screen shows in its URL.
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{10, 1, 2, 3}));
        shadowOf(wifi).setConnectionInfo(info);
    }

    @After
    public void leave() {
        if (controller != null) {
            // Destroying the activity stops any running server and frees the port before the next
            // test.
            controller.pause().stop().destroy();
        }
    }

    private void connectWifi(boolean connected) {
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(connected);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                connected ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // Sets the type name as well as the type, so a check on either sees Wi-Fi or mobile.
        ReflectionHelpers.setField(network, "mTypeName", connected ? "WIFI" : "MOBILE");
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
    }

    private ServerActivity start() {
        controller = Robolectric.buildActivity(ServerActivity.class).setup();
        return controller.get();
    }

    private byte[] get(String path, int expectedStatus) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        assertEquals(expectedStatus, connection.getResponseCode());
        // A non-200 response has its body on the error stream, not the input stream.
        try (InputStream in = expectedStatus == 200 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static boolean refused(int port) {
        try {
            // A refused connection means nothing is listening on the port.
            new java.net.Socket("127.0.0.1", port).close();
            return false;
        } catch (IOException e) {
            return true;
        }
    }

    @Test
    public void showsTheWifiAddressAndPort() {
        // With the stored port removed, the screen falls back to 8080.
        PrefsHelper.removePref(context, "portapp");
        ServerActivity activity = start();
        assertEquals("http://10.1.2.3:8080", ((TextView) activity.findViewById(R.id.tv_ipinfo)).getText().toString());
    }

    @Test
    public void buttonStartsAndStopsTheServerOfTheBackupFolder() throws Exception {
        // A space in the name checks that links are URL-encoded and that encoded requests still
        // find the file.
        File alpha = TestApps.copy("alpha", new File(TestApps.backupDir(), "Alpha 1.0.apk"));
        TestApps.copy("beta", new File(TestApps.backupDir(), "Beta_2.0.apk"));
        connectWifi(true);
        ServerActivity activity = start();
        activity.findViewById(R.id.fab).performClick();
        // The note is visible only while the server runs.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_wifi_note).getVisibility());

        String page = new String(get("/", 200), "UTF-8");
        assertTrue(page.contains("href=\"/Alpha%201.0.apk\"") && page.contains("href=\"/Beta_2.0.apk\""));
        assertArrayEquals(Files.readAllBytes(alpha.toPath()), get("/Alpha%201.0.apk", 200));
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/Beta_2.0.apk").openConnection();
        // The download carries the package-archive type, and the two requests that follow must get
        // 404: one for a missing name and one whose path leaves the folder.
        assertEquals("application/vnd.android.package-archive", connection.getContentType());
        get("/missing.apk", 404);
        get("/../alpha.apk", 404);

        alpha.delete();
        new File(TestApps.backupDir(), "Beta_2.0.apk").delete();
        // The page is rebuilt per request, so with the files gone it has no list items.
        assertFalse(new String(get("/", 200), "UTF-8").contains("<li>"));

        activity.findViewById(R.id.fab).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_wifi_note).getVisibility());
        assertTrue(refused(port));
    }

    @Test
    public void withoutWifiOrWithThePortTakenTheServerStaysStopped() throws Exception {
        connectWifi(false);
        ServerActivity activity = start();
        activity.findViewById(R.id.fab).performClick();
        assertEquals("Connect to a Wi-Fi network first", ShadowToast.getTextOfLatestToast());
        assertTrue(refused(port));

        connectWifi(true);
        // Holding the port open makes the start fail with a toast, and the note stays hidden.
        try (ServerSocket taken = new ServerSocket(port)) {
            activity.findViewById(R.id.fab).performClick();
            assertEquals("Port " + port + " is not available", ShadowToast.getTextOfLatestToast());
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_wifi_note).getVisibility());
        }
    }

    @Test
    public void portDialogStopsTheServerAndTakesFourDigits() throws Exception {
        connectWifi(true);
        ServerActivity activity = start();
        activity.findViewById(R.id.fab).performClick();
        // Opening the port editor stops the running server first.
        activity.findViewById(R.id.tv_edit_port).performClick();
        assertTrue(refused(port));
        // A four-digit port is accepted, stored and shown in the URL.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtxt_port)).setText("9090");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(9090, PrefsHelper.getPort(context));
        assertEquals("http://10.1.2.3:9090", ((TextView) activity.findViewById(R.id.tv_ipinfo)).getText().toString());

        activity.findViewById(R.id.tv_edit_port).performClick();
        // 65535 has five digits, so it is rejected and the stored port stays 9090.
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtxt_port)).setText("65535");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("The port must have four digits", ShadowToast.getTextOfLatestToast());
        assertEquals(9090, PrefsHelper.getPort(context));
    }

    @Test
    public void leavingTheScreenStopsTheServer() throws Exception {
        connectWifi(true);
        start().findViewById(R.id.fab).performClick();
        get("/", 200);
        // Tearing the activity down stops the server, and the controller is cleared so the
        // after-step does not destroy it twice.
        controller.pause().stop().destroy();
        controller = null;
        assertTrue(refused(port));
    }
}
