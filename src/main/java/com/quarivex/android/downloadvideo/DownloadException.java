package com.quarivex.android.downloadvideo;

/**
 * Checked base of the reasons DownloadTask gives up on a download.
 */
public class DownloadException extends Exception {

	private static final long serialVersionUID = 1L;

	public DownloadException(String detailMessage) {
		super(detailMessage);
	}
}
