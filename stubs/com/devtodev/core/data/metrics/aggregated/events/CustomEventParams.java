// Replacement for DevToDev's custom event parameters: the values, in the order they were put.
package com.devtodev.core.data.metrics.aggregated.events;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomEventParams {
    private final Map<String, Object> mParams = new LinkedHashMap<>();

    public void putDouble(String key, double value) {
        mParams.put(key, value);
    }

    public void putInteger(String key, int value) {
        mParams.put(key, value);
    }

    public void putString(String key, String value) {
        mParams.put(key, value);
    }

    @Override
    public String toString() {
        return mParams.toString();
    }
}
