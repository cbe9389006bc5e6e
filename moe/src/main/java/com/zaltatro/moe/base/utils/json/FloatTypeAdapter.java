/*
 * Gson adapter for Float values whose read and write do not throw. Null, booleans, non-numeric
 * strings, objects, arrays and read errors all read as 0, and a null field is written as 0.
 */
package com.zaltatro.moe.base.utils.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.zaltatro.framework.component.debug.KGLog;

import java.io.IOException;

public class FloatTypeAdapter extends TypeAdapter {

    /*
     * (non-Javadoc)
     *
     * @see
     * com.google.gson.TypeAdapter#read(com.google.gson.stream.JsonReader)
     */
    @Override
    public Object read(JsonReader reader) throws IOException {
        return readFloat(reader);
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
                val = 0F;
            }
            // A value that is not a Float fails this cast; the exception is printed and nothing is
            // written for the value.
            writer.value((Float)val);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public Float readFloat(JsonReader in) {
        Float result = 0F;
        try {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                KGLog.e("TypeAdapter","null is not a number");
                result =  0F;
            } else if(in.peek() == JsonToken.BOOLEAN){
                boolean value =  in.nextBoolean();
                KGLog.e("TypeAdapter",value+" is not a number");
                result =  0F;
            } else if (in.peek() == JsonToken.STRING){
                String value = in.nextString();
                // isFloat accepts whatever Float.parseFloat accepts, such as "2.5f" or " 3 ". A
                // value too large for float, such as "1e50", parses to Infinity rather than
                // failing.
                if(NumberChecks.isFloat(value)){
                    result =  Float.parseFloat(value);
                }else{
                    KGLog.e("TypeAdapter",value+" is not a number");
                    result =  0F;
                }
            } else if (in.peek() == JsonToken.BEGIN_OBJECT || in.peek() == JsonToken.BEGIN_ARRAY){
                // skipValue consumes the whole nested object or array, so the reader is left at
                // the next field.
                in.skipValue();
                KGLog.e("TypeAdapter","object or array is not a number");
                result =  0F;
            } else {
                // For an unquoted number, nextString returns its literal text, so 1.25 gives
                // "1.25" before conversion. Any other token makes nextString throw, and the result
                // stays 0.
                String value = in.nextString();
                result =  Float.valueOf(value);
            }
        } catch (Exception e) {
            KGLog.e("TypeAdapter","Not a number :"+e.getMessage());
        }
        return result;
    }

}
