/*
 * Empty class with no fields or methods.
 */
package com.daltedex.module_pixelpaint.bean;

public class User {
}
