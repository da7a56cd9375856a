package com.quarivex.android.jobs;

import org.robolectric.annotation.Config;

/** The My Account screen jobs on a tablet. */
@Config(qualifiers = "sw600dp")
public class AccountDetailTabletTest extends AccountDetailTest {
}
