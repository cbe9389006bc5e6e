package com.zaltatro.moe.base.utils.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.zaltatro.framework.component.debug.KGLog;

import java.io.IOException;

/**
 * Lenient int adapter: null, booleans and strings that are no int read as 0 with a log entry, and
 * null is written as 0.
 */
public class IntTypeAdapter extends TypeAdapter {

    @Override
    public Object read(JsonReader reader) throws IOException {
        return readInt(reader);
    }

    @Override
    public void write(JsonWriter writer, Object val) throws IOException {
        writer.value(val == null ? 0 : (Integer) val);
    }

    public Integer readInt(JsonReader in) {
        int result = 0;
        try {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                KGLog.e("TypeAdapter", "null is not a number");
            } else if (in.peek() == JsonToken.BOOLEAN) {
                KGLog.e("TypeAdapter", in.nextBoolean() + " is not a number");
            } else if (in.peek() == JsonToken.STRING) {
                String value = in.nextString();
                if (NumberChecks.isInt(value)) {
                    result = Integer.parseInt(value);
                } else {
                    KGLog.e("TypeAdapter", value + " is not a int number");
                }
            } else {
                try {
                    result = in.nextInt();
                } catch (RuntimeException e) {
                    in.skipValue();
                    throw e;
                }
            }
        } catch (Exception e) {
            KGLog.e("TypeAdapter", "Not a number :" + e.getMessage());
        }
        return result;
    }
}
