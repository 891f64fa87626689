package vstc.eye4zx.service;

/** Receives a camera's answer to a params CGI. */
public interface CameraparamsInterface {
    void camraInfoBack(String did, String result, int cmd);
}
