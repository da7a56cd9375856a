package com.quarivex.android.jobs;

import org.robolectric.annotation.Config;

/** The account error paths on a tablet. */
@Config(qualifiers = "sw600dp")
public class AccountRulesTabletTest extends AccountRulesTest {
}
