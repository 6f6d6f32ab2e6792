/*
 * Empty class: no fields or methods, so it only supplies a type.
 */
package com.daltedex.module_pixelpaint.basegame.model;

public class OneMinuteHintModel {
}
