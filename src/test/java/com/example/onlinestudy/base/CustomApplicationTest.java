/*
 * Checks under Robolectric that the manifest's application is the instance
 * CustomApplication.getInstance returns, and that its start-up gave the HTTP layer the base URL
 * kept in the server prefs.
 */
package com.example.onlinestudy.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.example.okhttp.config.HttpConfigurator;
import com.example.onlinestudy.config.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomApplicationTest {

    @Test
    public void startsFromTheManifestAndPointsHttpAtTheStoredServer() {
        // Robolectric creates the manifest's application and runs its onCreate before the test.
        assertSame(RuntimeEnvironment.getApplication(), CustomApplication.getInstance());
        // Both values are read after onCreate, so this holds only if start-up copied the stored
        // URL into HttpConfigurator.
        assertEquals(PrefsManager.getServerPrefs().getBaseUrl(), HttpConfigurator.getInstance().getHost());
    }
}
