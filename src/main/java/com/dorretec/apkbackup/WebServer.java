/*
 * Every request re-reads ApkUtils.getBackupDirectory(), so files added or removed between requests
 * show up at once without restarting the server. The index page is rebuilt on each call. A file is
 * served only when the requested path resolves to a regular file directly inside that folder.
 */
package com.dorretec.apkbackup;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

/**
 * Serves the backup folder over HTTP: "/" is a page that links each .apk file, a request for one
 * of them answers the file, and anything else is not found.
 */
public class WebServer extends NanoHTTPD {

    public WebServer(int port) {
        super(port);
    }

    @Override
    public Response serve(IHTTPSession session) {
        File dir = new File(ApkUtils.getBackupDirectory());
        String uri = session.getUri();
        if (uri.equals("/")) {
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>APK Backup</title></head><body><ul>");
            // listFiles returns null when the folder is missing or unreadable, and the page is
            // then an empty list.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().endsWith(".apk")) {
                        // The link is built with Uri.encode and the visible text with htmlEncode,
                        // so names with spaces or markup still work: "Alpha 1.0.apk" links as
                        // "/Alpha%201.0.apk", and NanoHTTPD decodes that back to the name before
                        // the file branch runs.
                        page.append("<li><a href=\"/").append(Uri.encode(file.getName())).append("\">")
                                .append(TextUtils.htmlEncode(file.getName())).append("</a></li>");
                    }
                }
            }
            return newFixedLengthResponse(page.append("</ul></body></html>").toString());
        }
        File file = new File(dir, uri.substring(1));
        // The parent check turns away any name with a slash or "..", such as "/../alpha.apk",
        // because its parent is not the backup folder itself. An open that fails falls through to
        // the 404 below.
        if (uri.endsWith(".apk") && dir.equals(file.getParentFile()) && file.isFile()) {
            try {
                return newFixedLengthResponse(Response.Status.OK, "application/vnd.android.package-archive",
                        new FileInputStream(file), file.length());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
    }
}
