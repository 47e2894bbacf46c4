package com.eltator.gamesdk.model.bo;

/**
 * Carries an object (the pay params) to the lifecycle observers.
 */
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
