// Stand-in for the Play services completion listener (not served).
package com.google.android.gms.d;

public interface c_2<T> {
    void a(h<T> task);
}
