/*
 * Registry of named action types, each with an icon and an ordered map of argument names to
 * classes, grouped by the class they act on. register(Method, ...) derives argument names from a
 * method's signature before calling register(name, ...). That method adds the type to all, to the
 * lowercase-name lookup and to its target class's group, then clears the per-class cache.
 * getAvailableActions gathers the types from every group whose class is a supertype of the given
 * one, sorts them by name and caches them until the next registration. get() resolves a stored
 * name and serialize() writes it back.
 */
package com.mirebex.customevents.action;

import com.mirebex.customevents.serialize.SimpleSerializable;
import com.mirebex.guiobjecteditor.editor.GEEnum;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GenericInventory;
import com.mirebex.guiobjecteditor.editor.type.ObjectHandlerType;
import com.cryptomorin.xseries.XMaterial;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

public class CustomActionType implements GEEnum<CustomActionType>, SimpleSerializable<CustomActionType, String> {
  static {
    // The editor's choices are every registered type, in registration order.
    ObjectHandlerType.register(new ObjectHandlerType<>(CustomActionType.class, (Supplier<CustomActionType[]>) CustomActionType::values, null));
  }
  /**
   * all keeps registration order, cache is keyed by lowercase name, and available groups types by
   * target class.
   */
  private static List<CustomActionType> all = new ArrayList<>();
  private static Map<String, CustomActionType> cache = new HashMap<>();
  private static Map<Class<?>, List<CustomActionType>> available = new HashMap<>();
  /**
   * Holds merged lists per exact class queried. Every registration clears it so that new types
   * show up.
   */
  private static final Map<Class<?>, List<CustomActionType>> availableCache = new HashMap<>();

  private static CustomActionType[] values(){
    return all.toArray(new CustomActionType[0]);
  }

  /**
   * Only a class used exactly as a target counts; a subclass of one does not.
   */
  public static boolean isRegistered(Class<?> c){
    return available.containsKey(c);
  }

  public static void register(Method m, Class<?> c, String on, XMaterial mat){
    String name = m.getName();
    Map<String, Class<?>> args = new LinkedHashMap<>();
    if(m.getParameterCount() == 1){
      // The last capitalized word of the method name, lowercased, e.g. sendMessage gives
      // "message". A name with no such ending is only lowercased.
      String an = m.getName().replaceAll("^.*([A-Z][a-z]+)$", "$1").toLowerCase();
      if(m.getName().startsWith("set")){
        // For a setter the rest of the name is used with its first letter lowered, e.g.
        // setCustomName gives "customName".
        an = m.getName().replaceFirst("set", "");
        an = an.substring(0, 1).toLowerCase() + an.substring(1);
      }
      args.put(an, m.getParameterTypes()[0]);
    } else {
      // Reflected parameter names are arg0, arg1 and so on unless the class was compiled to keep
      // them.
      for(Parameter p: m.getParameters()) args.put(p.getName(), p.getType());
    }
    register(name, c, mat, args);
    availableCache.clear();
  }

  public static List<CustomActionType> getAvailableActions(Class<?> c){
    // The cached list is the same instance on every call. Types registered on a supertype are
    // included, e.g. types on Entity show for Player.
    if(availableCache.containsKey(c)) return availableCache.get(c);
    List<CustomActionType> t = new ArrayList<>();
    for(Map.Entry<Class<?>, List<CustomActionType>> e: available.entrySet()){
      if(e.getKey().isAssignableFrom(c)) t.addAll(e.getValue());
    }
    t.sort(Comparator.comparing(CustomActionType::getName));
    availableCache.put(c, t);
    return t;
  }

  public static void register(String name, Class<?> c, XMaterial mat, Map<String, Class<?>> args) {
    CustomActionType a = new CustomActionType(name, mat);
    // The given map becomes this type's argument map as is, so a later arg() call adds to it.
    a.args = args;
    all.add(a);
    // A later type with the same name, in any case, replaces this one for get(), but both stay in
    // all.
    cache.put(name.toLowerCase(), a);
    List<CustomActionType> s = available.getOrDefault(c, new ArrayList<>());
    s.add(a);
    available.put(c, s);
    availableCache.clear();
  }

  public void getItem(GenericInventory.Item item) {
    item.name(name).material(material);
  }

  private String name;
  private XMaterial material;
  private Map<String, Class<?>> args = new LinkedHashMap<>();

  public CustomActionType(String n, XMaterial m) {
    name = n;
    material = m;
  }
  public CustomActionType arg(String s, Class<?> c){
    args.put(s, c);
    return this;
  }

  public String getName() {
    return name;
  }

  public Map<String, Class<?>> getArgs() {
    return args;
  }

  @Override
  public String serialize() {
    return name;
  }
  public static CustomActionType get(Object o){
    // The text is lowercased, and anything up to the last run of spaces is dropped, e.g. "player
    // sendMessage" gives "sendmessage". Null looks up "null".
    return cache.get(Objects.toString(o).toLowerCase().replaceAll("^.+ +(.+?)$", "$1"));
  }
}
