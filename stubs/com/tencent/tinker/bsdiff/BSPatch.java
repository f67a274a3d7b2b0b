// Working replacement for the outside bsdiff patcher: applies a BSDIFF40 patch through the served io.sigpipe:jbsdiff.
package com.tencent.tinker.bsdiff;

import io.sigpipe.jbsdiff.Patch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BSPatch {

    private BSPatch() {
    }

    /** Writes old + patch to newFile, replacing it. Both streams are read to their end and left open. */
    public static void patchFast(InputStream oldIn, InputStream patchIn, File newFile) throws IOException {
        byte[] old = readAll(oldIn);
        byte[] patch = readAll(patchIn);
        File parent = newFile.getParentFile();
        if (parent != null) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(newFile)) {
            Patch.patch(old, patch, out);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("bad patch: " + e.getMessage(), e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[64 * 1024];
        for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        return buffer.toByteArray();
    }
}
