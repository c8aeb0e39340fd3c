package com.lanreren.weitongnian.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {

    /** Reads the stream to its end as UTF-8 text and closes it. */
    public static String getStrFromInputSteam(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        try {
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // Closed even when a read throws.
            in.close();
        }
        // Decoding after all bytes are read keeps a multibyte character intact when it is split
        // across buffers.
        return out.toString("UTF-8");
    }
}
