package object.p2pipcam.content;

/** The older package's name for the app's settings: the same values, held in vstc.eye4zx.content.Custom. */
public class Custom extends vstc.eye4zx.content.Custom {
}
