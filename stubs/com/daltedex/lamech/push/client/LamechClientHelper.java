// Stand-in for the maker's push SDK (com.daltedex.lamech): turns an event into its schema object.
package com.daltedex.lamech.push.client;

import com.daltedex.lamech.push.DataType;
import com.daltedex.lamech.push.model.LamechEvent;
import com.daltedex.lamech.push.schema.ATData;
import com.google.gson.Gson;

public class LamechClientHelper {
    public static Object eventToSchema(LamechEvent event, boolean strict) {
        if (event == null || event.data == null) {
            return null;
        }
        if (DataType.RECOMMEND_ANDROID_PUSH_SCHEMA_V1.name().equals(event.type) || !strict) {
            return new Gson().fromJson(event.data, ATData.RecommendAndroidPushSchemaV1.class);
        }
        return null;
    }
}
