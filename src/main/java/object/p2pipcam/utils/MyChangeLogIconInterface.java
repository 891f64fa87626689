/*
 * Single-method callback used to request a change of the log icon.
 */
package object.p2pipcam.utils;

public interface MyChangeLogIconInterface {
    void changeLog();
}
