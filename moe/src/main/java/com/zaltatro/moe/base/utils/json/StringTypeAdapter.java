/*
 * Gson adapter that always reads a non-null String. Null, booleans, objects, arrays, read errors
 * and the text null in any letter case become "". Unquoted numbers become their literal text, and
 * a null field is written as "".
 */
package com.zaltatro.moe.base.utils.json;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.zaltatro.framework.component.debug.KGLog;

import java.io.IOException;

public class StringTypeAdapter extends TypeAdapter {
    @Override
    public Object read(JsonReader in) throws IOException {
        return readString(in);
    }


    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        try{
            if (value == null) {
                value = "";
            }
            // A value that is not a String fails this cast; the exception is printed and nothing
            // is written for the value.
            out.value((String)value);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public String readString(JsonReader in) {
        String result = "";
        try {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                KGLog.e("TypeAdapter","null is not a string");
                result = "";
            } else if(in.peek() == JsonToken.BOOLEAN){
                boolean value =  in.nextBoolean();
                KGLog.e("TypeAdapter",value+" is not a string");
                result = "";
            } else if (in.peek() == JsonToken.STRING){
                String value = in.nextString();
                // The text is lowercased before the comparison, so "NULL" and "Null" also become
                // "". Other text, including whitespace, is kept as it is.
                if(TextUtils.isEmpty(value) || TextUtils.equals("null", value.toLowerCase())){
                    value = "";
                }
                result = value;
            } else if (in.peek() == JsonToken.BEGIN_OBJECT || in.peek() == JsonToken.BEGIN_ARRAY) {
                in.skipValue();
                KGLog.e("TypeAdapter","object or array is not a string");
                result = "";
            } else{
                // For an unquoted number, nextString returns its text, so 12.50 becomes "12.50".
                // Any other token throws, and the catch leaves the result as "".
                String value = in.nextString();
                if(value == null){
                    value = "";
                }
                result = value;
            }
        } catch (Exception e) {
            KGLog.e("TypeAdapter","Not a string  :"+e.getMessage());
        }
        return result;
    }
}
