/*
 * Output stream that discards every byte written to it.
 */
package com.daltedex.ads.naga.view;

import java.io.OutputStream;

public class NullOutputStream extends OutputStream {
    @Override
    public void write(int b) {
    }
}
