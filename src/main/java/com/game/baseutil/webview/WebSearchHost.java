/*
 * Empty interface whose class is the first parameter type used to find the web-search constructor
 * by reflection.
 */
package com.game.baseutil.webview;

public interface WebSearchHost {
}
