/*
 * Wraps the stream passed to writeTo in a counting stream. Each write forwards its bytes, then
 * reports the running total to the listener. The count lives in each new counting stream, so every
 * writeTo call starts again from 0.
 */
package com.lanreren.weitongnian.util;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A multipart entity that reports the number of bytes written so far to its listener.
 */
public class CustomMultipartEntity extends MultipartEntity {

    private final ProgressListener listener;

    public CustomMultipartEntity(ProgressListener listener) {
        super();
        // listener must not be null, since each write calls it without checking.
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        super.writeTo(new CountingOutputStream(outstream, listener));
    }

    public interface ProgressListener {
        void transferred(long num);
    }

    static class CountingOutputStream extends FilterOutputStream {

        private final ProgressListener listener;
        private long transferred;

        CountingOutputStream(OutputStream out, ProgressListener listener) {
            super(out);
            this.listener = listener;
        }

        /**
         * FilterOutputStream's default version writes one byte at a time through write(int).
         * Overriding it forwards the whole chunk in one call and reports once per chunk.
         */
        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            // The count is added only after the underlying write returns, so the reported total
            // never includes bytes whose write threw.
            transferred += len;
            // Runs on the writing thread after every chunk, so slow work here slows the upload
            // itself.
            listener.transferred(transferred);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            transferred++;
            listener.transferred(transferred);
        }
    }
}
