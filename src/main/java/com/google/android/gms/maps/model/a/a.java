package com.google.android.gms.maps.model.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.p;

public abstract interface a
        extends IInterface
{
    public abstract Tile a(int x, int y, int zoom)
            throws RemoteException;

    public abstract static class a_2
            extends Binder
            implements a
    {
        public static a a(IBinder binder)
        {
            a delegate;
            // A null binder yields a null delegate rather than a proxy.
            if (binder == null)
            {
                delegate = null;
            }
            else
            {
                IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
                // A same-process binder that already implements the interface is used directly;
                // otherwise calls go through the proxy.
                if ((localInterface != null) && ((localInterface instanceof a))) {
                    delegate = (a)localInterface;
                } else {
                    delegate = new a_3(binder);
                }
            }
            return delegate;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            boolean result;
            switch (code)
            {
                default:
                    result = super.onTransact(code, data, reply, flags);
                    break;
                // Interface-descriptor query: replies with the descriptor so callers can check
                // which interface the binder serves.
                case 1598968902:
                    reply.writeString("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
                    result = true;
                    break;
                case 1:
                    // Rejects a parcel whose interface token does not match, before any arguments
                    // are read.
                    data.enforceInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
                    // Arguments are read in the order the proxy writes them: x, y, then zoom.
                    Tile tile = a(data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    // A leading 1 or 0 marks whether a Tile follows, so a null tile crosses the
                    // binder as a single 0.
                    if (tile != null)
                    {
                        reply.writeInt(1);
                        tile.writeToParcel(reply, 1);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    result = true;
                    break;
            }
            return result;
        }

        private static final class a_3
                implements a
        {
            private IBinder a;

            a_3(IBinder binder)
            {
                this.a = binder;
            }

            public final IBinder asBinder()
            {
                return this.a;
            }

            public final Tile a(int x, int y, int zoom)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
                    data.writeInt(x);
                    data.writeInt(y);
                    data.writeInt(zoom);
                    // Transaction code 1 must match the case in onTransact; flags 0 makes the call
                    // wait for the reply.
                    this.a.transact(1, data, reply, 0);
                    // Rethrows any exception the remote side wrote before the result is read.
                    reply.readException();
                    Tile tile;
                    if (reply.readInt() != 0)
                    {
                        p creator = Tile.a;
                        tile = p.a(reply);
                    }
                    else
                    {
                        tile = null;
                    }
                    return tile;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
