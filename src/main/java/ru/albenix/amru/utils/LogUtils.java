/*
 * The logging methods have empty bodies, so every call logs nothing.
 */
package ru.albenix.amru.utils;

public class LogUtils {

    public static void d(Class clazz, String message) {
    }

    public static void e(String tag, Throwable e) {
    }
}
