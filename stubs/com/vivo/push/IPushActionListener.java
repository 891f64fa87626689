// Stand-in for the vivo push SDK (not served by a registry): the answer to turning push on.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
