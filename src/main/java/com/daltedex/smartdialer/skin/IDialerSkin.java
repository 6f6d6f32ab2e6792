/*
 * Binder interface with one call, setSkin; Stub adds no code, so a subclass must supply both
 * setSkin and asBinder.
 */
package com.daltedex.smartdialer.skin;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * What TService answers to a skin package that binds to it: the skin to use.
 */
public interface IDialerSkin extends IInterface {
    void setSkin(String skin, String dir) throws RemoteException;

    abstract class Stub extends Binder implements IDialerSkin {
    }
}
