// Stand-in for the one-key-login SDK's class helper: whether a class can be loaded.
package com.geetest.onelogin.utils;

public class ClassUtils {
    public static boolean classExists(String className) {
        try {
            Class.forName(className, false, ClassUtils.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
