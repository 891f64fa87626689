package vstc.eye4zx.mk.voicerecog.common;

/** A tap on a camera of the grid of found cameras. */
public interface GridCallBack {
    void bindCamera(String uid);
}
