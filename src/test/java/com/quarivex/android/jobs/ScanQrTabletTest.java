package com.quarivex.android.jobs;

import org.robolectric.annotation.Config;

/** Scan QR Code on a tablet. */
@Config(qualifiers = "sw600dp")
public class ScanQrTabletTest extends ScanQrTest {
}
