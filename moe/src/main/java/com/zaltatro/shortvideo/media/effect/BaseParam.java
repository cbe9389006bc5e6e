package com.zaltatro.shortvideo.media.effect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The values of one filter. Subclasses declare them as public fields; copyValueFrom and toString
 * work on those fields, so a filter keeps its own copy of what callers hand in.
 */
public abstract class BaseParam {

    /** Copies every public field of other (a param of the same class); lists and arrays are copied, not shared. */
    public void copyValueFrom(BaseParam other) {
        if (other == null || other.getClass() != getClass()) {
            return;
        }
        try {
            for (Field f : getClass().getFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
                    continue;
                }
                Object v = f.get(other);
                if (v instanceof List) {
                    v = new ArrayList<>((List<?>) v);
                } else if (v instanceof float[]) {
                    v = ((float[]) v).clone();
                }
                f.set(this, v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('{');
        for (Field f : getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            try {
                Object v = f.get(this);
                sb.append(f.getName()).append('=').append(v instanceof float[] ? Arrays.toString((float[]) v) : v).append(' ');
            } catch (IllegalAccessException ignored) {
            }
        }
        return sb.append('}').toString();
    }
}
