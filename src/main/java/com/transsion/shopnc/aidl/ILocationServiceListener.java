/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.transsion.shopnc.aidl;
/**
 * No-op implementation: the location update is dropped and no exception is thrown.
 */
public interface ILocationServiceListener extends android.os.IInterface
{
  /** Default implementation for ILocationServiceListener. */
  public static class Default implements com.transsion.shopnc.aidl.ILocationServiceListener
  {
    @Override public void onLocationUpdated(double latitude, double longitude) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      // Returns null because this object is not backed by any Binder, so it has no binder to hand
      // out.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.transsion.shopnc.aidl.ILocationServiceListener
  {
    /**
     * Interface token that the proxy writes and onTransact checks; both sides must use the same
     * string or enforceInterface rejects the call.
     */
    private static final java.lang.String DESCRIPTOR = "com.transsion.shopnc.aidl.ILocationServiceListener";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this object under the descriptor, so asInterface in the same process finds it
      // through queryLocalInterface.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.transsion.shopnc.aidl.ILocationServiceListener interface,
     * generating a proxy if needed.
     */
    public static com.transsion.shopnc.aidl.ILocationServiceListener asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // A non-null result means the binder lives in this process, so calls go straight to the
      // object with no parceling.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.transsion.shopnc.aidl.ILocationServiceListener))) {
        return ((com.transsion.shopnc.aidl.ILocationServiceListener)iin);
      }
      // Otherwise the binder is remote, and every call is marshalled through a new Proxy.
      return new com.transsion.shopnc.aidl.ILocationServiceListener.Stub.Proxy(obj);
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
          // Answers the framework's descriptor query without calling into the implementation.
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onLocationUpdated:
        {
          // Rejects a parcel whose interface token differs from DESCRIPTOR by throwing
          // SecurityException.
          data.enforceInterface(descriptor);
          double _arg0;
          // Reads must follow the proxy's write order, latitude then longitude; swapping them
          // would silently swap the coordinates.
          _arg0 = data.readDouble();
          double _arg1;
          _arg1 = data.readDouble();
          this.onLocationUpdated(_arg0, _arg1);
          // Lets the proxy's readException return normally.
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Unknown codes fall back to Binder's own handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.transsion.shopnc.aidl.ILocationServiceListener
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
      @Override public void onLocationUpdated(double latitude, double longitude) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeDouble(latitude);
          _data.writeDouble(longitude);
          // Flags 0 makes a blocking two-way call that waits for the reply parcel.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onLocationUpdated, _data, _reply, 0);
          // When transact returns false and a default implementation was registered, the call is
          // served locally instead and no reply is read.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onLocationUpdated(latitude, longitude);
            return;
          }
          // Rethrows any exception the remote side wrote into the reply.
          _reply.readException();
        }
        finally {
          // Recycled in finally, so both parcels return to the pool on success, on the fallback
          // return or on an exception.
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * Process-wide fallback shared by every proxy and set through setDefaultImpl.
       */
      public static com.transsion.shopnc.aidl.ILocationServiceListener sDefaultImpl;
    }
    /**
     * First user transaction code; the stub's switch and the proxy must agree on it.
     */
    static final int TRANSACTION_onLocationUpdated = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    public static boolean setDefaultImpl(com.transsion.shopnc.aidl.ILocationServiceListener impl) {
      // Only the first non-null implementation is kept; a later call or a null argument leaves the
      // field unchanged and returns false.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.transsion.shopnc.aidl.ILocationServiceListener getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onLocationUpdated(double latitude, double longitude) throws android.os.RemoteException;
}
