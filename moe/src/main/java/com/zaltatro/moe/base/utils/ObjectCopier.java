/*
 * Deep-copies an object by serializing it to an in-memory byte array and reading it back. The
 * source and everything it references must therefore be Serializable, and a failure at any step,
 * including closing, surfaces as RuntimeException.
 */
package com.zaltatro.moe.base.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectCopier {

    public static <T> T deepCopy(T source) throws RuntimeException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oOut = null;
        ObjectInputStream oIn = null;
        T obj;
        try {
            oOut = new ObjectOutputStream(bo);
            oOut.writeObject(source);
            oOut.flush();
            ByteArrayInputStream bin = new ByteArrayInputStream(bo.toByteArray());
            oIn = new ObjectInputStream(bin);
            // Unchecked cast. A null source round-trips to null, and under default serialization
            // transient fields come back with default values.
            obj = (T) oIn.readObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // An exception thrown while closing replaces any exception already propagating from
            // the try block.
            if (oOut != null) {
                try {
                    oOut.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }

            if (oIn != null) {
                try {
                    oIn.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }

        return obj;
    }
}
