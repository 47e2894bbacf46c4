/*
 * Stand-in for the outside one-key-login SDK's internal class helper: tells whether a class can
 * be loaded (used to skip optional SDKs that the app was built without).
 */
package com.geetest.onelogin.utils;

public class ClassUtils {
    public static boolean classExists(String className) {
        if (className == null || className.isEmpty()) {
            return false;
        }
        try {
            Class.forName(className, false, ClassUtils.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
