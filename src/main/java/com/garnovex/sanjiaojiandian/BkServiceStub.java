/*
 * Service side of IBkService: a subclass implements the eight operations, and onTransact decodes
 * each incoming transaction code into one of them. It reads arguments in the order BkServiceProxy
 * writes them and writes a no-exception marker before any return value. asInterface gives callers
 * either this object directly, when it lives in the same process, or a BkServiceProxy around a
 * remote binder.
 */
package com.garnovex.sanjiaojiandian;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class BkServiceStub extends Binder implements IBkService{
	public BkServiceStub(){
		// Attaching the descriptor is what lets asInterface in this process find the local object
		// instead of building a proxy.
		this.attachInterface(this, "com.garnovex.sanjiaojiandian.common.IBkService");
	}
	
	public static IBkService asInterface(IBinder iBinder){
		if(iBinder==null)
			return null;
		IInterface iInterface= iBinder.queryLocalInterface("com.garnovex.sanjiaojiandian.common.IBkService");
		
		if((iInterface!=null)&&(iInterface instanceof IBkService)){
			return (IBkService)iInterface;
		}
		else
			return new BkServiceProxy(iBinder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		boolean result=false;
		
		// Codes not listed fall to Binder.onTransact, which handles the system codes and returns
		// false for the rest.
		switch(code){
		case INTERFACE_TRANSACTION:
			reply.writeString("com.garnovex.sanjiaojiandian.common.IBkService");
			result=true;
			break;
		case 1:
		{
			// enforceInterface checks that the caller wrote this descriptor first, and throws
			// SecurityException when it differs.
			data.enforceInterface("com.garnovex.sanjiaojiandian.common.IBkService");
			
			IBkServiceCallback arg0;
			// A callback arrives as a binder and goes through BkServiceCallbackStub.asInterface,
			// which returns the local object or wraps a remote one.
			IBinder iBinder= data.readStrongBinder();
			if(iBinder!=null)
				arg0= BkServiceCallbackStub.asInterface(iBinder);
			else
				arg0= null;
			
			int arg1=registerCallback(arg0);
			
			reply.writeNoException();
			reply.writeInt(arg1);
			result=true;
		}
			break;
		case 2:
		{
			data.enforceInterface("com.garnovex.sanjiaojiandian.common.IBkService");
			
			IBkServiceCallback arg0;
			IBinder iBinder= data.readStrongBinder();
			if(iBinder!=null)
				arg0= BkServiceCallbackStub.asInterface(iBinder);
			else
				arg0= null;
			
			unregisterCallback(arg0);
			
			reply.writeNoException();
			result=true;
		}
			break;
		case 3:
		{
			data.enforceInterface("com.garnovex.sanjiaojiandian.common.IBkService");
			Bundle arg0;
			if(0!=data.readInt()){
				arg0= Bundle.CREATOR.createFromParcel(data);
			}else
				arg0=null;
			
			// The action int follows the Bundle, matching the proxy's write order; reading it
			// first would misparse both values.
			int arg1= data.readInt();
			int arg= process(arg0,arg1);
			
			reply.writeNoException();
			reply.writeInt(arg);
			result=true;
		}
			break;
		case 4:
		{
			data.enforceInterface("com.garnovex.sanjiaojiandian.common.IBkService");
			int arg0= data.readInt();
			
			setMode(arg0);
			
			reply.writeNoException();
			result=true;
		}
			break;
		case 5:
		{
			data.enforceInterface("com.garnovex.sanjiaojiandian.common.IBkService");
			
			String arg0= data.readString();
			
			String arg1= data.readString();
			
			// Booleans were sent as ints, so any nonzero value reads as true.
			boolean arg2= 0!=data.readInt();
			
			boolean arg3= 0!=data.readInt();
			
			int arg4= data.readInt();
			
			String arg5= data.readString();
			
			int arg=addBook(arg0,arg1,arg2,arg3,arg4,arg5);
			
			reply.writeNoException();
			reply.writeInt(arg);
			result=true;
		}
			break;
		case 6:
		{
			data.enforceInterface("com.garnovex.sanjiaojiandian.common.IBkService");
			
			String arg0= data.readString();
			
			String arg1= data.readString();
			int arg2= data.readInt();
			int arg3= data.readInt();
			int arg4= data.readInt();
			boolean arg5= 0!=data.readInt();
			boolean arg6= 0!=data.readInt();
			boolean arg7= 0!=data.readInt();
			int arg8= data.readInt();
			
			String arg9= data.readString();
			
			int arg=updateBook(arg0,arg1,arg2,arg3,arg4,arg5,arg6,arg7,arg8,arg9);
			
			reply.writeNoException();
			reply.writeInt(arg);
			result=true;
		}
			break;
		case 7:
		{
			data.enforceInterface("com.garnovex.sanjiaojiandian.common.IBkService");
			
			String arg0= data.readString();
			
			Bundle arg=getBookInfo(arg0);
			reply.writeNoException();
			// A 1 or 0 flag tells the proxy whether a Bundle follows;
			// PARCELABLE_WRITE_RETURN_VALUE marks it as a return value rather than an argument.
			if(arg!=null){
				reply.writeInt(1);
				arg.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			}else{
				reply.writeInt(0);
			}
			result=true;
		}
			break;
		case 8:
		{
			data.enforceInterface("com.garnovex.sanjiaojiandian.common.IBkService");
			
			String arg0= data.readString();
			
			String arg1= data.readString();
			
			boolean arg= isValid(arg0,arg1);
			
			reply.writeNoException();
			// The boolean result is returned as 1 or 0.
			reply.writeInt(arg? 1: 0);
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
