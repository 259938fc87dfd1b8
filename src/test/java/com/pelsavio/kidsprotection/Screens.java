package com.pelsavio.kidsprotection;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.pelsavio.kidsprotection.util.SettingObserverService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

/** Does the host's part for the tests: opens the screens the app starts, installs other apps. */
public final class Screens {
    private Screens() {
    }

    public static <T extends Activity> T open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            System.out.println("screen: " + type.getSimpleName());
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the next screen that the app started. */
    public static <T extends Activity> T next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return open(intent);
    }

    /** The next start of the given service that the app asked for, passing over others; null if none. */
    /** Clicks the PIN pad's keys: digits, C (cancel), K (ok) and N (the next button). */
    public static void press(Activity activity, String keys) {
        for (char key : keys.toCharArray()) {
            int id = key == 'C' ? R.id.keypad_cancel : key == 'K' ? R.id.keypad_ok
                    : key == 'N' ? R.id.btn_next : activity.getResources().getIdentifier(
                            "keypad_" + key, "id", activity.getPackageName());
            activity.findViewById(id).performClick();
        }
    }

    public static Intent startedService(Class<?> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && !intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    /** Starts the recommend server's stand-in on a free port, serving the folder; the proxy points at it. */
    public static Process serve(String folder) throws Exception {
        ServerSocket socket = new ServerSocket(0);
        String port = String.valueOf(socket.getLocalPort());
        socket.close();
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/recommend/RecommendServer.java", port, folder).inheritIO().start();
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyPort", port);
        for (int i = 0; i < 100; i++) {
            try {
                new Socket("127.0.0.1", Integer.parseInt(port)).close();
                return server;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("the recommend server's stand-in did not start");
    }

    /** Lets the main looper and background work run until the condition holds, ten seconds at most. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            idle();
            Thread.sleep(100);
        }
        assertTrue(condition.call());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs a launchable app with the given label and application flags. */
    public static ComponentName installApp(String packageName, String label, int flags, int versionCode)
            throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), packageName + ".apk");
        apk.createNewFile();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = apk.getPath();
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".MainActivity";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = info.applicationInfo;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addOrUpdateActivity(activity);
        ComponentName component = new ComponentName(packageName, activity.name);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
        return component;
    }

    /** Creates SettingObserverService and hands its binder to whoever binds it. */
    public static SettingObserverService bindObserverService() {
        Application app = RuntimeEnvironment.getApplication();
        SettingObserverService service = Robolectric.setupService(SettingObserverService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SettingObserverService.class), service.onBind(null));
        return service;
    }
}
