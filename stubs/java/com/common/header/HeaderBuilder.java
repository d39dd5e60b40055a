/*
 * Stand-in for com.common.header.HeaderBuilder of the chat SDK (not served). Turns the chat
 * client's parameters into request headers: "X-Chat-<Name>" for each non-empty parameter, with
 * characters HTTP header values cannot carry left out.
 */
package com.common.header;

import java.util.LinkedHashMap;
import java.util.Map;

public class HeaderBuilder {

    public static Map<String, String> buildHeaders(Map<String, String> params) {
        Map<String, String> headers = new LinkedHashMap<>();
        if (params == null) {
            return headers;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key == null || key.trim().isEmpty() || value == null || value.trim().isEmpty()) {
                continue;
            }
            StringBuilder name = new StringBuilder("X-Chat-");
            boolean upper = true;
            for (char c : key.trim().toCharArray()) {
                if (c == '_' || c == '-' || c == ' ') {
                    name.append('-');
                    upper = true;
                } else if (c > 0x20 && c < 0x7f) {
                    name.append(upper ? Character.toUpperCase(c) : c);
                    upper = false;
                }
            }
            StringBuilder safe = new StringBuilder();
            for (char c : value.toCharArray()) {
                if (c > 0x1f && c < 0x7f) {
                    safe.append(c);
                }
            }
            headers.put(name.toString(), safe.toString());
        }
        return headers;
    }
}
