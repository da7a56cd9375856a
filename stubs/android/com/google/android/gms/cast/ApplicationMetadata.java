package com.google.android.gms.cast;

/**
 * Stand-in for the Cast SDK's ApplicationMetadata: the receiver application that a connection to
 * the cast device (see CastDevice) launched.
 */
public class ApplicationMetadata {
    private final String mApplicationId;

    public ApplicationMetadata(String applicationId) {
        mApplicationId = applicationId;
    }
}
