package com.lanrarex.brand.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * @ 描述: 流的关闭
 */
public class IOUtils {

    /**
     * Closes the stream; null is ignored and an IOException from close is swallowed.
     */
    public static void close(Closeable io) {
        if (io != null) {
            try {
                io.close();
            } catch (IOException e) {
            }
        }
    }
}
