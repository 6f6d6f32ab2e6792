/*
 * Header provider that gives every flow id a new, empty, mutable header map.
 */
package com.daltedex.ads.naga.view;

import java.util.HashMap;
import java.util.Map;

public class EmptyHeaderProvider implements EmptyCallback {
    @Override
    public Map<String, String> getHeaders(String flowid) {
        return new HashMap<>();
    }
}
