/*
 * Download error raised when the finished output file is already present, so the transfer is
 * skipped.
 */
package com.quarivex.android.downloadvideo;

public class FileAlreadyExistException extends DownloadException {

	private static final long serialVersionUID = 1L;

	public FileAlreadyExistException(String detailMessage) {
		super(detailMessage);
	}
}
