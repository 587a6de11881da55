package com.belsatro.sdk.util.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleMathEngineTest {

    @Test
    public void maxAndMinPickTheExtremesAndRefuseNoArguments() {
        SimpleMathEngine engine = new SimpleMathEngine();
        assertEquals(9, engine.max(3, 9, -2));
        assertEquals(-2, engine.min(3, 9, -2));
        // With no arguments there is no extreme to return, so both throw instead of returning a
        // default.
        assertThrows(IllegalArgumentException.class, engine::max);
        assertThrows(IllegalArgumentException.class, engine::min);
    }

    @Test
    public void theResourceApkIsLoaded() {
        // This passes only when the app module's resources are on the test classpath.
        Application app = ApplicationProvider.getApplicationContext();
        assertEquals("Belsatro", app.getString(com.belsatro.app.R.string.app_name));
    }
}
