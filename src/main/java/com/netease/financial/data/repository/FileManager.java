package com.netease.financial.data.repository;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plain file IO for the update cache. Reads and writes are UTF-8 text.
 */
public class FileManager {

    /**
     * Returns null when the file is missing or can't be read.
     */
    public String readFileContent(File file) {
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] content = new byte[(int) file.length()];
            int read = 0;
            while (read < content.length) {
                int n = in.read(content, read, content.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(content, 0, read, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public void writeToFile(File file, String content) {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            file.delete();
        }
    }

    public boolean exists(File file) {
        return file.exists();
    }

    public void clearDirectory(File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
