/*
 * Runs small helper checks under Robolectric: GameConfig's time text, width scaling and store URL
 * choice, and an AIDL tile provider reached through its interface. The second test also asks the
 * stub itself for its interface descriptor.
 */
package com.dravorio.girlspuzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.internal.ITileProviderDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {

    @Test
    public void gameConfigHelpers() {
        // 125 seconds is 2 minutes and 5 seconds, each part padded to two digits.
        assertEquals("02:05", GameConfig.formatTime(125));
        // A fresh instance, not getInstance, so setting screenWidth and storeIndex here leaves the
        // shared config untouched.
        GameConfig config = new GameConfig();
        config.screenWidth = 1080;
        assertEquals(52, config.scaleWidth(35));
        // Store indexes 0 to 2 are expected to give the three web URLs in order, and index 3 the
        // empty string.
        String[] urls = {config.webStoreUrl, config.amazonWebUrl, config.samsungWebUrl, ""};
        for (int store = 0; store < 4; store++) {
            config.storeIndex = store;
            assertEquals(urls[store], config.getStoreUrl());
        }
    }

    @Test
    public void tileProviderCrossesTheBinder() throws Exception {
        // The README's example.
        ITileProviderDelegate.Stub provider = new ITileProviderDelegate.Stub() {
            @Override
            public Tile getTile(int x, int y, int zoom) {
                // The tile's bytes carry x, y and zoom, so the assertions can see which arguments
                // arrived; zooms above 20 give null.
                return zoom > 20 ? null : new Tile(256, 256, new byte[] {(byte) x, (byte) y, (byte) zoom});
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };
        ITileProviderDelegate proxy = ITileProviderDelegate.Stub.asInterface(provider);
        Tile tile = proxy.getTile(3, 5, 7);     // FIRST_CALL_TRANSACTION across the binder
        assertEquals(256, tile.width);
        assertEquals(256, tile.height);
        assertArrayEquals(new byte[] {3, 5, 7}, tile.data);
        assertNull(proxy.getTile(3, 5, 21));
        // A null binder gives a null interface, as generated AIDL asInterface code does.
        assertNull(ITileProviderDelegate.Stub.asInterface(null));

        Parcel reply = Parcel.obtain();
        // Binder.transact rewinds the reply after onTransact, so readString gets the descriptor
        // the stub wrote.
        provider.transact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0);
        assertEquals("com.google.android.gms.maps.model.internal.ITileProviderDelegate", reply.readString());
    }
}
