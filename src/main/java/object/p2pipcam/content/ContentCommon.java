package object.p2pipcam.content;

/** The older package's name for the shared paths and values held in vstc.eye4zx.content.ContentCommon. */
public class ContentCommon extends vstc.eye4zx.content.ContentCommon {
}
