// Stand-in for the vivo push SDK (com.vivo.push, not served): the result of a push action, 0 on success.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
