package com.draratro.snei.mu.phone.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.propositionchooser.ShowProductInfoActivity;
import com.draratro.snei.mu.phone.util.CdnUrl;

/**
 * The app's start (README, "Start"): the stand-ins, the Application of the manifest, the launcher activity and what
 * follows from it, until the app waits; prints that first screen (the terms, also when the static files' server,
 * whose update flags the start-up's checks read on threads of their own, answers slowly, as on a busy machine),
 * then goes on as a new user does: accepts the
 * terms, takes note of the data usage, signs in with a new account of the sign-in stand-in (no subscription) and
 * prints the screen the account reaches, saved as target/app-start.png.
 * Runs with the tests; alone: -Dtest=AppStartTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceInstrumentation.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    private static final String USER = "listener@example.com";
    private static final String PASSWORD = "listen-1";

    @Test
    public void start() throws Exception {
        DeviceHost host = DeviceHost.start();
        HttpServer slow = slow(System.getProperty(CdnUrl.SETTING));
        try {
            System.setProperty(CdnUrl.SETTING, "http://127.0.0.1:" + slow.getAddress().getPort());
            Activity screen = host.launch();
            System.out.println("application: " + host.app().getClass().getName());
            System.out.print(host.describe());
            assertNotNull("no activity in front", screen);
            assertTrue(host.describe(), host.describe().contains(host.app().getString(R.string.ACCEPT_BUTTON_TXT)));

            host.click(host.app().getString(R.string.ACCEPT_BUTTON_TXT));
            host.click(host.app().getString(R.string.OK_BUTTON_TXT));
            host.click("Signin");
            host.type(host.app().getString(R.string.ONLINEID_EMPTY_TXT), USER);
            host.type(host.app().getString(R.string.PASSWORD_TXT), PASSWORD);
            host.click("Signin");
            System.out.println("---- signed in as " + USER + " (no subscription)");
            System.out.print(host.describe());
            File png = host.savePng("app-start");
            System.out.println("saved: " + png);
            assertEquals("an account without a subscription is offered one", ShowProductInfoActivity.class,
                    host.current().getClass());
        } finally {
            host.stop();
            slow.stop(0);
        }
    }

    /** A server that answers as the given one does, a second and a half later. */
    private static HttpServer slow(String server) throws Exception {
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", exchange -> {
            try {
                Thread.sleep(1500);
                HttpURLConnection from = (HttpURLConnection) new URL(server + exchange.getRequestURI()).openConnection();
                int status = from.getResponseCode();
                try (InputStream in = status < 400 ? from.getInputStream() : from.getErrorStream()) {
                    byte[] body = in == null ? new byte[0] : in.readAllBytes();
                    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                    exchange.getResponseBody().write(body);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                exchange.close();
            }
        });
        slow.start();
        return slow;
    }
}
