/*
 * Declares a Binder interface with one call, getTile(x, y, zoom), that returns a Tile or null
 * across process boundaries. Stub.asInterface returns the local implementation when the binder
 * lives in this process and otherwise wraps the binder in Proxy. Proxy writes the descriptor token
 * and three ints, then sends FIRST_CALL_TRANSACTION. Stub.onTransact checks the token, reads the
 * ints in the same order, calls getTile and replies with a presence flag followed by the tile. The
 * descriptor string, transaction code and argument order must match on both sides.
 */
package com.google.android.gms.maps.model.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

public interface ITileProviderDelegate
        extends IInterface
{
    Tile getTile(int x, int y, int zoom)
            throws RemoteException;

    public abstract static class Stub
            extends Binder
            implements ITileProviderDelegate
    {
        public static ITileProviderDelegate asInterface(IBinder binder)
        {
            ITileProviderDelegate delegate;
            // A null binder yields a null delegate rather than a proxy.
            if (binder == null)
            {
                delegate = null;
            }
            else
            {
                IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
                // queryLocalInterface returns an object only when one was attached locally under
                // this descriptor; the instanceof check guards the cast.
                if ((localInterface != null) && (localInterface instanceof ITileProviderDelegate)) {
                    delegate = (ITileProviderDelegate)localInterface;
                } else {
                    delegate = new Proxy(binder);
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
                // Answers the framework's descriptor query with the same string the proxy writes
                // as its token.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
                    result = true;
                    break;
                case IBinder.FIRST_CALL_TRANSACTION:
                    data.enforceInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
                    Tile tile = getTile(data.readInt(), data.readInt(), data.readInt());
                    // writeNoException goes first so the proxy's readException finds a clean
                    // status. Then comes 1 followed by the tile, or 0 for null.
                    reply.writeNoException();
                    if (tile != null)
                    {
                        reply.writeInt(1);
                        tile.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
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

        private static final class Proxy
                implements ITileProviderDelegate
        {
            private IBinder remote;

            Proxy(IBinder binder)
            {
                this.remote = binder;
            }

            public final IBinder asBinder()
            {
                return this.remote;
            }

            public final Tile getTile(int x, int y, int zoom)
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
                    // The transaction code must match the case in onTransact; flags 0 makes the call
                    // wait for the reply.
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    // readException rethrows any exception the remote side wrote in place of a
                    // result.
                    reply.readException();
                    Tile tile;
                    // The leading int says whether a tile follows; 0 means getTile returned null.
                    if (reply.readInt() != 0)
                    {
                        tile = Tile.CREATOR.createFromParcel(reply);
                    }
                    else
                    {
                        tile = null;
                    }
                    return tile;
                }
                finally
                {
                    // Both parcels came from obtain(), so they are recycled in finally even when
                    // the call throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
