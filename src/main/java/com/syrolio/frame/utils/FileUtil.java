/*
 * Reads an InputStream fully into memory, 4096 bytes at a time, and decodes it once at the end as
 * UTF-8.
 */
package com.syrolio.frame.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * Reads the stream to its end as UTF-8 text and closes it.
     */
    public static String inputStreamToString(InputStream inputStream) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decoding only after all bytes are in keeps intact a multi-byte character that is
            // split across two reads.
            return out.toString("UTF-8");
        } finally {
            inputStream.close();
        }
    }
}
