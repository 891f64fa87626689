package vstc.eye4zx.bean.results;

/** The result of the server's new interface that the home screen keeps (IHomeMainActivity.mNewInterFaceResult). */
public class NewInterFaceResult {
}
