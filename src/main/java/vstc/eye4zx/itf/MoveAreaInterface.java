package vstc.eye4zx.itf;

/**
 * The camera's detection area, read back: 18 rows of the area grid (a bit a column), then the
 * draw type.
 */
public interface MoveAreaInterface {
    void paramCall(String o1, String o2, String o3, String o4, String o5, String o6, String o7, String o8, String o9,
                   String o10, String o11, String o12, String o13, String o14, String o15, String o16, String o17,
                   String o18, String o19);
}
