// Stand-in for the integration server's com.wm.util.Values: an ordered map of named values,
// with only the members that this project calls.
package com.wm.util;

import java.util.LinkedHashMap;

public class Values extends LinkedHashMap<String, Object> {

    /** The nested Values under key, or null when there is none. */
    public Values getValues(String key) {
        Object value = get(key);
        return value instanceof Values ? (Values) value : null;
    }

    /** The value under key as text, or null when there is none. */
    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    /** The records under key: an array as it is, a single record as an array of one, else null. */
    public Values[] getValuesArray(String key) {
        Object value = get(key);
        if (value instanceof Values) {
            return new Values[] {(Values) value};
        }
        return value instanceof Values[] ? (Values[]) value : null;
    }
}
