package com.quarivex.android.jobs;

import org.robolectric.annotation.Config;

/** The account menu jobs on a tablet. */
@Config(qualifiers = "sw600dp")
public class MyAccountTabletTest extends MyAccountTest {
}
