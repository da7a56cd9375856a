package com.quarivex.android.jobs;

import org.robolectric.annotation.Config;

/** The profile, card, billing address and payment screens on a tablet. */
@Config(qualifiers = "sw600dp")
public class AccountScreensTabletTest extends AccountScreensTest {
}
