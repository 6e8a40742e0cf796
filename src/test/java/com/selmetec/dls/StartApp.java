package com.selmetec.dls;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selmetec.dls.features.splash.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The start command (see README): starts the replacement server, launches the launcher activity
 * as the system would and prints what the screen holds, saving a PNG of it under target/screens.
 * With -Ddls.login=user:password it then logs in through the login screen and shows the next one.
 * The text of the last toast shown is printed too, e.g. a refused login's message.
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        host.launch(launcher);
        show(host.settle(), host, "1-start");

        String login = System.getProperty("dls.login");
        if (login != null && login.contains(":")) {
            Activity screen = host.current();
            ((EditText) screen.findViewById(R.id.loginUsernameEditText)).setText(login.substring(0, login.indexOf(':')));
            ((EditText) screen.findViewById(R.id.loginPasswordEditText)).setText(login.substring(login.indexOf(':') + 1));
            screen.findViewById(R.id.loginLoginButton).performClick();
            show(host.settle(), host, "2-after-login");
        }
    }

    private static void show(Activity screen, AppHost host, String name) throws Exception {
        File png = new File("target/screens/" + name + ".png");
        host.savePng(png);
        System.out.println("== " + screen.getClass().getSimpleName() + " (" + png + ")");
        for (String text : host.visibleTexts()) {
            System.out.println("   " + text);
        }
        // The last toast the screen showed (a refused login's message, say), printed once.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }
}
