/*
 * Keeps an ordered list of CustomAction entries read from yml-style maps, runs them against a
 * Bukkit event, and lays them out as an editor form. make() turns a list of maps or a single map
 * into actions, and make(Class, entry) also fills the on map by reflecting the event's no-argument
 * getters into target options, followed by server, console and event. getVars() reads that on map
 * to offer targets when an action is added, and hands the same map to nested action lists.
 * serialize() writes back only the actions that have a type.
 */
package com.mirebex.customevents.action;

import com.mirebex.customevents.condition.CustomCondition;
import com.mirebex.customevents.on.CustomActionOnType;
import com.mirebex.customevents.serialize.SimpleSerializable;
import com.mirebex.guiobjecteditor.editor.GEObject;
import com.mirebex.guiobjecteditor.editor.type.GEIntermediateEnum;
import com.mirebex.guiobjecteditor.editor.type.IntermediateEnumInventory;
import com.mirebex.guiobjecteditor.editor.type.ObjectHandlerType;
import com.cryptomorin.xseries.XMaterial;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;

public class CustomActionList implements GEObject<CustomActionList> , SimpleSerializable<CustomActionList, List<Map<String, Object>>> {
  static {
    // The editor's default value is an empty list, which still gets the three default targets from
    // the constructor.
    ObjectHandlerType.register(new ObjectHandlerType<>(CustomActionList.class, () -> new CustomActionList(new HashMap<>(), new ArrayList<>())));
  }

  @Override
  public String toString(){
    // Only the actions are printed; the target map is left out.
    return Arrays.toString(actions.toArray());
  }

  /**
   * Keys are lowercased getter names without "get", or server, console and event. getVars hands
   * this same map instance to nested lists.
   */
  private Map<String, CustomActionOnType> on = new HashMap<>();
  private List<CustomAction> actions = new ArrayList<>();

  public Vars<CustomActionList> getVars() {
    return getVars("Action List");
  }

  public Vars<CustomActionList> getVars(String intermediateName){
    Vars<CustomActionList> vars = new Vars<>();

    // Slot 1 adds an action. Its getter always shows nothing, and its setter ignores a missing
    // target or type. Otherwise it inserts the new action at index 0, so the action takes the
    // first row the next time the form is built.
    vars.withIntermediateUnsafe(
        1,
        CustomActionOnType.class,
        CustomActionType.class,
        GEIntermediateEnum.IntermediateTuple.class,
        "Add Action",
        a -> null,
        (unused, onArg, typeArg) -> {
          CustomActionOnType onType = (CustomActionOnType) onArg;
          CustomActionType type = (CustomActionType) typeArg;
          if(onType == null || type == null) return;
          Map<String, Object> map = new LinkedHashMap<>();
          CustomAction ca = new CustomAction(map);
          ca.setType(onType, type);
          actions.add(0, ca);
        },
        new IntermediateEnumInventory(
            CustomActionType.class,
            GEIntermediateEnum.IntermediateTuple.class,
            () -> {
              // The targets are read from on each time the picker opens, so changes made by
              // setupOnMap after getVars still appear.
              return on.values().toArray(new CustomActionOnType[0]);
          }
        ).withIntermediateName(intermediateName)
            .withOtherName(ot -> ((CustomActionOnType)ot).getOn())
    ).topRow(true);
    // Each typed action takes its own nine-slot row. The type goes at the row's first slot and its
    // arguments follow, with Conditions at slot 7 and Delete at slot 8.
    int row = 0;
    for(CustomAction ca: actions){
      // An action without a type gets no row and is also dropped by serialize().
      if(ca.getType() == null) continue;
      int offset = row*9;
      int n = 0;
      vars.with(offset + (n++), CustomActionType.class, "Action", a -> ca.getType(), (a, r) -> {});
      for(Map.Entry<String, Class<?>> e: ca.getType().getArgs().entrySet()){
        // A value of any kind (Object) is edited as text, as is a number read from the yml.
        Class<?> type = e.getValue() == Object.class ? String.class : e.getValue();
        vars.withUnsafe(offset + (n++), type, e.getKey(),
            a -> {
                Object o = ca.get(e.getKey());
                if(o == null){
                  ObjectHandlerType<?> t = ObjectHandlerType.get(type);
                  if(t != null) o = t.getDefault();
                }
                // A nested list is given this list's target map, so its add-action picker offers
                // the same targets.
                if(o instanceof CustomActionList){
                  CustomActionList cal = (CustomActionList) o;
                  cal.on = on;
                  return cal;
                } else {
                  // An argument edited as text shows a stored non-text value, such as a number, as
                  // its string form.
                  return type == String.class && o != null ? String.valueOf(o) : o;
                }
            },
            (a, r) -> {
              // The edited value is stored raw under the argument name in the action's map.
              ca.getMap().put(e.getKey(), r);
            });
      }
      // When the type plus its arguments reach slot 7 (8 or more slots), Conditions and Delete
      // move down below them, e.g. n = 8 or n = 11 gives row + 1.
      if (n >= 8) {
        row += Math.floorDiv(n + 1, 9);
      }
      vars.with(row * 9 + 7, CustomCondition.class, "Conditions", a -> ca.getCondition(on), (a, r) -> {
        ca.setCondition(r);
      });
      vars.withAction(row * 9 + 8, XMaterial.BARRIER, "Delete", () -> {
        actions.remove(ca);
      });
      row ++;
    }
    return vars;
  }

  /**
   * Rebuilds the targets from the event class. A public getter with no parameters and a non-void
   * return becomes a key, e.g. getPlayer gives "player". Its type is the first value whose class
   * equals the return type. Failing that, it is the first value whose class is null or a supertype
   * of it. Getters with no match are left out.
   */
  public void setupOnMap(Class<? extends Event> e){
    on.clear();
    for(Method m: e.getMethods()){
      Class<?> rt = m.getReturnType();
      if(m.getName().startsWith("get") && m.getParameterCount() == 0 && rt != Void.TYPE){
        String name = m.getName().toLowerCase().replaceFirst("get", "");
          CustomActionOnType add = null;
          for(CustomActionOnType t: CustomActionOnType.values()){
            if(t.getClazz() == rt){
              add = t; break;
            }
          }
          if(add == null){
            for(CustomActionOnType t: CustomActionOnType.values()){
              if(t.getClazz() == null || t.getClazz().isAssignableFrom(rt)){
                add = t;  break;
              }
            }
          }
          if(add != null){
            on.put(name, add.on(name));
          }
      }
    }
    // The defaults are added last, so they replace any getter that maps to server, console or
    // event.
    addDefaultOnOptions();
  }
  public void addDefaultOnOptions(){
    on.put("server", CustomActionOnType.from("server"));
    on.put("console", CustomActionOnType.from("console"));
    on.put("event", CustomActionOnType.from("event"));
  }
  /**
   * Each map becomes one action, kept in list order. The map argument is not read.
   */
  private CustomActionList(Map<CustomActionOnType, Class<?>> on, List<Map<?, ?>> maps){
    for(Map<?, ?> map: maps){
      actions.add(new CustomAction(map));
    }
    addDefaultOnOptions();
  }
  public static CustomActionList make(Class<? extends Event> clazz, Object entry){
    CustomActionList l = make(entry);
    l.setupOnMap(clazz);
    return l;
  }
  /**
   * A list is taken as a list of maps and a single map as one action. Null, any other value, or an
   * exception while building gives an empty list.
   */
  public static CustomActionList make(Object entry){
    try {
      if (entry instanceof List) {
        return new CustomActionList(null, (List<Map<?, ?>>)entry);
      } else if (entry instanceof Map){
        return new CustomActionList(null, Collections.singletonList((Map<?, ?>)entry));
      }
    } catch(Exception e){}
    return new CustomActionList(new HashMap<>(), new ArrayList<>());
  }

  /**
   * Every action runs in order, even after one returns false. The result counts those that
   * returned true.
   */
  public int run(Event e){
    int i = 0;
    for(CustomAction a: actions) {
      if(a.run(e)) {
        i++;
      }
    }
    return i;
  }

  @Override
  public List<Map<String, Object>> serialize() {
    List<Map<String, Object>> l = new ArrayList<>();
    for(CustomAction a: actions) if(a.getType() != null) l.add(a.serialize());
    return l;
  }

  @Override
  public CustomActionList deserialize(Object o) {
    // The result comes from make(o) alone, so it has only the default targets until setupOnMap is
    // called.
    return make(o);
  }
}
