/*
 * Operations of the book service binder interface, shared by BkServiceProxy on the calling side
 * and BkServiceStub on the serving side. Every method may throw RemoteException, and each maps to
 * one transaction code from 1 to 8 in those classes.
 */
package com.garnovex.sanjiaojiandian;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBkService extends IInterface{
	int process(Bundle extra, int action) throws RemoteException;
	int registerCallback(IBkServiceCallback callback) throws RemoteException;
	int updateBook(String bookId, String name, int newState, int downloaded, int total, boolean showDownloadMark, boolean hideBookMark, boolean deleted, int newType, String id) throws RemoteException;
	int addBook(String bookId, String name, boolean showDownloadMark, boolean hideBookMark, int type, String id) throws RemoteException;
	Bundle getBookInfo(String bookId) throws RemoteException;
	void setMode(int mode) throws RemoteException;
	boolean isValid(String bookId, String ext) throws RemoteException;
	void unregisterCallback(IBkServiceCallback callback) throws RemoteException;
}
