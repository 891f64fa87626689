// Stand-in for the GL video decoder library's surface listener (com.opgl.decode; no registry serves it).
package com.opgl.decode;

public interface GLFrameSurfaceListener {
    void onPlayStart();

    void onPlayState(int state);
}
