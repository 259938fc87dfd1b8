/*
 * Background task that clears the log buffer, then follows ActivityManager info lines. For each
 * line naming a started component, it passes the package and class to
 * DetectorService.blockIfNotAllowed on the worker thread. It stops when cancelled, when the log
 * stream ends or on an I/O error, and the finally block destroys any log process it started.
 */
package com.pelsavio.kidsprotection.service;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ForegroundWatcherTask extends AsyncTask<Void, String, Void> {
    final DetectorService service;
    // The followed log; destroying it, as DetectorService does when it stops, ends readLine.
    volatile Process process;
    ForegroundWatcherTask(DetectorService service) {
        this.service = service;
    }

    protected Void monitorLogcat(Void... params) {
        // Group 2 is the package and group 4 the class: "... flg=0x10000000
        // cmp=com.example.game/.MainActivity" gives "com.example.game" and ".MainActivity".
        Pattern pattern = Pattern.compile(".*flg=.*cmp=((\\w+(\\.\\w+)*\\.\\w+)/(\\.?\\w+(\\.\\w+)*))");
        try {
            // Clearing first keeps launches logged before the service started from being acted on.
            Runtime.getRuntime().exec("logcat -c");
            // Keeps only the ActivityManager tag at info level and above and silences every other
            // tag.
            process = Runtime.getRuntime().exec("logcat ActivityManager:I *:S");
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            while (!isCancelled()) {
                String line = bufferedReader.readLine();
                // Null means the log stream has ended, for example after the process was
                // destroyed; the finally block still runs.
                if (line == null)
                    return null;

                Matcher matcher = pattern.matcher(line);
                if (matcher.lookingAt() && matcher.groupCount() >= 5) {
                    service.blockIfNotAllowed(matcher.group(2), matcher.group(4));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (process != null)
                process.destroy();
        }

        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return monitorLogcat(params);
    }
}
