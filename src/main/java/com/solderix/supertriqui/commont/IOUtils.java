/*
 * Formats the full contents of short and float NIO buffers as debug strings, marking the element
 * at the buffer's current position. Each method records the position and reads by absolute index
 * up to the limit. It restores the recorded position before returning, so the caller's read or
 * write cursor is left where it was.
 */
package com.solderix.supertriqui.commont;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class IOUtils {

    public static String toString(ShortBuffer buffer) {

        // puntero
        int lastPos = buffer.position();
        ((Buffer) buffer).position(0);
        int length = buffer.limit();

        StringBuffer strBuffer = new StringBuffer();

        strBuffer.append(" index [ ");

        // The marker goes before the element at the saved position. For example, limit 3 with
        // position 1 gives " index [ 1, > 2, 3 ]". A position equal to the limit gets no marker.
        for (int i = 0; i < length; i++) {

            if (lastPos == i) {
                strBuffer.append("> ");
            }

            strBuffer.append(buffer.get(i));

            if (i + 1 < length) {
                strBuffer.append(", ");
            }
        }
        strBuffer.append(" ]");

        // Restore index
        ((Buffer) buffer).position(lastPos);
        return strBuffer.toString();
    }

    public static String toString(FloatBuffer buffer) {

        // puntero
        int lastPos = buffer.position();
        ((Buffer) buffer).position(0);
        int length = buffer.limit();

        StringBuffer sBuffer = new StringBuffer();

        sBuffer.append(" index [ ");

        for (int i = 0; i < length; i++) {

            if (lastPos == i) {
                sBuffer.append("> ");
            }

            sBuffer.append(buffer.get(i));

            if (i + 1 < length) {
                sBuffer.append(", ");
            }
        }
        sBuffer.append(" ]");

        // Restore index
        ((Buffer) buffer).position(lastPos);

        return sBuffer.toString();
    }
}
