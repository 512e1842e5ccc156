package com.melterio.saleform.network.networkframe.net;

import java.util.HashMap;
import java.util.Map;

public class HttpsUtil {

    /**
     * A new map for each request, so callers can put their own fields in it.
     */
    public static Map<String, Object> getCommonPostRequest() {
        // Empty and mutable. No common fields are added here.
        return new HashMap<>();
    }
}
