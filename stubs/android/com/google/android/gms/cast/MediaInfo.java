package com.google.android.gms.cast;

/**
 * Stand-in for the Cast SDK's MediaInfo: the media handed to the cast device (see CastDevice).
 * Only what the app and the device stand-in use.
 */
public class MediaInfo {
    public static final int STREAM_TYPE_BUFFERED = 1;

    private final String mContentId;
    private MediaMetadata mMetadata;
    private int mStreamType;
    private String mContentType;

    MediaInfo(String contentId) {
        mContentId = contentId;
    }

    /** The URL of the content. */
    public String getContentId() {
        return mContentId;
    }

    public static class Builder {
        private final MediaInfo mMediaInfo;

        public Builder(String contentId) {
            mMediaInfo = new MediaInfo(contentId);
        }

        public Builder setMetadata(MediaMetadata metadata) {
            mMediaInfo.mMetadata = metadata;
            return this;
        }

        public Builder setStreamType(int streamType) {
            mMediaInfo.mStreamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            mMediaInfo.mContentType = contentType;
            return this;
        }

        public MediaInfo build() {
            return mMediaInfo;
        }
    }
}
