/*
 * Robolectric test that runs the app without a device. It starts a local ApiServer from a data
 * folder and saves its URL as the API base. It can also log in a user read from JSON, and it
 * forces Wi-Fi. It then builds the chosen Activity, or the launcher one, with extras taken from
 * system properties. After idling the main looper, it prints the visible view tree and saves a PNG
 * of the window.
 */
package com.telvotra.android.vertical_s_huameiniaojs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.telvotra.android.vertical_s_huameiniaojs.config.WaquAPI;
import com.telvotra.android.vertical_s_huameiniaojs.server.ApiServer;
import com.telvotra.android.vertical_s_huameiniaojs.snap.SnapPlayTest;
import com.waqu.android.framework.session.Session;
import com.waqu.android.framework.store.model.UserInfo;
import com.waqu.android.framework.utils.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: mvn -q test -Dtest=StartApp [-Dactivity=ui.PhotoViewActivity] [-Dextra.NAME=VALUE or CLASS:JSON]
 * [-Dserve=DIR] [-Duser=FILE]. Starts the API server stand-in, points the app at it, signs in the user of FILE (a
 * UserInfo in JSON), opens the Activity, prints its views and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The serve property picks the data folder, which defaults to stubs/server-data relative
        // to the working directory.
        ApiServer server = new ApiServer(new File(System.getProperty("serve", "stubs/server-data")));
        // Saved before any Activity starts, so the app's requests go to this server.
        PrefsUtil.saveCommonStringPrefs(WaquAPI.PREF_API_BASE, server.getBaseUrl());
        if (System.getProperty("user") != null) {
            // The file is read as UTF-8 and mapped straight onto UserInfo.
            Session.getInstance().login(new Gson().fromJson(new String(Files.readAllBytes(Paths.get(System.getProperty("user"))), StandardCharsets.UTF_8), UserInfo.class));
        }
        // the run is on this machine's network, not on Robolectric's default mobile data (where the players ask first)
        SnapPlayTest.net(ConnectivityManager.TYPE_WIFI);
        Intent intent = new Intent();
        String activity = System.getProperty("activity");
        if (activity == null) {
            // With no activity property, the first Activity of this package that answers the
            // launcher intent is used. An empty result would throw on get(0).
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(BuildConfigHolder.PACKAGE);
            List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
            activity = launchers.get(0).activityInfo.name;
        } else {
            // Names are relative to the package, so activity=ui.PhotoViewActivity becomes the
            // package name plus .ui.PhotoViewActivity.
            activity = BuildConfigHolder.PACKAGE + "." + activity;
        }
        intent.setClassName(BuildConfigHolder.PACKAGE, activity);
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("extra.")) {
                String value = System.getProperty(name);
                int colon = value.indexOf(':');
                if (colon > 0 && value.startsWith("{", colon + 1)) {
                    // The JSON goes through server.absolute before Gson maps it onto the named
                    // class. That class must be Serializable, or the cast fails.
                    intent.putExtra(name.substring("extra.".length()), (Serializable) new Gson().fromJson(
                            server.absolute(JsonParser.parseString(value.substring(colon + 1))), Class.forName(value.substring(0, colon))));
                } else {
                    intent.putExtra(name.substring("extra.".length()), value);
                }
            }
        }
        @SuppressWarnings("unchecked")
        Activity page = Robolectric.buildActivity((Class<Activity>) Class.forName(activity), intent).setup().get();
        // Idles the main looper 30 times with 100 ms real sleeps in between, about three seconds
        // in all, so posted work and server replies can arrive before the snapshot.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // "(finished)" marks an Activity that closed itself while starting.
        System.out.println("started " + activity + (page.isFinishing() ? " (finished)" : ""));
        View decor = page.getWindow().getDecorView();
        print(decor, "");
        // Each side is at least 1 because createBitmap rejects a size of zero, which is what an
        // unlaid-out decor reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }

    private static void print(View view, String indent) {
        // Views that are not visible are skipped together with their whole subtrees.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app's own resources, get a name. Framework ids and
        // generated ids print without one.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        // The text is printed as it stands, without escaping quotes or line breaks.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static class BuildConfigHolder {
        /**
         * The package name written out in full, used for the launcher lookup and to qualify
         * activity names.
         */
        static final String PACKAGE = "com.telvotra.android.vertical_s_huameiniaojs";
    }
}
