/*
 * Empty class with no fields or methods, holding no state or behavior.
 */
package com.daltedex.ads.naga.view;

public class Placeholder2 {
}
