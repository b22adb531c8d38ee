/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.transsion.shopnc.aidl;
/**
 * Binder interface with two calls: registering an ILocationServiceListener and asking for a
 * location. Both calls pass flags 0, so each one waits for the remote side to reply.
 */
public interface ILocationServiceInterface extends android.os.IInterface
{
  /** Default implementation for ILocationServiceInterface. */
  public static class Default implements com.transsion.shopnc.aidl.ILocationServiceInterface
  {
    /**
     * The Default methods do nothing; they only act as a fallback that can be installed through
     * setDefaultImpl.
     */
    @Override public void registerListener(com.transsion.shopnc.aidl.ILocationServiceListener listener) throws android.os.RemoteException
    {
    }
    @Override public void location() throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      // Default is a plain local object, so it has no binder to return.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.transsion.shopnc.aidl.ILocationServiceInterface
  {
    /**
     * Both sides must use the same token. Each call writes it, and enforceInterface checks it
     * before the call is dispatched.
     */
    private static final java.lang.String DESCRIPTOR = "com.transsion.shopnc.aidl.ILocationServiceInterface";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // attachInterface lets queryLocalInterface find this object, so callers in the same process
      // get it directly.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.transsion.shopnc.aidl.ILocationServiceInterface interface,
     * generating a proxy if needed.
     */
    public static com.transsion.shopnc.aidl.ILocationServiceInterface asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // When the binder lives in the same process, the stub itself is returned; otherwise the
      // binder is wrapped in a Proxy that sends its calls through transact.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.transsion.shopnc.aidl.ILocationServiceInterface))) {
        return ((com.transsion.shopnc.aidl.ILocationServiceInterface)iin);
      }
      return new com.transsion.shopnc.aidl.ILocationServiceInterface.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          // Replies with the descriptor to interface queries, without checking a token.
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_registerListener:
        {
          // enforceInterface throws a SecurityException when the caller's token does not match.
          data.enforceInterface(descriptor);
          com.transsion.shopnc.aidl.ILocationServiceListener _arg0;
          // A null binder read from the parcel gives a null listener, because asInterface returns
          // null for null.
          _arg0 = com.transsion.shopnc.aidl.ILocationServiceListener.Stub.asInterface(data.readStrongBinder());
          this.registerListener(_arg0);
          // Writing no exception lets the Proxy's readException return normally.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_location:
        {
          data.enforceInterface(descriptor);
          this.location();
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Codes this interface does not handle go to Binder.onTransact.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.transsion.shopnc.aidl.ILocationServiceInterface
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void registerListener(com.transsion.shopnc.aidl.ILocationServiceListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null listener is sent as a null binder.
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerListener, _data, _reply, 0);
          // When transact returns false and a default implementation is set, that implementation
          // handles the call instead.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerListener(listener);
            return;
          }
          // Rethrows on the caller's side any exception the remote side wrote into the reply.
          _reply.readException();
        }
        finally {
          // Both parcels are recycled in finally, so they are returned even when the call throws.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void location() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_location, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().location();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.transsion.shopnc.aidl.ILocationServiceInterface sDefaultImpl;
    }
    /**
     * Stub and Proxy must agree on these codes; each method's code is FIRST_CALL_TRANSACTION plus
     * its index.
     */
    static final int TRANSACTION_registerListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_location = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    public static boolean setDefaultImpl(com.transsion.shopnc.aidl.ILocationServiceInterface impl) {
      // Only the first non-null implementation is accepted; later calls leave it unchanged and
      // return false.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.transsion.shopnc.aidl.ILocationServiceInterface getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void registerListener(com.transsion.shopnc.aidl.ILocationServiceListener listener) throws android.os.RemoteException;
  public void location() throws android.os.RemoteException;
}
