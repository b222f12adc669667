/*
 * Stand-in for the ad SDK's listener (the SDK can't be had here): a() is "loaded", a(int) "failed";
 * the other events are never raised by the stand-ins.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
