package com.google.android.gms.ads.e;

/** Stand-in for the ad SDK's rewarded video listener; a(a_2) is the reward. */
public interface c {
    void a();

    void b();

    void c();

    void d();

    void a(a_2 reward);

    void e();

    void a(int errorCode);
}
