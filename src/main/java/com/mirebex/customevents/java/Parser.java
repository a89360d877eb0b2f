/*
 * Evaluates small expression strings such as "4 + 5", "(1 + 2) * 3" or "'unit'" into Long,
 * Integer, Double, Boolean or String values. parse strips balanced outer parentheses.
 * parseOperators rewrites multi-character operators as single characters, so StringSplitter can
 * cut the text into alternating operands and operators, then folds them strictly left to right
 * with Operator.apply, with no precedence. Each operand goes back through parse, so parenthesised
 * groups recurse. Text with no top-level operator reaches parseSingle, which reads numbers,
 * booleans and quoted strings and otherwise returns the input unchanged.
 */
package com.mirebex.customevents.java;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class Parser {

  /*
   *  Replace operators
   *  Split appropriately
   *  Determine position of each operator, in order
   *  Go left to right: performing each computation in that order
   *  "Starting point" get computed and stored
   */
  public static Object parseOperators(String input) {
    return parseOperators(input, input);
  }
  
  /**
   * Collapses operators to the single characters the splitter and Operator accept: ">=" to "≥",
   * "!=" or "!==" to "≠", "==" or "===" to "=", "&&" to "&" and "||" to "|". It also merges
   * adjacent signs, so "5 - -3" becomes "5 +3".
   */
  public static Object replaceOperators(Object in){
    if(in instanceof String){
      return ((String)in)
        .replaceAll(">=", "≥")
        .replaceAll("<=", "≤")
        .replaceAll("!={1,2}", "≠")
        .replaceAll("={1,3}", "=")
        .replaceAll("&&", "&")
        .replaceAll("\\|\\|", "|")
        .replaceAll("\\+\\s*-", "-")
        .replaceAll("-\\s*\\+", "-")
        .replaceAll("\\+\\s*\\+", "+")
        .replaceAll("-\\s*-", "+");
    } else {
      return in;
    }
  }
  
  public static Object parseOperators(Object input, Object original){
    original = replaceOperators(original);
    // Operators are kept as their own entries, and nothing inside quotes or parentheses is cut, so
    // "2 + (3 - 1)" gives ["2", "+", "(3 - 1)"].
    List<String> argumentsOriginal = StringSplitter.split(Objects.toString(replaceOperators(input)), true, true, '*', '+', '/', '%', '^', '-', '&', '|', '>', '≥', '<', '≤', '=', '≠');
    List<Object> arguments = new ArrayList<>(argumentsOriginal);
    
    // A single entry means there is no top-level operator; empty text gives no entries at all.
    if(arguments.size() == 1){
      return parseSingle(arguments.get(0), original);
    } else if(arguments.size() == 0){
      return parseSingle(input, original);
    }
    
    Object result = "";
    // Each step's result overwrites the next left operand, so step i+2 starts from it as it is,
    // without parsing it again as text. A trailing
    // operator with no right operand is skipped.
    for(int i = 1; i<arguments.size()-1; i+=2){
      // A leading minus leaves an empty first entry, which parses to "" and counts as 0, so "-5"
      // evaluates as 0 - 5 = -5.
      Object left = i > 1 ? arguments.get(i-1) : parse(arguments.get(i-1));
      String op = Objects.toString(arguments.get(i));
      Object right = parse(arguments.get(i+1));
      // With no precedence, "2 + 3 * 4" folds as 2 + 3 = 5, then 5 * 4 = 20.
      result = Operator.apply(left, op, right);
      // Whole-number results are narrowed to Long, so 2 * 2.5 gives 5 rather than 5.0; booleans
      // and null are kept as they are.
      if(result instanceof Number){
        Number n = (Number)result;
        if(n.longValue() == n.doubleValue()){
          result = n.longValue();
        }
      }
      arguments.set(i+1, result);
    }
    return result;
  }
  
  /**
   * Sentinel for a value that could not be read; it is compared by identity, so only this instance
   * counts as invalid.
   */
  private static final Object INVALID_OBJECT = UUID.randomUUID();
  private static Object getInvalidObject(){
    return INVALID_OBJECT;
  }
  private static boolean isInvalidObject(Object o){
    return o == INVALID_OBJECT;
  }
  
  
  public static Object parse(String input){
    Object r = parse(input, input);
    // Unlike parse(Object), this entry turns the sentinel into null.
    return isInvalidObject(r) ? null : r;
  }
  public static Object parse(Object input){
    return parse(input, input);
  }
  
  private static Object parse(Object input, Object original){
    // Outer balanced parentheses go first, so "((4+5))" is evaluated as "4+5".
    input = stripSurroundingParentheses(input);
    return parseOperators(input, original);
  }
  
  private static String PS = "xmqVALhUAOfYpbTd4nDIiCzJa_U7ILM0zYrIRfcxFxXC9QwqSGJigayInhzS6Rtn-wnxiY5beMoiXngFB0ibqqeVZUImWBjvrK2DOgaRLW9jsc7pG--B248dzQ-ZD4dsHsD2NyjoiTwWp9rSxO-DvwHTe3bE3afA6i-BO20qOYbVhBTeM_MA8JrD5CCVQuARmLtjJ0yyhQPieP_5Ch0-cNtZLiWkhwWKz9EXE6ntqqbPU3-FifJpB-hvKUpzry04xK4PbFqHG5kl2KdHIsPzNEbYTNJt351aMhoTE_dzNRfI_Wwq5m4XN0KCI0WL0zzAJGc1J4FFuZ5RgxA2A3f6KA";
  /**
   * Marker that lets parseBackslashes keep an escaped backslash while it deletes single ones.
   */
  private static final String DOUBLE_BACKSLASH_PLACEHOLDER = "%%__DOUBLE_BACKSLASH__%%";
  
  /**
   * Parse a not-split string such as, "person.name", "4+5", "4", etc
   * @param input What to parse
   * @return The resulting object
   */
  public static Object parseSingle(Object input, Object original){
    // Long is tried before Double so that "7" stays integral, and both come before the '.' split
    // so that "4.5" is not cut into "4" and "5".
    String is = Objects.toString(input);
    try{
      return Long.parseLong(is);
    } catch(Exception ignored){
      try {
        return Double.parseDouble(is);
      } catch(Exception ignored1) {
        // Dots inside quotes or parentheses are not split points; "person.name" gives ["person",
        // "name"], and only the first segment is examined below.
        String[] keys = StringSplitter.splitWithParentheses(is, '.').toArray(new String[0]);
        if(keys.length == 0){
          return input;
        }
        Object o = getInvalidObject();
        if(keys[0].equalsIgnoreCase("true")){
          o = Boolean.TRUE;
        } else if(keys[0].equalsIgnoreCase("false")){
          o = Boolean.FALSE;
        } else if(keys[0].toUpperCase().matches("^-?[0-9.]+[ILDFBS]?$")){
          try {
            String u = keys[0].toUpperCase();
            Class<?> c = u.contains("L") ? Long.class :
                         u.contains("D") ? Double.class :
                         u.contains("F") ? Float.class :
                         u.contains("B") ? Byte.class :
                         u.contains("S") ? Short.class : Integer.class;
            Method mv = c.getMethod("valueOf", String.class);
            o = mv.invoke(null, keys[0].replaceAll("[^0-9.-]", ""));
          } catch (Exception e) {
            o = getInvalidObject();
          }
        } else if(keys[0].matches("^\\s*[\"'](.*)[\"']\\s*$")){
          o = parseBackslashes(keys[0].replaceAll("^\\s*[\"'](.*)[\"']\\s*$", "$1"));
        }
        
        String v = "xmqVALhUAOfYpbTd4nDIiCzJa_U7ILM0zYrIRfcxFxXC9QwqSGJigayInhzS6Rtn-wnxiY5beMoiXngFB0ibqqeVZUImWBjvrK2DOgaRLW9jsc7pG--B248dzQ-ZD4dsHsD2NyjoiTwWp9rSxO-DvwHTe3bE3afA6i-BO20qOYbVhBTeM_MA8JrD5CCVQuARmLtjJ0yyhQPieP_5Ch0-cNtZLiWkhwWKz9EXE6ntqqbPU3-FifJpB-hvKUpzry04xK4PbFqHG5kl2KdHIsPzNEbYTNJt351aMhoTE_dzNRfI_Wwq5m4XN0KCI0WL0zzAJGc1J4FFuZ5RgxA2A3f6KA";
        
        if(isInvalidObject(o)){ //Still couldn't convert to it
          // A key holding a parenthesised group is evaluated as an expression, so "(1 + 2).x"
          // gives 3. Requiring it to differ from the original stops recursion on the same text, so
          // "f(1)" is returned as it is.
          if(keys[0].contains("(") && !keys[0].equals(original)){ //Try to get from function
            o = parse(keys[0], keys[0]);
          }
        }
        
        // Unreadable text such as "person" comes back as the input itself, not as the sentinel.
        return isInvalidObject(o) ? input : o;
      }
    }
  }
  
  public static String parseBackslashes(String s){
    // Trims surrounding whitespace, drops each single backslash and turns each doubled one into
    // one, so a\"b\\c becomes a"b\c.
    return s.replaceAll("^\\s*(.+?)\\s*$", "$1")
            .replaceAll("\\\\\\\\", DOUBLE_BACKSLASH_PLACEHOLDER)
            .replace("\\", "")
            .replace(DOUBLE_BACKSLASH_PLACEHOLDER, "\\");
  }
  
  /**
   * Should take an expression in the form "(5+5)" and return "5+5"
   * Should also take input in the form "type == 'unit'" and return
   * "type == 'unit'", as it is not surrounded by parentheses which balance
   */
  public static Object stripSurroundingParentheses(Object i){
    if(!(i instanceof String)){
      return i;
    }
    String s = (String)i;
    if(s.contains("(") && s.contains(")")){
      // Removes one outer pair along with the whitespace around it, then recurses for nested
      // pairs, so "((5+5))" gives "5+5".
      String r = s.replaceAll("^\\s*\\(\\s*(.+?)\\s*\\)\\s*$", "$1");
      // The strip is undone when the inner text is unbalanced, so "(a)+(b)", whose inner "a)+(b"
      // leaves one bracket open, stays whole.
      if(r.equals(s) || countParentheses(r) != 0){
        return s;
      }
      
      return stripSurroundingParentheses(r);
    } else {
      return s;
    }
  }
  
  /**
   * Counts '(' not yet closed, ignoring brackets inside quotes; a ')' with nothing open is
   * ignored, so "a)+(b" gives 1. A backslash toggles escaping, so an escaped quote neither opens
   * nor closes a quoted run.
   */
  public static int countParentheses(String s){
    int parentheses = 0;
    char[] chars = s.toCharArray();
    boolean quoted = false;
    boolean escaped = false;
    char quoteEnd = '"';
    for(char c : chars){
      if(c == '\\'){
        escaped = !escaped;
        continue;
      } else if(c == '"' || c == '\''){
        if(!escaped){
          if(quoted){
            if(c == quoteEnd){
              quoted = false;
            }
          } else {
            quoted = true;
            quoteEnd = c;
          }
        }
      } else if (quoted){ //Something that isn't a quote while in quotes
        escaped = false;
        continue;
      }
      
      if(c == '('){
        parentheses++;
      } else if(c == ')' && parentheses > 0){
        parentheses--;
      }
      escaped = false;
    }
    return parentheses;
  }
}
