/*
 * Mutable pair of a code and an age with setters; it does not extend BaseData.
 */
package com.eltator.gamesdk.net.model;

public class AuthenticationBean {
    private int code;
    private int age;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
