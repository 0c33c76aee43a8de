/*
 * Stand-in for the analytics SDK's core, whose service can't be had: nothing is sent; what each
 * call records is kept on the device (util.RecordStore, a file under the app's files dir) and can be
 * read back.
 */
package com.lorvatec.monitor.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/** The records of all calls: one line each, kind and fields joined by tabs. */
public class RecordStore {
    private static final String FILE = "lorvatec_records.txt";

    public static synchronized void add(Context context, String kind, Object... fields) {
        StringBuilder line = new StringBuilder(kind);
        for (Object f : fields) {
            line.append('\t').append(f == null ? "" : String.valueOf(f).replaceAll("[\t\n]", " "));
        }
        try (Writer w = new OutputStreamWriter(context.openFileOutput(FILE, Context.MODE_APPEND), "UTF-8")) {
            w.write(line.append('\n').toString());
        } catch (IOException e) {
            Logger.print("LorvatecMonitor", "record:" + e);
        }
    }

    public static synchronized List<String> read(Context context) {
        List<String> lines = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(context.openFileInput(FILE), "UTF-8"))) {
            for (String line; (line = r.readLine()) != null; ) {
                lines.add(line);
            }
        } catch (FileNotFoundException e) {
            // nothing recorded yet
        } catch (IOException e) {
            Logger.print("LorvatecMonitor", "read:" + e);
        }
        return lines;
    }
}
