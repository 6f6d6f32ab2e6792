// Stand-in for the maker's push SDK (com.daltedex.lamech): the vendors' push channels.
package com.daltedex.lamech.push;

public enum Channel {
    MI_PUSH
}
