/*
 * Common view over the fixed-size tuple classes. Implementations supply get(int), and the default
 * accessors, typed lookups and apply all build on it. The static make helpers pick a DoubleTuple,
 * TripleTuple or QuadTuple by argument count.
 */
package com.mirebex.guiobjecteditor.utils.tuple;

import java.util.function.Function;

public interface Tuple {

    Object get(int index);


    default Object val1() {
        return get(0);
    }
    default Object val2() {
        return get(1);
    }
    default Object val3() {
        return get(2);
    }
    default Object val4() {
        return get(3);
    }

    default <T> T val1(Class<T> clazz) {return get(0, clazz);}
    default <T> T val2(Class<T> clazz) {return get(1, clazz);}
    default <T> T val3(Class<T> clazz) {return get(2, clazz);}
    default <T> T val4(Class<T> clazz) {return get(3, clazz);}

    /**
     * Returns null instead of throwing when the value is not an instance of clazz, so a null
     * result means either a null value or a type mismatch.
     */
    default <T> T get(int index, Class<T> clazz) {
        Object o = get(index);
        return clazz.isInstance(o) ? (T) o : null;
    }

    /**
     * Rewrites each value in place as func applied to its String.valueOf form, so a null value
     * reaches func as the text "null" and the fields end up holding Strings. A tuple of any other
     * class is returned unchanged.
     */
    default Tuple apply(Function<String, String> func) {
        if (func == null)
            return this;
        if(this instanceof DoubleTuple) {
            ((DoubleTuple) this).setVal1(func.apply(String.valueOf(val1())));
            ((DoubleTuple) this).setVal2(func.apply(String.valueOf(val2())));
        }else if(this instanceof TripleTuple) {
            ((TripleTuple) this).setVal1(func.apply(String.valueOf(val1())));
            ((TripleTuple) this).setVal2(func.apply(String.valueOf(val2())));
            ((TripleTuple) this).setVal3(func.apply(String.valueOf(val3())));
        }else if(this instanceof QuadTuple) {
            ((QuadTuple) this).setVal1(func.apply(String.valueOf(val1())));
            ((QuadTuple) this).setVal2(func.apply(String.valueOf(val2())));
            ((QuadTuple) this).setVal3(func.apply(String.valueOf(val3())));
            ((QuadTuple) this).setVal4(func.apply(String.valueOf(val4())));
        }
        return this;
    }

    /**
     * Any length other than 2, 3 or 4 returns null; one or five arguments, for example, give no
     * tuple.
     */
    static Tuple makeFromArray(Object[] args) {
        if(args.length == 2)
            return new DoubleTuple<>(args[0], args[1]);
        else if(args.length == 3)
            return new TripleTuple<>(args[0], args[1], args[2]);
        else if(args.length == 4)
            return new QuadTuple<>(args[0], args[1], args[2], args[3]);
        else
            return null;
    }
    static Tuple make(Object... args) {
        return makeFromArray(args);
    }
}
