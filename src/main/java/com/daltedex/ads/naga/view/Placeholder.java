/*
 * Empty class with no members or behaviour.
 */
package com.daltedex.ads.naga.view;

public class Placeholder {
}
