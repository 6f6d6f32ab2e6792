// Stand-in for the maker's push SDK (com.daltedex.lamech): whether a push was shown.
package com.daltedex.lamech.push;

public enum EdStatus {
    SUCCESS, BLOCK;

    public enum Info { ED_BLOCK_DISMISS }
}
