/*
 * Gson adapter for Long values that reads only whole numbers within long range. Null, booleans,
 * fractions, out-of-range or non-numeric text, objects and arrays all give 0 after a log line. A
 * null field is written as 0.
 */
package com.zaltatro.moe.base.utils.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.zaltatro.framework.component.debug.KGLog;

import java.io.IOException;

public class LongTypeAdapter extends TypeAdapter {

    /*
     * (non-Javadoc)
     *
     * @see
     * com.google.gson.TypeAdapter#read(com.google.gson.stream.JsonReader)
     */
    @Override
    public Object read(JsonReader reader) throws IOException {
        return readLong(reader);
    }
    /*
     * (non-Javadoc)
     *
     * @see
     * com.google.gson.TypeAdapter#write(com.google.gson.stream.JsonWriter,
     * java.lang.Object)
     */
    @Override
    public void write(JsonWriter writer, Object val) throws IOException {
        try{
            if (val == null) {
                val = 0L;
            }
            // A value that is not a Long fails this cast; the exception is printed and nothing is
            // written for the value.
            writer.value((Long)val);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public Long readLong(JsonReader in) {
        Long result = 0L;
        try {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                KGLog.e("TypeAdapter","null is not a number");
                result = 0L;
            } else if(in.peek() == JsonToken.BOOLEAN){
                boolean value =  in.nextBoolean();
                KGLog.e("TypeAdapter",value+" is not a number");
                result =  0L;
            } else if (in.peek() == JsonToken.STRING){
                String value = in.nextString();
                // Quoted values must fit long, as unquoted numbers read by nextLong do. A fraction
                // such as 1.5, quoted or not, also ends as 0.
                try {
                    // parseLong rejects surrounding spaces and exponent forms, so "42" gives 42
                    // while " 42" and "4e1" give 0.
                    result =  Long.parseLong(value);
                } catch (NumberFormatException e) {
                    KGLog.e("TypeAdapter",value+" is not a long number");
                    result =  0L;
                }
            } else {
                try {
                    result =  in.nextLong();
                } catch (RuntimeException e) {
                    // When nextLong throws, the token is still pending. skipValue consumes it,
                    // including an entire object or array, so the next field can still be read
                    // once the rethrown exception is caught below.
                    in.skipValue();
                    throw e;
                }
            }
        } catch (Exception e) {
            KGLog.e("TypeAdapter","Not a number :"+e.getMessage());
        }
        return result;
    }

}
