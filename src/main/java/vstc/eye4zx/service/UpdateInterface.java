/*
 * Single-method callback contract whose only method is named ation.
 */
package vstc.eye4zx.service;

public interface UpdateInterface{

    /**
     * 升级接口
     */
    void ation();
}
