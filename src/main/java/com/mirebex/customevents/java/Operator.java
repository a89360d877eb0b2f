/*
 * Defines the binary operators of an expression evaluator, each pairing a two-argument function
 * with the spellings that select it. Arithmetic and ordering operators first turn both operands
 * into doubles with makeNumber, OR and AND turn them into booleans with makeBoolean, and EQ and
 * NEQ compare the operands as given.
 */
package com.mirebex.customevents.java;

import java.util.Arrays;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

public enum Operator {
  ADD(doubleFunc(Double::sum), "+"),
  SUB(doubleFunc((a, b)->a-b), "-"),
  MUL(doubleFunc((a, b)->a*b), "*"),
  /**
   * Division and remainder run on doubles, so a zero divisor gives Infinity or NaN rather than an
   * exception.
   */
  DIV(doubleFunc((a, b)->a/b), "/"),
  MOD(doubleFunc((a, b)->a%b), "%"),
  POW(doubleFunc(Math::pow), "^"),
  
  OR(booleanFunc((a, b)->a||b), "|", "||"),
  AND(booleanFunc((a, b)->a&&b), "&", "&&"),
  
  GTE(doubleFunc((a, b)-> a >= b), ">=", "≥"),
  LTE(doubleFunc((a, b)-> a <= b), "<=", "≤"),
  GT(doubleFunc((a, b)-> a > b), ">"),
  LT(doubleFunc((a, b)-> a < b), "<"),
  
  /**
   * EQ and NEQ skip coercion, so "2" = 2 is false while "2" >= 2 is true.
   */
  EQ(Operator::eq, "=", "==", "==="),
  NEQ((a, b)-> !eq(a, b), "!=", "!==", "≠");
  
  private static final Operator[] COMPARISONS = new Operator[]{GTE, LTE, GT, LT, EQ, NEQ};
  /**
   * Whitespace is removed first; then " != 3" and ">=2" match, while "!x" and "≥2" do not.
   */
  public static boolean beginsWithComparison(String s){
    s = s.replaceAll("\\s", "");
    return s.matches("^([><]|!?=).*$");
  }
  /**
   * Strings compare case-insensitively, so "Unit" equals "unit", and numbers by value, so 2 equals
   * 2.0. Mixed types like 5 and "5" are unequal.
   */
  private static boolean eq(Object a, Object b){
    if(Objects.equals(a, b)){
      return true;
    } else if(a instanceof String && b instanceof String){
      return ((String)a).equalsIgnoreCase((String)b);
    } else if(a instanceof Number && b instanceof Number){
      return ((Number)a).doubleValue() == ((Number)b).doubleValue();
    } else {
      return false;
    }
  }
  private static BiFunction<Object, Object, Object> doubleFunc(BiFunction<Double, Double, Object> func){
    return (a, b)-> func.apply(makeNumber(a).doubleValue(), makeNumber(b).doubleValue());
  }
  /**
   * If either operand does not read as "true" or "false", ignoring case, the result is null, so
   * "yes" & true gives null.
   */
  private static BiFunction<Object, Object, Object> booleanFunc(BiFunction<Boolean, Boolean, Object> func){
    return (a, b)-> {
      Boolean x = makeBoolean(a);
      Boolean y = makeBoolean(b);
      return x != null && y != null ? func.apply(x, y) : null;
    };
  }
  
  private BiFunction<Object, Object, Object> func;
  private Set<String> inputs;
  
  Operator(BiFunction<Object, Object, Object> func, String... inputs){
    this.func = func;
    // Stored spellings are lower-cased with spaces removed; apply matches the given text against
    // them exactly, without normalising it.
    this.inputs = Arrays.stream(inputs).map(s-> s.toLowerCase().replaceAll(" ", "")).collect(Collectors.toSet());
  }
  public Object apply(Object a, Object b){
    return func.apply(a, b);
  }
  
  public static Object apply(Object a, String in, Object b){
    Operator op = null;
    for(Operator t : values()){
      if(t.inputs.contains(in)){
        op = t;
        break;
      }
    }
    // An unknown spelling gives null, not an exception.
    if(op != null){
      return op.apply(a, b);
    } else {
      return null;
    }
  }
  
  
  /**
   * Null or unparsable text becomes the Integer 0, so "abc" + 2 gives 2.0.
   */
  public static Number makeNumber(Object x){
    if(x instanceof Number){
      return (Number)x;
    } else {
      try {
        return Double.parseDouble(Objects.toString(x));
      } catch (Exception e){
        return 0;
      }
    }
  }
  public static Boolean makeBoolean(Object x){
    String s = Objects.toString(x);
    return s.equalsIgnoreCase("true") ? Boolean.TRUE :
           s.equalsIgnoreCase("false") ? Boolean.FALSE : null;
  }

}
