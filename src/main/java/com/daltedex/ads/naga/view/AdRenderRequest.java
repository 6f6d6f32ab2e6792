/*
 * Empty type. FileModifiedComparator takes one in its constructor and ignores it.
 */
package com.daltedex.ads.naga.view;

public class AdRenderRequest {
}
