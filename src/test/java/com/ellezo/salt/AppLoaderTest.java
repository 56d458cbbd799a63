/*
 * Robolectric tests that the application starts as AppLoader and that its static context is set.
 * They also check that startup initialisation reaches the Purchases configuration, and that a
 * Timber error line ends up in the file behind Log's content URI.
 */
package com.ellezo.salt;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.ellezo.salt.logging.Log;
import com.revenuecat.purchases.Purchases;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class AppLoaderTest {

    @Test
    public void startRunsInitLibrariesToItsEnd() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppLoader);
        assertNotNull(AppLoader.appContext);
        // Purchases.configure is initLibraries' last step.
        assertNotNull(Purchases.getSharedInstance().getAppUserID());
    }

    @Test
    public void loggedLineReachesTheLogFile() throws Exception {
        // The test relies on the app's Timber setup writing error lines to the file read below.
        Timber.e("a line for the log file");

        Uri logs = Log.getLogsUri();
        try (InputStream in = AppLoader.appContext.getContentResolver().openInputStream(logs);
             Scanner scanner = new Scanner(in).useDelimiter("\\A")) {
            // The \A delimiter makes next() return the whole stream, so the line is found wherever
            // it sits. An empty file makes next() throw, which fails the test.
            assertTrue(scanner.next().contains("a line for the log file"));
        }
    }
}
