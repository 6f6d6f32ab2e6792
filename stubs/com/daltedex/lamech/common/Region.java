// Stand-in for the maker's push SDK (com.daltedex.lamech): the server region of a platform.
package com.daltedex.lamech.common;

public enum Region {
    CHINA, OVERSEA
}
