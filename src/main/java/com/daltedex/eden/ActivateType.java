/*
 * The enum name, lower-cased, is sent as activate_type; for example, RENEW becomes "renew".
 */
package com.daltedex.eden;

/**
 * Kind of activation sent to the activation server.
 */
public enum ActivateType {
    NEW, RENEW, UPGRADE, EFFECTIVE
}
