/*
 * Binder callback receiving a possibly null Bundle via transaction code 1.
 */
package com.garnovex.sanjiaojiandian;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBkServiceCallback extends IInterface {
	void onResult(Bundle extra) throws RemoteException;
}
