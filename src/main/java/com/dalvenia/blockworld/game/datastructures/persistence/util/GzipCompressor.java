package com.dalvenia.blockworld.game.datastructures.persistence.util;

import android.util.Log;

import com.dalvenia.blockworld.io.IoEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Static helpers that copy a file through a GZIP stream in 8 KB chunks. An optional IoEngine is
 * consulted between chunks.
 */
public class GzipCompressor {

    /**
     * Compresses srcFile into destFile using GZIP.
     *
     * @param srcFile  Source (uncompressed) file
     * @param destFile Destination (compressed) file
     */
    public static void compress(File srcFile, File destFile,
                                IoEngine ioEngine) throws IOException {

        InputStream in = null;
        OutputStream out = null;
        try {
            // Open the source file for reading
            in = new FileInputStream(srcFile);

            // Open the destination file for writing
            out = new FileOutputStream(destFile);
            // Wrapping after opening means the later close of out finishes the GZIP stream and
            // closes the file stream too. If this constructor throws, out still holds the
            // FileOutputStream, so finally closes it.
            out = new GZIPOutputStream(out);

            // Transfer bytes from 'in' to 'out'
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                if (ioEngine != null) {
                    // Called once per chunk, before that chunk is written. A null ioEngine skips
                    // the check entirely.
                    ioEngine.checkBreak();
                }
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            Log.e("bwg", "Error compressing " + srcFile.getName());
            // Logged and rethrown unchanged. destFile is not removed and keeps whatever was
            // written so far.
            throw e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * UNCOMPRESSES a file
     *
     * @param srcFile  Source (compressed) file
     * @param destFile Destination (uncompressed) file
     */
    public static void uncompress(File srcFile, File destFile,
                                  IoEngine ioEngine) throws IOException {

        InputStream in = null;
        OutputStream out = null;
        try {
            // Open the source file for reading
            in = new FileInputStream(srcFile);
            in = new GZIPInputStream(in);

            // Open the destination file for writing
            out = new FileOutputStream(destFile);

            // Transfer bytes from 'in' to 'out'
            byte[] buf = new byte[8192];
            int len;
            // Reads return decompressed bytes, with -1 at the end of the GZIP data.
            while ((len = in.read(buf)) != -1) {
                if (ioEngine != null) {
                    ioEngine.checkBreak();
                }
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            Log.e("bwg", "Error uncompressing " + srcFile.getName());
            throw e;
        } finally {
            // Each close is attempted on its own, so a failure closing one stream does not skip
            // the other.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
