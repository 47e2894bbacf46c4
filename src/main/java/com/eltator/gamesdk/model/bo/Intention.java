/*
 * Holds one untyped object; of() creates it empty and setObj returns this for chaining.
 */
package com.eltator.gamesdk.model.bo;

public class Intention {

    private Object obj;

    public static Intention of() {
        return new Intention();
    }

    public Intention setObj(Object obj) {
        this.obj = obj;
        return this;
    }

    public Object getObj() {
        return obj;
    }
}
