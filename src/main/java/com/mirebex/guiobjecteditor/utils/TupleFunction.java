/*
 * Function type that maps one argument to a pair of results held in a DoubleTuple.
 */
package com.mirebex.guiobjecteditor.utils;

import com.mirebex.guiobjecteditor.utils.tuple.DoubleTuple;

@FunctionalInterface
public interface TupleFunction<T, R1, R2> {

    DoubleTuple<R1, R2> apply(T arg);
}
