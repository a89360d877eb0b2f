/*
 * Mutable three-value tuple with value-based equality and setters that return the stored value;
 * get(int) maps positions to fields for the Tuple interface.
 */
package com.mirebex.guiobjecteditor.utils.tuple;

import java.util.Objects;

public class TripleTuple<T1, T2, T3> implements Tuple {

    private T1 v1;
    private T2 v2;
    private T3 v3;

    public TripleTuple(T1 v1, T2 v2, T3 v3) {
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
    }

    public T1 val1() {
        return v1;
    }

    public T2 val2() {
        return v2;
    }

    public T3 val3() {
        return v3;
    }

    public T1 setVal1(T1 v1) {
        this.v1 = v1;
        return v1;
    }

    public T2 setVal2(T2 v2) {
        this.v2 = v2;
        return v2;
    }

    public T3 setVal3(T3 v3) {
        this.v3 = v3;
        return v3;
    }

    @Override
    public int hashCode() {
        // Hashes 1, 2, 3 give (1*31+2)*31+3 = 1026. A null field contributes 0, so equal tuples
        // always hash alike.
        return (Objects.hashCode(v1) * 31 + Objects.hashCode(v2)) * 31 + Objects.hashCode(v3);
    }

    @Override
    public boolean equals(Object o) {
        if(o == null) return false;
        if(this == o) return true;
        // Only a TripleTuple can match, field by field with Objects.equals.
        if(o instanceof TripleTuple) {
            TripleTuple tt = (TripleTuple) o;
            return Objects.equals(v1, tt.v1) && Objects.equals(v2, tt.v2) && Objects.equals(v3, tt.v3);
        }
        return false;
    }

    public Object get(int index) {
        // Indexes 0 and 1 select their field; any other index returns v3.
        return index == 0 ? v1 : index == 1 ? v2 : v3;
    }

    public String toString() {
        return "TripleTuple(" + v1 + "," + v2 + "," + v3 + ")";
    }
}
