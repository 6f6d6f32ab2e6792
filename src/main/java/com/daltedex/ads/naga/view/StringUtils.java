package com.daltedex.ads.naga.view;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtils {
    static {
        System.getProperty("line.separator");
    }

    /**
     * Debug text of the form key = "value" for each entry; a null bundle gives null.
     */
    public static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            sb.append(key).append(" = \"").append(bundle.get(key)).append("\"  ");
        }
        return sb.toString();
    }

    public static String mapToString(Map<String, String> map) {
        JSONObject jsonObject = mapToJson(map);
        return jsonObject.toString();
    }

    /**
     * Builds a JSON object from the map and leaves out entries whose key or value is null or
     * empty. A null map throws.
     */
    public static JSONObject mapToJson(Map<String, String> map) {
        JSONObject jsonObject = new JSONObject();
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                try {
                    jsonObject.put(key, value);
                } catch (JSONException e) {
                    // ignore
                }
            }
        }
        return jsonObject;
    }

    /**
     * Join strings by {@code delimiter}.
     */
    public static String join(String[] s, char delimiter) {
        if (s == null || s.length <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String ss : s) {
            sb.append(ss);
            sb.append(delimiter);
        }
        // This drops the trailing delimiter; the array is non-empty here, so there is always one
        // to remove.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Null and empty items are skipped. Example: ["a","","b"] with "," gives "a,b".
     */
    public static String joinList(List<String> s, String delimiter) {
        if (s == null || s.size() <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String ss : s) {
            if (ss != null && ss.length() > 0) {
                sb.append(ss);
                sb.append(delimiter);
            }
        }

        // The trailing delimiter is cut only when some item was added; if every item was skipped,
        // an empty string comes back.
        if (sb.length() > delimiter.length()) {
            sb.delete(sb.length() - delimiter.length(), sb.length());
        }
        return sb.toString();
    }

    /**
     * Split strings by {@code delimiter}
     *
     * 1. Notice `s = ""`, return `null` instead of `List<String> { "" }`
     * 2. When/if String begins with {@code delimiter}, the first element will be an empty String.
     * ex: `,one,two` split by `,` turns into `["", one, two]` in List<String>
     * 3. When String end with {@code delimiter}, the final empty String will be trimmed.
     * ex: `one,two,` split by `,` turns into `[one, two]` in List<String>
     *
     * @param s         The String source
     * @param delimiter The delimiter
     *
     * @return The split parts, or {@code null} for a null or empty source
     *
     * @see String#split(String)
     */

    public static List<String> splitString(String s, String delimiter) {
        if (s == null || s.length() <= 0) {
            return null;
        }
        // The delimiter is taken as a regular expression, so characters such as "." or "|" must be
        // escaped.
        String[] result = s.split(delimiter);
        // The list is fixed-size and backed by the array, so add and remove throw.
        return Arrays.asList(result);
    }
}
