/*
 * Stores one Java-serialized object of type T in a private file, named fileName, in the app's
 * internal files area. saveObject replaces the file's contents, and loadObject reads them back.
 * Both methods log errors and return normally, so loadObject yields null when nothing was saved,
 * the data is unreadable, or its class cannot be resolved.
 */
package com.zaltatro.moe.base.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zaltatro.framework.component.debug.KGLog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectFileStore<T> {
    private final Context context;
    private final String fileName;

    public ObjectFileStore(@NonNull Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    @SuppressWarnings("unchecked")
    public T loadObject() {

        T object = null;
        FileInputStream fileIn = null;
        ObjectInputStream in = null;

        try {
            // openFileInput throws FileNotFoundException, an IOException, when nothing has been
            // saved yet, so the method returns null.
            fileIn = context.openFileInput(fileName);
            in = new ObjectInputStream(fileIn);
            object = (T) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            KGLog.d(e.getMessage());
        } finally {
            // Closing the ObjectInputStream also closes fileIn. The separate close of fileIn
            // covers the case where the ObjectInputStream constructor threw, such as on an empty
            // or corrupt file.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    KGLog.d(e.getMessage());
                }
            }
            if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException e) {
                    KGLog.d(e.getMessage());
                }
            }
        }

        return object;
    }

    public void saveObject(T object) {
        FileOutputStream fileOut = null;
        ObjectOutputStream out = null;
        try {
            // MODE_PRIVATE without the append flag replaces any earlier contents.
            fileOut = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            out = new ObjectOutputStream(fileOut);
            // The object graph must be Serializable. Otherwise NotSerializableException, an
            // IOException, is only logged.
            out.writeObject(object);
            out.flush();
        } catch (IOException e) {
            KGLog.d(e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    KGLog.d(e.getMessage());
                }
            }
            if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (IOException e) {
                    KGLog.d(e.getMessage());
                }
            }
        }
    }
}
