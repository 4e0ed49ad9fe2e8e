// Replaces com.waqu.android.framework.analytics.Analytics of the framework library (not served anywhere):
// events are appended to a log file under the root path; the upload server is not rebuilt.
package com.waqu.android.framework.analytics;

import com.waqu.android.framework.session.Session;
import com.waqu.android.framework.utils.LogUtil;

import java.io.FileWriter;
import java.io.IOException;

public class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public String getLogPath() {
        return Session.getInstance().getRootPath() + "/analytics.log";
    }

    public synchronized void event(String name, String... params) {
        StringBuilder line = new StringBuilder(name);
        for (String param : params) {
            line.append('\t').append(param);
        }
        try (FileWriter writer = new FileWriter(getLogPath(), true)) {
            writer.write(line.append('\n').toString());
        } catch (IOException e) {
            LogUtil.e(e);
        }
    }
}
