/*
 * Receiving end of the IBkServiceCallback binder interface: a subclass supplies onResult, and
 * incoming transaction 1 is unpacked into a Bundle and passed to it. asInterface turns a raw
 * IBinder into a callable callback.
 */
package com.garnovex.sanjiaojiandian;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BkServiceCallbackStub extends Binder implements
		IBkServiceCallback {
	
	/**
	 * Registering the descriptor lets queryLocalInterface return this object within the same
	 * process, so asInterface skips the proxy.
	 */
	public BkServiceCallbackStub(){
		this.attachInterface(this, "com.garnovex.sanjiaojiandian.common.IBkServiceCallback");
	}
	
	public static IBkServiceCallback asInterface(IBinder iBinder){
		if(iBinder==null)
			return null;
		IInterface iInterface= iBinder.queryLocalInterface("com.garnovex.sanjiaojiandian.common.IBkServiceCallback");
		if((iInterface!=null)&&(iInterface instanceof IBkServiceCallback))
			return (IBkServiceCallback)iInterface;
		else
			return new BkServiceCallbackProxy(iBinder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		boolean result=false;
		
		switch(code)
		{
		case INTERFACE_TRANSACTION:
			reply.writeString("com.garnovex.sanjiaojiandian.common.IBkServiceCallback");
			result=true;
			break;
		case 1:
		{
			data.enforceInterface("com.garnovex.sanjiaojiandian.common.IBkServiceCallback");
			Bundle arg0;
			// A leading nonzero int marks that a Bundle follows; zero means the sender passed
			// null. No reply is written for this call.
			if(0!=data.readInt())
				arg0= Bundle.CREATOR.createFromParcel(data);
			else
				arg0= null;
			onResult(arg0);
			result=true;
		}
			break;
		default:
			result= super.onTransact(code, data, reply, flags);
			break;
		}
		
		return result;
	}

}
