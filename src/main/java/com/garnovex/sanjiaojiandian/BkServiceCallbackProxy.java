/*
 * Packs a callback result into a Parcel and sends it one-way over the wrapped binder, so the
 * sending side never waits on the receiving process.
 */
package com.garnovex.sanjiaojiandian;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side wrapper around a remote callback binder: code 1, a 1-or-0 flag, then the Bundle.
 * The call is one-way, so no reply is read.
 */
final class BkServiceCallbackProxy implements IBkServiceCallback {
	
	private IBinder remote;
	
	BkServiceCallbackProxy(IBinder remote){
		this.remote=remote;
	}

	@Override
	public final void onResult(Bundle extra) throws RemoteException {
		Parcel data= Parcel.obtain();
		
		try{
			// The write order (token, then flag, then Bundle) is the wire format, and the
			// receiving side must read it back in that same order.
			data.writeInterfaceToken("com.garnovex.sanjiaojiandian.common.IBkServiceCallback");
			if(extra!=null){
				data.writeInt(1);
				extra.writeToParcel(data, 0);
			}else
				data.writeInt(0);
			remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
		}finally{
			// Recycling in finally returns the pooled Parcel even when transact throws.
			data.recycle();
		}
	}

	@Override
	public final IBinder asBinder() {
		return remote;
	}
}
