package com.quarivex.android.downloadvideo;

import java.util.UUID;

public class NetworkUtils {

    /**
     * get file name from url string
     *
     * @param url
     * @return String file name
     */
    public static String getFileNameFromUrl(String url) {
        String fileName;
        if (url.lastIndexOf('?') > 1) {
            fileName = url.substring(url.lastIndexOf('/', url.lastIndexOf('?')) + 1, url.lastIndexOf('?'));
        } else {
            fileName = url.substring(url.lastIndexOf('/') + 1);
        }

        if ("".equals(fileName.trim())) {
            fileName = UUID.randomUUID() + ".apk";
        }

        return fileName;
    }

    /**
     * get file name from url string
     *
     * @param url
     * @return String file name
     */
    public static String checkFileNameFromUrl(String url) {
        // Same extraction, but a blank name returns null.
        String fileName;
        if (url.lastIndexOf('?') > 1) {
            fileName = url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('?'));
        } else {
            fileName = url.substring(url.lastIndexOf('/') + 1);
        }

        if ("".equals(fileName.trim())) {
            return null;
        } else {
            return fileName;
        }
    }

}
