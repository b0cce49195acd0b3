package com.garnovex.sanjiaojiandian;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side wrapper around a remote binder. Each call writes the token, its arguments and a
 * transaction code, then reads the reply.
 */
final class BkServiceProxy implements IBkService {
	
	private IBinder remote;
	
	BkServiceProxy(IBinder remote){
		this.remote=remote;
	}

	@Override
	public final int process(Bundle arg0, int arg1) throws RemoteException {
		// Both parcels are recycled in finally, so they go back even when transact or
		// readException throws.
		Parcel data= Parcel.obtain();
		Parcel reply= Parcel.obtain();
		int result=0;
		
		try{
			data.writeInterfaceToken("com.garnovex.sanjiaojiandian.common.IBkService");
			// The presence flag comes first, matching the stub's 1-or-0 read before the Bundle.
			if(arg0!=null){
				data.writeInt(1);
				arg0.writeToParcel(data, 0);
			}else
				data.writeInt(0);
			data.writeInt(arg1);
			// Code 3 must match the stub's process case.
			remote.transact(3, data, reply, 0);
			// Rethrows an exception raised on the service side before any result is read.
			reply.readException();
			result= reply.readInt();
		}finally{
			reply.recycle();
			data.recycle();
		}
		
		return result;
	}

	@Override
	public final int registerCallback(IBkServiceCallback arg0)
			throws RemoteException {
		Parcel data= Parcel.obtain();
		Parcel reply= Parcel.obtain();
		int result=0;
		
		try{
			data.writeInterfaceToken("com.garnovex.sanjiaojiandian.common.IBkService");
			if(arg0!=null){
				// The callback is sent as its binder. A null callback writes a null binder, which
				// the stub turns back into null.
				data.writeStrongBinder(arg0.asBinder());
			}else
				data.writeStrongBinder(null);
			remote.transact(1, data, reply, 0);
			reply.readException();
			result= reply.readInt();
		}finally{
			reply.recycle();
			data.recycle();
		}
		
		return result;
	}

	@Override
	public final int updateBook(String arg0, String arg1, int arg2, int arg3,
			int arg4, boolean arg5, boolean arg6, boolean arg7, int arg8,
			String arg9) throws RemoteException {
		Parcel data= Parcel.obtain();
		Parcel reply= Parcel.obtain();
		int result=0;
		
		try{
			data.writeInterfaceToken("com.garnovex.sanjiaojiandian.common.IBkService");
			// The write order must match the stub's read order for code 6 exactly.
			data.writeString(arg0);
			data.writeString(arg1);
			data.writeInt(arg2);
			data.writeInt(arg3);
			data.writeInt(arg4);
			// Booleans are sent as 1 or 0.
			data.writeInt(arg5? 1: 0);
			data.writeInt(arg6? 1: 0);
			data.writeInt(arg7? 1: 0);
			data.writeInt(arg8);
			data.writeString(arg9);
			remote.transact(6, data, reply, 0);
			reply.readException();
			result= reply.readInt();
		}finally{
			reply.recycle();
			data.recycle();
		}
		
		return result;
	}

	@Override
	public final int addBook(String arg0, String arg1, boolean arg2,
			boolean arg3, int arg4, String arg5) throws RemoteException {
		Parcel data= Parcel.obtain();
		Parcel reply= Parcel.obtain();
		int result=0;
		
		try{
			data.writeInterfaceToken("com.garnovex.sanjiaojiandian.common.IBkService");
			data.writeString(arg0);
			data.writeString(arg1);
			data.writeInt(arg2? 1: 0);
			data.writeInt(arg3? 1: 0);
			data.writeInt(arg4);
			data.writeString(arg5);
			remote.transact(5, data, reply, 0);
			reply.readException();
			result= reply.readInt();
		}finally{
			reply.recycle();
			data.recycle();
		}
		
		return result;
	}

	@Override
	public final Bundle getBookInfo(String arg0) throws RemoteException {
		Parcel data= Parcel.obtain();
		Parcel reply= Parcel.obtain();
		Bundle result=null;
		
		try{
			data.writeInterfaceToken("com.garnovex.sanjiaojiandian.common.IBkService");
			data.writeString(arg0);
			remote.transact(7, data, reply, 0);
			reply.readException();
			// A zero flag means the service returned null.
			if(0!=reply.readInt())
				result= Bundle.CREATOR.createFromParcel(reply);
			else
				result=null;
		}finally{
			reply.recycle();
			data.recycle();
		}
		
		return result;
	}

	@Override
	public final void setMode(int arg0) throws RemoteException {
		Parcel data= Parcel.obtain();
		Parcel reply= Parcel.obtain();
		
		try{
			data.writeInterfaceToken("com.garnovex.sanjiaojiandian.common.IBkService");
			data.writeInt(arg0);
			remote.transact(4, data, reply, 0);
			reply.readException();
		}finally{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final boolean isValid(String arg0, String arg1)
			throws RemoteException {
		Parcel data= Parcel.obtain();
		Parcel reply= Parcel.obtain();
		boolean result=false;
		
		try{
			data.writeInterfaceToken("com.garnovex.sanjiaojiandian.common.IBkService");
			data.writeString(arg0);
			data.writeString(arg1);
			remote.transact(8, data, reply, 0);
			reply.readException();
			result= 0!=reply.readInt();
		}finally{
			reply.recycle();
			data.recycle();
		}
		
		return result;
	}

	@Override
	public final IBinder asBinder() {
		// Returns the wrapped remote binder, not this proxy.
		return remote;
	}
	
	@Override
	public final void unregisterCallback(IBkServiceCallback arg0)
			throws RemoteException {
		Parcel data= Parcel.obtain();
		Parcel reply= Parcel.obtain();
		
		try{
			data.writeInterfaceToken("com.garnovex.sanjiaojiandian.common.IBkService");
			if(arg0!=null){
				data.writeStrongBinder(arg0.asBinder());
			}else
				data.writeStrongBinder(null);
			remote.transact(2, data, reply, 0);
			reply.readException();
		}finally{
			reply.recycle();
			data.recycle();
		}
	}

}
