package com.daltedex.dialer.base.advertisement.bean;

/**
 * The control server's answer, as the base layer names it.
 */
public class ControlServerData extends com.daltedex.dialer.commercial.model.ControlServerData {
}
