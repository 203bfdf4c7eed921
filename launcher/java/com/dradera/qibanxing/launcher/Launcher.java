package com.dradera.qibanxing.launcher;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import app.channel.MethodResult;

import com.dradera.qibanxing.MainActivity;
import com.dradera.qibanxing.voice.PelvaLinService;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: plays Android (Robolectric) and the Flutter side. It launches MainActivity
 * (create, start, resume), binds PelvaLinService as the system would, then runs the script named
 * on the command line, one step a line (see README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Launcher {
    private Microphone microphone;

    public static void main(String[] args) {
        System.setProperty("launcher.script", args[0]);
        Result result = new JUnitCore().run(Launcher.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        microphone = Microphone.install();
        // As the system does: one service instance, onUnbind once its last client has gone, and no
        // onServiceDisconnected for a client that unbinds itself.
        Intent bindIntent = new Intent(app, PelvaLinService.class);
        PelvaLinService service = Robolectric.buildService(PelvaLinService.class, bindIntent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PelvaLinService.class), service.onBind(bindIntent));
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        MainActivity activity = controller.get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("launcher.script")))) {
            line = withSettings(line);
            String[] step = line.trim().split("\\s+", 4);
            if (step[0].isEmpty() || step[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            switch (step[0]) {
                case "call":
                    Object arguments = step.length > 3 ? fromJson(new JSONTokener(step[3]).nextValue()) : null;
                    activity.messenger.invokeMethod(step[1], step[2], arguments, new PrintingResult());
                    idle(0);
                    break;
                case "listen":
                    activity.messenger.listen(step[1], event -> System.out.println("event " + JSONObject.wrap(event)));
                    idle(0);
                    break;
                case "cancel":
                    activity.messenger.cancel(step[1]);
                    idle(0);
                    break;
                case "wait":
                    idle(Long.parseLong(step[1]));
                    break;
                case "background":
                    controller.pause().stop();
                    if (shadowOf(app).getBoundServiceConnections().isEmpty()) {
                        service.onUnbind(bindIntent);
                    }
                    idle(0);
                    break;
                case "foreground":
                    controller.restart().start().resume();
                    idle(0);
                    break;
                case "grant":
                    shadowOf(app).grantPermissions(step[1]);
                    break;
                case "deny":
                    shadowOf(app).denyPermissions(step[1]);
                    break;
                case "say":
                    say(line.trim().substring(3).trim());
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + line);
            }
        }
    }

    /** Puts the value of each ${name} in the line: the system property of that name (e.g. -Drealtime.apiBaseUrl=...). */
    private static String withSettings(String line) {
        Matcher setting = Pattern.compile("\\$\\{([\\w.]+)}").matcher(line);
        StringBuilder out = new StringBuilder();
        while (!line.trim().startsWith("#") && setting.find()) {
            String value = System.getProperty(setting.group(1));
            if (value == null) {
                throw new IllegalArgumentException("no setting -D" + setting.group(1) + " for: " + line);
            }
            setting.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        return setting.appendTail(out).toString();
    }

    /** The microphone hears the phrase (speech, then trailing silence) while the app runs. */
    private void say(String text) throws InterruptedException {
        long end = SystemClock.uptimeMillis() + microphone.say(text) + 500;
        while (!microphone.quiet() && SystemClock.uptimeMillis() < end) {
            idle(10);
        }
        microphone.hush();
    }

    /** Lets the app's own threads run for ms of real time while the main looper follows the clock. */
    private static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(ms > 0 ? 10 : 0);
        } while (System.currentTimeMillis() < end);
    }

    private static Object fromJson(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(fromJson(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    private static final class PrintingResult implements MethodResult {
        @Override
        public void success(Object value) {
            System.out.println("success " + JSONObject.wrap(value));
        }

        @Override
        public void error(String code, String message, Object details) {
            System.out.println("error " + code + " " + message + " " + JSONObject.wrap(details));
        }

        @Override
        public void notImplemented() {
            System.out.println("not implemented");
        }
    }
}
