package com.mirebex.customevents.action;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a static method of ExplicitCustomAction as a script action. value holds its names, param
 * the aliases of a single argument, params one alias group per argument.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CustomActionInfo {
  String[] value();
  String[] param() default {};
  CustomActionInfoParams[] params() default {};
  int onCount() default 1;
}
