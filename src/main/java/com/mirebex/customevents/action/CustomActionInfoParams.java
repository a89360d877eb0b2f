package com.mirebex.customevents.action;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * One argument of a CustomActionInfo action: its aliases, and whether placeholders in its value
 * are computed before the action runs.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface CustomActionInfoParams {
  String[] value();
  boolean computePlaceholders() default true;
}
