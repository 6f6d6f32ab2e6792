// Stand-in for the maker's push SDK (com.daltedex.lamech): what the user did with a push.
package com.daltedex.lamech.push;

public enum ActStatus {
    CLICK, CLEAN;

    public enum Info { PLACEHOLDER }
}
