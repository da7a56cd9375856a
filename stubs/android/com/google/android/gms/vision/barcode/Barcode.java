// Stand-in for com.google.android.gms.vision.barcode.Barcode (Play services Vision): a barcode the
// camera saw.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public static final int QR_CODE = 256;

    public String displayValue;
}
