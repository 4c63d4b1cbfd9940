package com.callaren.example;

import com.callaren.stubserver.SdkServerStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command (run only on demand: mvn test -Dtest=ExamplePlayer -Dplay="..."):
 * launches the example game, then plays the steps, e.g.
 * click:login;type:r2_login_user_et=abc;click:r2_login_btn;shot:login.png
 * Steps: click:ID, type:ID=TEXT (TEXT {code:PHONE} is the last code the server sent to PHONE),
 * shot:FILE (PNG, under target/ unless absolute), code:PHONE (prints that code).
 * With no steps it takes target/example.png after init. -Dmeta=KEY=VALUE,KEY=VALUE changes the game's
 * manifest meta-data first, e.g. -Dmeta=MR_PLATFORM=tencent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExamplePlayer {

    @Test
    public void play() throws Exception {
        String steps = System.getProperty("play", "").trim();
        if (steps.isEmpty()) {
            steps = "shot:example.png";
        }
        // Meta-data is set before launch because the platform is read from MR_PLATFORM when init
        // runs during launch. Pairs without "=" are skipped. Only the first "=" splits a pair, so
        // a value may itself contain "=".
        for (String pair : System.getProperty("meta", "").split(",")) {
            if (pair.contains("=")) {
                Player.setMetaData(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        System.out.println("[player] launch");
        Player.launch();
        Player.idle();
        // Steps are split on ";", so no typed text can contain one.
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("[player] " + step);
            // Only the first colon splits a step, so an argument such as {code:PHONE} keeps its
            // own colon.
            int colon = step.indexOf(':');
            String verb = colon < 0 ? step : step.substring(0, colon);
            String arg = colon < 0 ? "" : step.substring(colon + 1);
            if (verb.equals("click")) {
                Player.click(arg);
            } else if (verb.equals("type")) {
                int eq = arg.indexOf('=');
                String text = arg.substring(eq + 1);
                if (text.startsWith("{code:") && text.endsWith("}")) {
                    // "{code:" is 6 characters, so "{code:138}" gives PHONE "138".
                    text = SdkServerStub.lastCode(text.substring(6, text.length() - 1));
                }
                Player.type(arg.substring(0, eq), text);
            } else if (verb.equals("shot")) {
                File file = new File(arg).isAbsolute() ? new File(arg) : new File("target", arg);
                Player.screenshot(file);
                System.out.println("[player] wrote " + file.getAbsolutePath());
            } else if (verb.equals("code")) {
                System.out.println("[player] code sent to " + arg + ": " + SdkServerStub.lastCode(arg));
            } else {
                throw new IllegalArgumentException("unknown step: " + step);
            }
            // Idles after every step so the next step sees the results of this one.
            Player.idle();
        }
    }

    @After
    public void tearDown() {
        SdkServerStub.stop();
    }
}
