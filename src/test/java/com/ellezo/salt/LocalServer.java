package com.ellezo.salt;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.Socket;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts one of the local servers under stubs/ (python3 stubs/SCRIPT PORT) for a test class and
 * stops it afterwards. When the port already answers, that server is used as it is.
 */
public class LocalServer extends ExternalResource {
    private final String script;
    private final int port;
    private Process process;

    public LocalServer(String script, int port) {
        this.script = script;
        this.port = port;
    }

    @Override
    protected void before() throws Exception {
        if (answers()) return;
        File file = new File("stubs", script);
        process = new ProcessBuilder("python3", file.getPath(), String.valueOf(port))
                .redirectErrorStream(true)
                .redirectOutput(new File("target", file.getName() + ".log"))
                .start();
        for (int i = 0; i < 100 && !answers(); i++) Thread.sleep(100);
    }

    @Override
    protected void after() {
        if (process != null) {
            // the next class may start the same server on this port
            process.destroy();
            process.onExit().join();
        }
    }

    private boolean answers() {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs main-thread work and frames until the condition holds, for up to about 20 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }
}
