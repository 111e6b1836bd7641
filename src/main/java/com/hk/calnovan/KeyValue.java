package com.hk.calnovan;

/**
 * One entry of a fixed choice list.
 */
public class KeyValue {
    public String key;
    public String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
