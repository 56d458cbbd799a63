package com.ellezo.salt;

import android.net.Uri;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Starts the RSS feed stand-in (stubs/rss-server/rss_server.py) on the port of the app's
 * frames_server_url setting, once per test run, unless something already serves that port.
 */
public final class RssFeedServer {
    private static Process process;

    private RssFeedServer() {
    }

    public static synchronized void start() throws Exception {
        int port = Uri.parse(AppLoader.appContext.getString(R.string.frames_server_url)).getPort();
        if (isListening(port)) {
            return;
        }
        process = new ProcessBuilder("python3", "stubs/rss-server/rss_server.py", String.valueOf(port))
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; i < 100 && !isListening(port); i++) {
            Thread.sleep(100);
        }
        if (!isListening(port)) {
            throw new IllegalStateException("The RSS feed server did not start on port " + port);
        }
    }

    private static boolean isListening(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
