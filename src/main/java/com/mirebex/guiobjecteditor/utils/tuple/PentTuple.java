/*
 * Mutable five-value tuple with value-based equality, a get(int) accessor for the Tuple interface,
 * and setters that store a new value and return it. Its typed val1 to val4 replace the interface's
 * Object-returning defaults.
 */
package com.mirebex.guiobjecteditor.utils.tuple;

import java.util.Objects;

public class PentTuple<T1, T2, T3, T4, T5> implements Tuple {

    private T1 v1;
    private T2 v2;
    private T3 v3;
    private T4 v4;
    private T5 v5;

    public PentTuple(T1 v1, T2 v2, T3 v3, T4 v4, T5 v5) {
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
        this.v4 = v4;
        this.v5 = v5;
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

    public T4 val4() {
        return v4;
    }

    public T5 val5() {
        return v5;
    }

    /**
     * Returning the stored argument lets an assignment and a read be chained in one expression.
     */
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

    public T4 setVal4(T4 v4) {
        this.v4 = v4;
        return v4;
    }

    @Override
    public int hashCode() {
        // Folds the five hashes left to right as result * 31 + next, with null hashing to 0.
        // Hashes 1, 2, 3, 4, 5 give ((((1*31+2)*31+3)*31+4)*31+5) = 986115.
        int result = Objects.hashCode(v1);
        result = result * 31 + Objects.hashCode(v2);
        result = result * 31 + Objects.hashCode(v3);
        result = result * 31 + Objects.hashCode(v4);
        result = result * 31 + Objects.hashCode(v5);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if(o == null) return false;
        if(this == o) return true;
        if(o instanceof PentTuple) {
            PentTuple pt = (PentTuple) o;
            return Objects.equals(v1, pt.v1) &&
                    Objects.equals(v2, pt.v2) &&
                    Objects.equals(v3, pt.v3) &&
                    Objects.equals(v4, pt.v4) &&
                    Objects.equals(v5, pt.v5);
        }
        return false;
    }

    public Object get(int index) {
        // Indexes 0 to 3 pick their field, and every other index, including negatives, falls
        // through to the fifth value.
        return index == 0 ? v1 : index == 1 ? v2 : index == 2 ? v3 : index == 3 ? v4 : v5;
    }

    public String toString() {
        return "PentTuple(" + v1 + "," + v2 + "," + v3 + "," + v4 + "," + v5 + ")";
    }
}
