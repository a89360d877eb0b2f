/*
 * Cuts a string at given separator characters, but not inside single- or double-quoted runs or,
 * when asked, inside parentheses; each piece is trimmed and unescaped by Parser.parseBackslashes.
 * The three short methods fix the two flags of the general split.
 */
package com.mirebex.customevents.java;

import java.util.ArrayList;
import java.util.List;

public class StringSplitter{
  public static List<String> split(String key, char... splitChars){
    return split(key, false, false, splitChars);
  }
  
  public static List<String> splitIncludingSplits(String key, char... splitChars){
    return split(key, true, false, splitChars);
  }
  public static List<String> splitWithParentheses(String key, char... splitChars){
    return split(key, false, true, splitChars);
  }
  
  /**
   * Splits on the given characters outside of quotes.
   * @param includeSplits also add each split character as its own entry
   * @param allowParenthesesQuote do not split inside parentheses
   */
  public static List<String> split(String key, boolean includeSplits, boolean allowParenthesesQuote, char... splitChars){
    List<Character> split = new ArrayList<>();
    for(char c : splitChars){
      split.add(c);
    }
    List<String> result = new ArrayList<>();
    boolean quoted = false;
    boolean escaped = false;
    int parentheses = 0;
    char quoteEnd = '"';
    int start = 0;
    char[] chars = key.toCharArray();
    for(int i = 0; i<chars.length; i++) {
      char c = chars[i];
      // The last character always closes the final piece and is never tested as a separator or
      // quote, so "5-" stays one piece; empty input gives an empty list.
      if(i == chars.length-1){
        result.add(Parser.parseBackslashes(key.substring(start, chars.length)));
      } else if(c == '\\'){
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
      } else if(allowParenthesesQuote && c == '(' && !quoted){
        parentheses++;
      } else if(allowParenthesesQuote && c == ')' && !quoted && parentheses > 0){
        parentheses--;
      } else if(split.contains(c) && !quoted && (!allowParenthesesQuote || parentheses == 0) && (c != '*' || (i == 0 || (chars[i-1] == ' ')))){
        result.add(Parser.parseBackslashes(key.substring(start, i)));
        if (includeSplits) {
          result.add(String.valueOf(c));
        }
        start = i + 1;
      }
      escaped = false;
    }
    return result;
  }
}
