/*
 * A Binder interface in the AIDL shape, but Stub declares no transactions, so a concrete subclass
 * supplies every method.
 */
package com.daltedex.smartdialer;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * What TService answers to a bound client: the phone numbers of this device.
 */
public interface ITService extends IInterface {
    String getPhoneNumber() throws RemoteException;

    boolean isContact(String number) throws RemoteException;

    String getPhoneNumberBySlot(int slot) throws RemoteException;

    abstract class Stub extends Binder implements ITService {
    }
}
