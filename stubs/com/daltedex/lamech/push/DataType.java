// Stand-in for the maker's push SDK (com.daltedex.lamech): the push data types an app listens to.
package com.daltedex.lamech.push;

public enum DataType {
    RECOMMEND_ANDROID_PUSH_SCHEMA_V1
}
