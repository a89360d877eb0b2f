/*
 * A runtime-visible method annotation carrying condition names, negated names, a default map value
 * string, and whether placeholders are computed (true by default).
 */
package com.mirebex.customevents.condition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CustomConditionInfo {
    String[] value();
    String[] negated() default {};
    String mapDefaultValue() default "";
    boolean computePlaceholders() default true;
}
