/*
 * Holds one mutable global debug switch, false until code sets it.
 */
package com.quavoto.logger;

public class LogConfig {

    public static boolean DEBUG = false;

}
