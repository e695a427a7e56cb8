/*
 * Copies bytes into an output stream in 1024-byte chunks, either from a file that is deleted
 * afterwards or from another input stream. Both overloads close every stream they are given and
 * ignore any error raised while closing.
 */
package com.lorvivia.data

import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.OutputStream

object HelperUtils {
    fun writeFileToStream(bufferFile: File, out: OutputStream) {
        // Keeps the copy failure so that the output can be closed and the file deleted before the
        // failure is rethrown.
        var exception: Exception? = null
        try {
            val ins = FileInputStream(bufferFile)
            try {
                val buf = ByteArray(1024)
                while (true) {
                    val len = ins.read(buf)
                    // read returns -1 at the end of the stream, and a count of zero also ends the
                    // loop.
                    if (len <= 0) {
                        break
                    }
                    out.write(buf, 0, len)
                }
            } finally {
                try {
                    ins.close()
                } catch (ignore: Exception) {
                }
            }
        } catch (e: Exception) {
            exception = e
        } finally {
            try {
                out.close()
            } catch (ignore: Exception) {
            }
        }
        // The buffer file is removed even when copying failed
        bufferFile.delete()
        if (exception != null) {
            throw exception
        }
    }

    /**
     * Unlike the file overload, a copy error propagates directly, after the finally block has
     * closed both streams.
     */
    fun writeFileToStream(input: InputStream, out: OutputStream) {
        try {
            val buf = ByteArray(1024)
            while (true) {
                val len = input.read(buf)
                if (len <= 0) {
                    break
                }
                out.write(buf, 0, len)
            }
        } finally {
            try {
                input.close()
            } catch (ignore: Exception) {
            }
            try {
                out.close()
            } catch (ignore: Exception) {
            }
        }
    }
}
