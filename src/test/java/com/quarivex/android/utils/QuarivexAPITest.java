package com.quarivex.android.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the launch and sign-in jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class QuarivexAPITest {

    /** The upgrade prompt: only a newer server version counts; a missing third part is 0. */
    @Test
    public void compareVersions() {
        assertTrue(QuarivexAPI.compareVersions("1.6.0", "1.6.1"));
        assertTrue(QuarivexAPI.compareVersions("1.6.0", "1.10.0"));
        assertTrue(QuarivexAPI.compareVersions("1.6.0", "2.0"));
        assertFalse(QuarivexAPI.compareVersions("1.6.0", "1.6"));
        assertFalse(QuarivexAPI.compareVersions("1.6.0", "1.5.9"));
        assertFalse(QuarivexAPI.compareVersions("1.6.0", "0.9.9"));
        assertFalse(QuarivexAPI.compareVersions("1.6.0", "1"));
    }
}
