/*
 * Saves text to files on external storage and reads it back, both in UTF-8, and reports failure
 * through the return value instead of throwing; saving resolves its folder under sdcardPath, while
 * reading takes a full directory path.
 */
package com.hk.calnovan.base;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Text files on the external storage.
 */
public class UtilFile {
    /**
     * Read once, when the class loads; saveToFile puts dir under it, but readFromFile does not use
     * it.
     */
    public static String sdcardPath = Environment.getExternalStorageDirectory().getPath();

    /** Writes the text as UTF-8 to sdcardPath/dir/fileName. */
    public static boolean saveToFile(String dir, String fileName, String text) {
        File folder = new File(sdcardPath, dir);
        if (!folder.exists() && !folder.mkdirs()) return false;
        try {
            // This stream does not append, so an existing file is cut down and ends up holding
            // only the new text.
            FileOutputStream out = new FileOutputStream(new File(folder, fileName));
            try {
                out.write(text.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            System.out.println("saveToFile:" + e.getMessage());
            return false;
        }
    }

    /** Reads dirPath/fileName; keepLineBreaks keeps the line breaks. "" when it cannot be read. */
    public static String readFromFile(String dirPath, String fileName, boolean keepLineBreaks) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(new File(dirPath, fileName)), "UTF-8"));
            try {
                String line;
                // readLine drops each line's ending, whether \n, \r\n or \r; with keepLineBreaks,
                // "a\r\nb" comes back as "a\nb\n", and without it as "ab".
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                    if (keepLineBreaks) sb.append('\n');
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            System.out.println("readFromFile:" + e.getMessage());
        }
        // A missing file gives "", and an error partway through returns the lines read up to that
        // point.
        return sb.toString();
    }
}
