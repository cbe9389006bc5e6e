/*
 * Gson adapter for Double values whose read and write do not throw. On reading, null, booleans,
 * non-numeric strings, objects, arrays and read errors all map to 0. On writing, null becomes 0.
 */
package com.zaltatro.moe.base.utils.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.zaltatro.framework.component.debug.KGLog;

import java.io.IOException;

public class DoubleTypeAdapter extends TypeAdapter {
    @Override
    public Object read(JsonReader in) throws IOException {
        return readDouble(in);
    }


    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        try{
            if (value == null) {
                // Null is written as 0, so a round trip turns a missing value into 0.0 rather than
                // JSON null.
                value = 0D;
            }
            // A value that is not a Double fails this cast; the exception is printed and nothing
            // is written for the value.
            out.value((Double)value);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts at 0, so any exception returns 0; an object or array token is skipped and
     * returns 0. Quoted text such as "1.5" or " 2 " is accepted.
     */
    public Double readDouble(JsonReader in) {
       Double result = 0D;
        try {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                KGLog.e("TypeAdapter","null is not a number");
                result = 0D;
            } else if(in.peek() == JsonToken.BOOLEAN){
                boolean value =  in.nextBoolean();
                KGLog.e("TypeAdapter",value+" is not a number");
                result = 0D;
            } else if (in.peek() == JsonToken.STRING){
                String value = in.nextString();
                if(NumberChecks.isDouble(value)){
                    result = Double.parseDouble(value);
                }else{
                    KGLog.e("TypeAdapter",value+" is not a number");
                    result = 0D;
                }
            } else if (in.peek() == JsonToken.BEGIN_OBJECT || in.peek() == JsonToken.BEGIN_ARRAY){
                // skipValue consumes the whole nested object or array, so the reader is left at
                // the next field.
                in.skipValue();
                KGLog.e("TypeAdapter","object or array is not a number");
                result = 0D;
            } else{
                // nextDouble reads the number token, so 3 becomes 3.0. Any other token makes it
                // throw, and the catch below leaves the result at 0.
                result = in.nextDouble();
            }
        } catch (Exception e) {
            KGLog.e("TypeAdapter",e.getMessage());
        }
        return result;
    }
}
