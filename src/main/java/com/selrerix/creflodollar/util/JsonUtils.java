/*
 * Network helpers. isNetworkAvailable reports whether the device has a connected active network,
 * and getJSONString reads the whole body of a GET as UTF-8 text, or returns null when an
 * IOException occurs.
 */
package com.selrerix.creflodollar.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonUtils {
    private Context context;

    public JsonUtils(Context context) {
        this.context = context;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // When there is no active network the result is null, which counts as unavailable rather
        // than throwing.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Returns the body of a GET on url, or null when the request fails.
     */
    public static String getJSONString(String url) {
        try {
            // openConnection does not send the request; getInputStream below does, and an
            // unreachable server or an error status throws IOException there, which leads to null.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so each line gets a newline back; an empty body
                // gives "" rather than null.
                builder.append(line).append('\n');
            }
            reader.close();
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
