package com.obralix.tool.audiovoicechanger.AppContent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for the raw PCM takes.
 */
public class PcmFileUtils {

    /**
     * Copies src to dst byte for byte, replacing dst.
     */
    public static void copy(File src, File dst) throws IOException {
        // FileOutputStream creates dst or truncates it first, so a shorter src leaves no tail of
        // the old contents.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int read;
            // read() gives -1 at end of file; the buffer is never empty, so no read of zero bytes
            // stops early.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }
}
