/*
 * Stand-in for the cm.lib library's analytics reporter: writes each record to android.util.Log,
 * with its first argument as tag.
 */
package cm.lib.utils;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UtilsLog {

    public static final List<String[]> queue = new ArrayList<>();

    public static void log(String tag, String key, JSONObject data) {
        Log.i(tag, key + " " + data);
    }

    public static synchronized void aliveLog(String tag, JSONObject data) {
        queue.add(new String[]{tag, String.valueOf(data)});
    }

    public static synchronized void send() {
        for (String[] record : queue) {
            Log.i(record[0], record[1]);
        }
        queue.clear();
    }
}
