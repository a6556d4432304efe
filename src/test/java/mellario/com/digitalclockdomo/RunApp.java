package mellario.com.digitalclockdomo;

import com.wm.common.feedback.server.FeedbackServer;

import java.io.File;

import mellario.com.digitalclockdomo.http.server.AccountServer;
import mellario.com.digitalclockdomo.server.TimeServer;
import mellario.com.digitalclockdomo.server.WeatherServer;
import mellario.com.digitalclockdomo.theme.server.ThemeServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: runs the app under Robolectric outside of `mvn test`, prints the texts of
 * each screen and saves screenshots (README, "Start"). It first starts the replacement servers and
 * points the app's settings at them (the theme server offers the pictures put in target/themes).
 *   mvn -q test-compile exec:java        or        mvn -q test-compile exec:exec@run-app
 */
public final class RunApp {
    public static void main(String[] args) throws Exception {
        FeedbackServer feedback = FeedbackServer.start();
        TimeServer time = TimeServer.start();
        WeatherServer weather = WeatherServer.start(WeatherServer.DATA);
        AccountServer account = AccountServer.start();
        File pictures = new File("target/themes");
        pictures.mkdirs();
        ThemeServer themes = ThemeServer.start(pictures);
        System.setProperty("feedback.server", feedback.address());
        System.setProperty("time.server", time.address());
        System.setProperty("weather.server", weather.address());
        System.setProperty("account.server", account.address());
        System.setProperty("theme.server", themes.address());
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        feedback.stop();
        time.stop();
        weather.stop();
        account.stop();
        themes.stop();
        // Robolectric's "SDK 35 Main Thread" is not a daemon: without exit() the JVM never ends
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
