/*
 * Download error raised when free storage is smaller than the bytes still to fetch.
 */
package com.quarivex.android.downloadvideo;

public class NoMemoryException extends DownloadException {

	private static final long serialVersionUID = 1L;

	public NoMemoryException(String detailMessage) {
        super(detailMessage);
    }
}
