/*
 * Helpers for download storage on Android: they check that external storage is mounted and has
 * room, format byte counts, decode local images, and create, delete, test, write and read files.
 * Most file helpers build a path from the app's external Movies files directory, then "/", then a
 * name the caller gives. So the same name passed to writeStringAsFile, readFileAsString,
 * existsFile or delete(String, Context) points to the same file. Progress side files are written
 * and read back as plain strings, and deleteFiles removes them by how their names end.
 */
package com.quarivex.android.downloadvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.text.DecimalFormat;

/**
 * <br>类名称：StorageUtils
 * <br>类描述：存储相关的utils类
 *
 */
public class StorageUtils {

    // 200 MegaBytes.
    private static final long LOW_STORAGE_THRESHOLD = 1024L * 1024L * 200;


    /**
     * 检查SD卡是否可读
     */
    public static boolean isSdCardWrittenable() {
        // Returns true only for the mounted state, so read-only or removed storage gives false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 获取可用roms大小
     */
    public static long getAvailableStorage() {
        String storageDirectory = null;

        storageDirectory = Environment.getExternalStorageDirectory().toString();

        try {
            StatFs stat = new StatFs(storageDirectory);
            // Both factors are widened to long before multiplying so large volumes do not overflow
            // int; for example 50,000,000 blocks of 4096 bytes give 204,800,000,000.
            long avaliableSize = (long) stat.getAvailableBlocks()
                    * (long) stat.getBlockSize();
            return avaliableSize;
        } catch (Exception ex) {
            // Any failure reading the volume reports zero bytes, which makes checkAvailableStorage
            // return false.
            return 0;
        }
    }

    /**
     * 检查可用存储
     */
    public static boolean checkAvailableStorage() {
        // The threshold is 209,715,200 bytes (200 × 1024 × 1024), and exactly that amount still
        // passes.
        if (getAvailableStorage() >= LOW_STORAGE_THRESHOLD) {
            return true;
        }
        return false;
    }


    /**
     * 检查SD卡是否存在
     */
    public static boolean  isSDCardPresent(){
        return  Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 创建目录
     */
    public static void mkdir(Context cont) throws Exception {
        File desDir = new File(cont.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath());
        if (!desDir.exists() || !desDir.isDirectory()) {
            desDir.mkdir();
        }
    }

    /**
     * 获取本地图片
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            // The stream is closed even when decoding throws, and any open or decode failure
            // yields null.
            try {
                return BitmapFactory.decodeStream(fis);
            } finally {
                fis.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 计算转换单位
     *
     * @param size 字节数
     */
    public static String size(long size) {
        // MB shows at most two decimals, while KB uses whole units by integer division: 1,572,864
        // gives "1.5MB", 1,536 gives "1KB" and 500 gives "500B".
        if (size / (1024 * 1024) > 0) {
            float tmpSize = (float) (size) / (float) (1024 * 1024);
            DecimalFormat df = new DecimalFormat("#.##");
            return "" + df.format(tmpSize) + "MB";
        } else if (size / 1024 > 0) {
            return "" + (size / (1024)) + "KB";
        } else
            return "" + size + "B";
    }



    /**
     * 删除指定文件
     */
    public static boolean delete(File file) {
        boolean success = true;
        // A missing path counts as failure.
        if (!file.exists()) {
            Log.e(null, "File does not exist.");
            return false;
        }
        if (file.isDirectory()) {
            // Children go first because a directory must be empty before File.delete can remove
            // it; one failure clears success, but the walk still continues.
            for (File children : file.listFiles()) {
                success &= delete(children);
            }
            success &= file.delete();
        }
        // Once a directory has been removed, isFile is false, so this branch handles only plain
        // files.
        if (file.isFile()) {
            success &= file.delete();
        }
        if (!success) {
            Log.e(null, "Delete failed;");
        }
        return success;
    }

    /**
     * 删除文件
     * @param FileName name ending of the .txt and .oznoztmp files to delete
     */
    public static void deleteFiles(Context cont, final String FileName) {

        File desDir = new File(cont.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath());
        File files[] = desDir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {

                // Matching is on the name ending only, so every file that ends in the given name
                // plus either suffix is removed; each delete result is ignored.
                return name.endsWith((FileName + ".txt")) || name.endsWith((FileName + ".oznoztmp"));
            }
        });

        if(files.length>0) {
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }

    }

    /**
     * 删除指定文件
     */
    public static boolean delete(String path,Context context) {
        // A null context skips the deletion, and the method returns true on every path whether or
        // not a file was removed.
        if( context == null ) {
            return true;
        }

        String finalLocalFileName = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + path;
        File targetFile = new File(finalLocalFileName);
        if(targetFile.exists()){
            targetFile.delete();
        }

        return true;
    }

    public static boolean deleteFile(String url, Context cont) {
        boolean deleteTmpSuccess = false;

        // The local name comes from NetworkUtils.getFileNameFromUrl, so callers pass the URL, not
        // a file name.
        String path = NetworkUtils.getFileNameFromUrl(url);
        String finalLocalFileName = cont.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + path;
        File targetFile = new File(finalLocalFileName);
        if(targetFile.exists()){
            targetFile.delete();
            // True means the file existed before the delete call; whether delete succeeded is not
            // checked.
            deleteTmpSuccess = true;
        }

        return deleteTmpSuccess;
    }

    public static boolean existsFile(String url, Context cont) {
        boolean deleteTmpSuccess = false;

        // Unlike deleteFile, the argument is used as the relative file name as it is, without
        // getFileNameFromUrl.
        String path = url;
        String finalLocalFileName = cont.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + path;
        File targetFile = new File(finalLocalFileName);
        if(targetFile.exists()){
            deleteTmpSuccess = true;
        }

        return deleteTmpSuccess;
    }

    public static void writeStringAsFile(final String fileContents, String fileName ,Context cont) {

        try {
            // FileWriter replaces any earlier contents, and errors are swallowed, so callers get
            // no sign of failure.
            FileWriter out = new FileWriter(new File(cont.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + fileName));
            out.write(fileContents);
            out.close();
        } catch (Exception e) {
        }

    }

    public static String readFileAsString(String fileName , Context cont) {

        StringBuilder stringBuilder = new StringBuilder();
        String line;
        BufferedReader in = null;
        // Lines are joined without separators, so a file holding "4" and "2" on two lines reads
        // back as "42", and an empty file gives "".
        try {
            in = new BufferedReader(new FileReader(new File(cont.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/",fileName)));
            while ((line = in.readLine()) != null) stringBuilder.append(line);
            in.close();

        } catch (Exception e) {
            //no offset
            return "0";
        }

        return stringBuilder.toString();

    }
}
