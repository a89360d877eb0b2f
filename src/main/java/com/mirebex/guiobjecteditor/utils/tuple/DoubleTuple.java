/*
 * Mutable pair with value-based equality. Because the setters change the hash, a pair should not
 * be modified while it is a key in a hash-based collection.
 */
package com.mirebex.guiobjecteditor.utils.tuple;

import java.util.Objects;

public class DoubleTuple<T1, T2> implements Tuple {

    private T1 v1;
    private T2 v2;

    public DoubleTuple(T1 v1, T2 v2) {
        this.v1 = v1;
        this.v2 = v2;
    }

    @Override
    public T1 val1() {
        return v1;
    }

    @Override
    public T2 val2() {
        return v2;
    }

    public void setVal1(T1 v1) {
        this.v1 = v1;
    }

    public void setVal2(T2 v2) {
        this.v2 = v2;
    }

    /**
     * Computes h1 * 31 + h2 with null hashing to 0, which agrees with equals, since equals
     * compares both fields with null-safe Objects.equals.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(v1) * 31 + Objects.hashCode(v2);
    }

    @Override
    public boolean equals(Object o) {
        if(o == null) return false;
        if(this == o) return true;
        if(o instanceof DoubleTuple) {
            DoubleTuple dt = (DoubleTuple) o;
            return Objects.equals(v1, dt.v1) && Objects.equals(v2, dt.v2);
        }
        return false;
    }

    /**
     * Any index other than 0 returns the second value, so 1, 5 and -1 all give v2.
     */
    public Object get(int index) {
        return index == 0 ? v1 : v2;
    }

    public String toString() {
        return "DoubleTuple(" + v1 + "," + v2 + ")";
    }
}
