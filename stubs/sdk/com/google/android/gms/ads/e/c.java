/* Stand-in for the ad SDK's rewarded video listener; a(a_2) is the reward. */
package com.google.android.gms.ads.e;

public interface c {
    void a();

    void b();

    void c();

    void d();

    void a(a_2 reward);

    void e();

    void a(int errorCode);
}
