/*
 * Built-in actions are static methods tagged with CustomActionInfo, and a builder makes actions
 * backed by lambdas or a method. setup() scans the tagged methods, maps each lowercased name and
 * its "s" plural to the method's parameter types and argument aliases, and registers a
 * CustomActionType for the first name on the first parameter's class. The static run() looks up a
 * name and picks the target from the given object, the event or the event's block. It then fills
 * the other arguments from the params map by alias and invokes the method reflectively. Nothing is
 * found by run() until setup() has filled the map.
 */
package com.mirebex.customevents.action;

import com.mirebex.customevents.ReflectionUtils;
import com.mirebex.customevents.placeholder.PlaceholderUtil;
import com.mirebex.customevents.reflect.EventUnwrapper;
import com.mirebex.customevents.utils.DoubleTuple;
import com.mirebex.customevents.utils.TripleTuple;
import com.mirebex.customevents.variable.Globals;
import com.mirebex.customuniverse.CustomUniverse;
import com.mirebex.guiobjecteditor.editor.GEEnum;
import com.mirebex.guiobjecteditor.utils.TriConsumer;
import com.cryptomorin.xseries.XMaterial;
import com.mirebex.itembridge.ItemBridge;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class ExplicitCustomAction implements GEEnum<ExplicitCustomAction> {
  private String name;
  private Material material;
  private Consumer c1;
  private BiConsumer c2;
  private TriConsumer c3;
  private Method m;
  private Map<String, Class<?>> args = new LinkedHashMap<>();
  public ExplicitCustomAction(){}
  public ExplicitCustomAction name(String s){
    name = s;
    return this;
  }
  public ExplicitCustomAction mat(Material s){
    material = s;
    return this;
  }
  public ExplicitCustomAction c(Consumer s){
    c1 = s;
    return this;
  }
  /**
   * The argument class is type argument 1 of the consumer class's generic superclass; index 0 is
   * the target.
   */
  public ExplicitCustomAction c(BiConsumer s, String a1){
    c2 = s;
    args.put(a1, getGenericParameterOf(s.getClass(), 1));
    return this;
  }
  public ExplicitCustomAction c(TriConsumer s, String a1, String a2){
    c3 = s;
    args.put(a1, getGenericParameterOf(s.getClass(), 1));
    args.put(a2, getGenericParameterOf(s.getClass(), 2));
    return this;
  }
  public ExplicitCustomAction m(Method m, Map<String, Class<?>> args){
    this.m = m;
    this.args = args;
    return this;
  }

  /**
   * The first handler set wins, in the order one-, two- and three-argument consumer, then method.
   * Extra arguments are ignored, and the two- and three-argument forms need at least one and two.
   */
  public void run(Object on, Object... args){
    if(c1 != null){
      c1.accept(on);
    } else if(c2 != null){
      c2.accept(on, args[0]);
    } else if(c3 != null){
      c3.accept(on, args[0], args[1]);
    } else if(m != null){
      ReflectionUtils.runMethod(m, on, args);
    }
  }
  private static Class<?> getGenericParameterOf(Class<?> c, int index){
    return (Class<?>) ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[index];
  }

  /**
   * Each value holds the method's parameter types, the method itself, and for each argument its
   * aliases with a flag for whether placeholders are computed.
   */
  private static Map<String, TripleTuple<Class<?>[], Method, List<DoubleTuple<String[], Boolean>>>> map = new LinkedHashMap<>();
  public static void setup(){
    try {
      for(Method m: ExplicitCustomAction.class.getDeclaredMethods()){
        CustomActionInfo info = m.getAnnotation(CustomActionInfo.class);
        if(info != null){
          Class<?>[] types = m.getParameterTypes();
          Map<String, Class<?>> args = new HashMap<>();
          List<DoubleTuple<String[], Boolean>> params = new ArrayList<>();
          // param makes one argument whose aliases are all its names. params makes one argument
          // per entry, typed from parameter i because parameter 0 is the target. Argument types
          // are keyed by the first alias, and with neither set there are no arguments.
          if(info.param().length > 0){
            params.add(new DoubleTuple<>(info.param(), true));
            args.put(info.param()[0], types[1]);
          } else if(info.params().length > 0){
            int i = 1;
            for(CustomActionInfoParams param: info.params()) {
              params.add(new DoubleTuple<>(param.value(), param.computePlaceholders()));
              args.put(param.value()[0], types[i]);
              i++;
            }
          }
          TripleTuple<Class<?>[], Method, List<DoubleTuple<String[], Boolean>>> tt = new TripleTuple<>(types, m, params);
          for(String s: info.value()) {
            ExplicitCustomAction cat = new ExplicitCustomAction();
            cat.name(s).m(m, args);
            map.put(s.toLowerCase(), tt);
            // The plural form also resolves, e.g. "cancels" or "sendMessages".
            map.put(s.toLowerCase() + "s", tt);
          }
          // Only the first name is registered as a type, on the first parameter's class, e.g.
          // setCancelled on Cancellable.
          CustomActionType.register(info.value()[0], types[0], XMaterial.EMERALD, args);
        }
      }
    } catch(Throwable ex){
      ex.printStackTrace();
    }
  }

  /**
   * Returns false for a null or unknown name, or when neither the target, the event nor the event's
   * block fits the first parameter; actions on the event (onCount 0) take the event, and actions on a
   * block (setType) the event's block.
   * Returns true once the method is invoked, even if it throws.
   */
  public static boolean run(Object on, String action, Map<?, ?> params, Event e){
    if(action == null) return false;
    TripleTuple<Class<?>[], Method, List<DoubleTuple<String[], Boolean>>> tt = map.get(action.toLowerCase());
    if(tt == null) return false;
    Method m = tt.val2();
    Class<?>[] methodParams = tt.val1();
    // E.g. sendMessage with a target that is not a CommandSender tries the event and then the
    // event's block before giving up.
    if(!methodParams[0].isInstance(on)) on = e;
    if(!methodParams[0].isInstance(on)) on = EventUnwrapper.getBlock(e);
    if(!methodParams[0].isInstance(on)) return false;
    Object[] pass = new Object[methodParams.length];
    pass[0] = methodParams[0].cast(on);
    int i = 1;
    // For each argument the first alias with a value wins, and each alias is also tried with "s"
    // added. If none is found, the argument is passed as null. E.g. setGlobal with global x and
    // amount 5 passes x after computing placeholders and 5 unchanged.
    for(DoubleTuple<String[], Boolean> arg: tt.val3()){
      String[] k = arg.val1();
      for(String s: k){
        Object val = params.get(s);
        if(val == null){
          val = params.get(s + "s");
        }
        if(val != null){
          // The single-param form always computes placeholders, as set in setup().
          pass[i] = arg.val2() ? PlaceholderUtil.compute(val, e) : val;
          break;
        }
      }
      i++;
    }
    try {
      // The annotated methods are package-private statics, so access is opened and they are called
      // with no receiver.
      m.setAccessible(true);
      ReflectionUtils.runMethod(m, null, pass);
      m.setAccessible(false);
    } catch(Exception ex){
      ex.printStackTrace();
    }
    return true;
  }

  @CustomActionInfo(value = "sendMessage", param = "message")
  static void sendMessage(CommandSender sender, String s){
    sender.sendMessage(s);
  }

  @CustomActionInfo(value = "runCommand", param = "command")
  static void runCommand(CommandSender sender, String s){
    Bukkit.getServer().dispatchCommand(sender, s);
  }

  @CustomActionInfo(onCount = 0, value = "print", param = "message")
  static void print(Event e, String s){
    System.out.println(s);
  }

  @CustomActionInfo(onCount = 0, value = "setGlobal", params = {@CustomActionInfoParams({"name", "global"}), @CustomActionInfoParams(value = {"value", "amount"}, computePlaceholders = false)})
  static void setGlobal(Event e, String name, Object value){
    Globals.put(name, value, e, true);
  }

  @CustomActionInfo(onCount = 0, value = "addToGlobal", params = {@CustomActionInfoParams({"name", "global"}), @CustomActionInfoParams(value = {"value", "amount"}, computePlaceholders = false)})
  static void addToGlobal(Event e, String name, Object value){
    Globals.add(name, value, e, true);
  }

  @CustomActionInfo(onCount = 0, value = "subtractFromGlobal", params = {@CustomActionInfoParams({"name", "global"}), @CustomActionInfoParams(value = {"value", "amount"}, computePlaceholders = false)})
  static void subtractFromGlobal(Event e, String name, Object value){
    Globals.sub(name, value, e, true);
  }

  @CustomActionInfo(onCount = 0, value = "deleteGlobal", param = {"name", "global"})
  static void deleteGlobal(Event e, String name){
    Globals.put(name, null);
  }

  @CustomActionInfo(value = "setType", param = "type")
  static void blockSetType(Block b, String type){
    // CustomUniverse is tried first. Only if it returns false does ItemBridge set the block when
    // that plugin is enabled; otherwise the text is parsed as a Material.
    if(!CustomUniverse.setBlock(b, type)) {
      if (Bukkit.getServer().getPluginManager().isPluginEnabled("ItemBridge")) {
        ItemBridge.setBlock(b.getLocation(), type);
      } else {
        b.setType(ReflectionUtils.parseObject(Material.class, type));
      }
    }
  }

  @CustomActionInfo(onCount = 0, value = {"setCancelled", "cancel"}, param = {"value", "cancel", "cancelled"})
  static void setCancelled(Cancellable e, Boolean value) {
    // Only a FALSE value leaves the event uncancelled, so a missing value (null) cancels it.
    e.setCancelled(value != Boolean.FALSE);
  }

  @CustomActionInfo(onCount = 0, value = "runActions", param = {"actions", "action"})
  static void runActions(Event e, CustomActionList l) {
    // The count of actions that ran is not used.
    l.run(e);
  }

  private static boolean checkCUI(){
    if(Bukkit.getServer().getPluginManager().isPluginEnabled("CustomItems")) return true;
    else {
      Bukkit.getServer().getLogger().log(Level.SEVERE, "Could not find CustomItems! Ignoring this action...");
      return false;
    }
  }
}
