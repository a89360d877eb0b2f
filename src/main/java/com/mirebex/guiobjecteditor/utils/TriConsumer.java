package com.mirebex.guiobjecteditor.utils;

/**
 * Takes three inputs and returns nothing, like BiConsumer with one more argument.
 */
@FunctionalInterface
public interface TriConsumer<A, B, C> {

    void accept(A a, B b, C c);
}
