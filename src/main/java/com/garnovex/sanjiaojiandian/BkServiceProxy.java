/*
 * Client side of IBkService: each method packs its arguments into a Parcel behind the interface
 * token and sends it over the remote binder under a fixed transaction code. It then rethrows any
 * exception reported in the reply before reading the result. Write order and codes must match what
 * BkServiceStub.onTransact reads: 1 register, 2 unregister, 3 process, 4 setMode, 5 addBook, 6
 * updateBook, 7 getBookInfo, 8 isValid. Both parcels are recycled in finally, so they return to
 * the pool even when transact or readException throws.
 */
package com.garnovex.sanjiaojiandian;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class BkServiceProxy implements IBkService {
	
	/**
	 * Binder of the service; every call is forwarded through it, and asBinder returns it.
	 */
	private IBinder remote;
	
	BkServiceProxy(IBinder remote){
		this.remote=remote;
	}

	@Override
	public final int process(Bundle extra, int action) throws RemoteException {
		Parcel data= Parcel.obtain();
		Parcel reply= Parcel.obtain();
		int result=0;
		
		try{
			data.writeInterfaceToken("com.garnovex.sanjiaojiandian.common.IBkService");
			// A 1 or 0 flag precedes the Bundle so the stub can rebuild a null argument as null.
			if(extra!=null){
				data.writeInt(1);
				extra.writeToParcel(data, 0);
			}else
				data.writeInt(0);
			data.writeInt(action);
			// Flags 0 make this a synchronous call: the thread waits here until the service has
			// written its reply.
			remote.transact(3, data, reply, 0);
			reply.readException();
			result= reply.readInt();
		}finally{
			reply.recycle();
			data.recycle();
		}
		
		return result;
	}

	@Override
	public final int registerCallback(IBkServiceCallback callback)
			throws RemoteException {
		Parcel data= Parcel.obtain();
		Parcel reply= Parcel.obtain();
		int result=0;
		
		try{
			data.writeInterfaceToken("com.garnovex.sanjiaojiandian.common.IBkService");
			if(callback!=null){
				// The callback travels as a binder object; the stub turns it back into an
				// IBkServiceCallback with BkServiceCallbackStub.asInterface.
				data.writeStrongBinder(callback.asBinder());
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
	public final int updateBook(String bookId, String name, int newState, int downloaded,
			int total, boolean showDownloadMark, boolean hideBookMark, boolean deleted, int newType,
			String id) throws RemoteException {
		Parcel data= Parcel.obtain();
		Parcel reply= Parcel.obtain();
		int result=0;
		
		try{
			data.writeInterfaceToken("com.garnovex.sanjiaojiandian.common.IBkService");
			data.writeString(bookId);
			data.writeString(name);
			data.writeInt(newState);
			data.writeInt(downloaded);
			data.writeInt(total);
			// Booleans go over the wire as ints, 1 for true and 0 for false, and the stub reads
			// any nonzero value as true.
			data.writeInt(showDownloadMark? 1: 0);
			data.writeInt(hideBookMark? 1: 0);
			data.writeInt(deleted? 1: 0);
			data.writeInt(newType);
			data.writeString(id);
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
	public final int addBook(String bookId, String name, boolean showDownloadMark,
			boolean hideBookMark, int type, String id) throws RemoteException {
		Parcel data= Parcel.obtain();
		Parcel reply= Parcel.obtain();
		int result=0;
		
		try{
			data.writeInterfaceToken("com.garnovex.sanjiaojiandian.common.IBkService");
			data.writeString(bookId);
			data.writeString(name);
			data.writeInt(showDownloadMark? 1: 0);
			data.writeInt(hideBookMark? 1: 0);
			data.writeInt(type);
			data.writeString(id);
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
	public final Bundle getBookInfo(String bookId) throws RemoteException {
		Parcel data= Parcel.obtain();
		Parcel reply= Parcel.obtain();
		Bundle result=null;
		
		try{
			data.writeInterfaceToken("com.garnovex.sanjiaojiandian.common.IBkService");
			data.writeString(bookId);
			remote.transact(7, data, reply, 0);
			reply.readException();
			// The reply carries a presence flag first; zero yields null, otherwise a Bundle is
			// read from the rest of the reply.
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
	public final void setMode(int mode) throws RemoteException {
		Parcel data= Parcel.obtain();
		Parcel reply= Parcel.obtain();
		
		try{
			data.writeInterfaceToken("com.garnovex.sanjiaojiandian.common.IBkService");
			data.writeInt(mode);
			// No result is read for setMode; readException alone confirms the call completed
			// without a reported error.
			remote.transact(4, data, reply, 0);
			reply.readException();
		}finally{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final boolean isValid(String bookId, String ext)
			throws RemoteException {
		Parcel data= Parcel.obtain();
		Parcel reply= Parcel.obtain();
		boolean result=false;
		
		try{
			data.writeInterfaceToken("com.garnovex.sanjiaojiandian.common.IBkService");
			data.writeString(bookId);
			data.writeString(ext);
			remote.transact(8, data, reply, 0);
			reply.readException();
			// Any nonzero int in the reply counts as true.
			result= 0!=reply.readInt();
		}finally{
			reply.recycle();
			data.recycle();
		}
		
		return result;
	}

	@Override
	public final IBinder asBinder() {
		return remote;
	}
	
	@Override
	public final void unregisterCallback(IBkServiceCallback callback)
			throws RemoteException {
		Parcel data= Parcel.obtain();
		Parcel reply= Parcel.obtain();
		
		try{
			data.writeInterfaceToken("com.garnovex.sanjiaojiandian.common.IBkService");
			if(callback!=null){
				data.writeStrongBinder(callback.asBinder());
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
