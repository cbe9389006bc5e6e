/*
 * Ordered list of key-value string pairs used to collect task parameters. String values have '=',
 * '&', CR and LF replaced by spaces, so toQueryString output keeps its key=value&... shape; null
 * string values are dropped. Int and long values are stored as decimal text, and keys are stored
 * unchanged.
 */
package com.zaltatro.apmlib.task.data;

import java.util.ArrayList;
import java.util.List;

public class ParamList {
    private List<Param> params = null;

    public ParamList() {
        params = new ArrayList<>();
    }

    public void add(String key, String value) {
        if (value != null) {
            params.add(new Param(key, sanitize(value)));
        }
    }

    /**
     * Returns the backing list itself, so changes made through it change this ParamList.
     */
    public List<Param> getParams() {
        return params;
    }


    public void add(String key, int value) {
        params.add(new Param(key, String.valueOf(value)));
    }

    public void add(String key, long value) {
        params.add(new Param(key, String.valueOf(value)));
    }

    public String toQueryString() {
        // Joins entries as key=value& and trims the final '&'. For example, entries a=1 and b=2
        // give "a=1&b=2", and an empty list gives "".
        if (params != null && params.size() > 0) {
            StringBuilder record = new StringBuilder();
            for (Param param : params) {
                record.append(param.getKey()).append("=").append(param.getValue()).append("&");

            }

            return record.substring(0, record.length() - 1);

        }
        return "";

    }

    @Override
    public String toString() {
        return toQueryString();
    }

    private String sanitize(String input) {
        return input.replace('=', ' ')
                .replace('&', ' ')
                .replace('\r', ' ')
                .replace('\n', ' ');
    }

    public boolean isEmpty() {
        return params == null || params.size() == 0;
    }

    public static class Param {
        private String key;
        private String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }


    }
}
