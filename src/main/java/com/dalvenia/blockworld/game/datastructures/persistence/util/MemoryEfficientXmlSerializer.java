/*
 * Builds XML text in a StringBuilder and writes it to a BufferedWriter in chunks, so the whole
 * document never sits in memory. Callers open an element with startTag, may add attributes, close
 * it with endTag, and finish with endDocument, which writes the rest and closes the writer. A
 * start tag's closing '>' is held back until the next tag, so attributes can still be added to it.
 */
package com.dalvenia.blockworld.game.datastructures.persistence.util;

import com.dalvenia.blockworld.io.IoEngine;

import java.io.BufferedWriter;
import java.io.IOException;

public class MemoryEfficientXmlSerializer {

    public final BufferedWriter out;
    public final IoEngine ioEngine;


    StringBuilder builder;

    /**
     * True while the last start tag still lacks its '>'; startTag and endTag append it first.
     */
    boolean openStartTag = false;

    public MemoryEfficientXmlSerializer(BufferedWriter out, IoEngine ioEngine) throws IOException {

        builder = new StringBuilder(16500);

        this.out = out;
        this.ioEngine = ioEngine;
        builder.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>");
    }

    public void startTag(String name) throws IOException {
        if (ioEngine != null) {
            ioEngine.checkBreak();
        }
        if (openStartTag) {
            builder.append(">");
            openStartTag = false;
        }
        builder.append("<").append(name);
        openStartTag = true;
    }

    /**
     * Only meaningful right after startTag, while that tag is still open.
     */
    public void attribute(String name, String value) throws IOException {
        builder.append(" ").append(name).append("=\"").append(value).append("\"");
    }

    public void endTag(String name) throws IOException {
        if (openStartTag) {
            builder.append(">");
            openStartTag = false;
        }
        builder.append("</").append(name).append(">");
        checkBuffer();
    }

    public void endDocument() throws IOException {
        flushBuffer();
        // The writer is closed here, so the serializer cannot be used again.
        out.close();
    }

    void checkBuffer() throws IOException {
        // Checked only after end tags, so the builder can grow past this limit while many start
        // tags are written.
        if (builder.length() > 16000) {
            if (ioEngine != null) {
                ioEngine.checkBreak();
            }
            flushBuffer();
        }
    }

    void flushBuffer() throws IOException {
        out.write(builder.toString());
        builder.delete(0, builder.length()); // init for next tag
    }
}
