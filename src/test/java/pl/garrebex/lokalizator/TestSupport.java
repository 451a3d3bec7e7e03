package pl.garrebex.lokalizator;

import org.robolectric.util.ReflectionHelpers;

import pl.garrebex.lokalizator.itag.ITagClient;

/**
 * Robolectric keeps loaded classes from test to test while each test creates a new NTTApplication,
 * whose onCreate may init ITagClient once per process: tests call this after each test.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void resetITagClient() {
        ReflectionHelpers.setStaticField(ITagClient.class, "defaultDeviceName", null);
        ReflectionHelpers.setStaticField(ITagClient.class, "instance", null);
    }
}
