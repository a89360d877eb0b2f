/*
 * Describes an enum-like type in which each constant supplies an array of further values through
 * get(). It also holds a pair of one such constant and an associated value, both set only by the
 * constructor.
 */
package com.mirebex.guiobjecteditor.editor.type;

import com.mirebex.guiobjecteditor.editor.GEEnum;

public interface GEIntermediateEnum<E extends GEIntermediateEnum<E, T>, T> extends GEEnum<E> {
    
    T[] get();
    
    public static class IntermediateTuple<I, T>{
        private I intermediate;
        private T value;
        
        public IntermediateTuple(I intermediate, T value){
            this.intermediate = intermediate;
            this.value = value;
        }
        
        public I getIntermediate(){return intermediate;}
        public T getValue(){return value;}
        
    }
    
}
