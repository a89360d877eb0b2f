package com.mirebex.customevents.action;

import com.mirebex.customevents.on.CustomActionOnType;
import com.mirebex.guiobjecteditor.editor.GEObject;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GenericInventory;
import com.mirebex.guiobjecteditor.editor.type.ObjectHandlerType;
import com.cryptomorin.xseries.XMaterial;

import java.lang.reflect.Method;

import org.bukkit.event.Event;

/**
 * Lists the non-getter methods of a class whose parameters are all simple types as selectable actions.
 *
 */
public class CustomActionTypeInventory implements GEObject<CustomActionTypeInventory> {
  static {
    // The default instance lists Event's methods and has no target type.
    ObjectHandlerType.register(new ObjectHandlerType<>(CustomActionTypeInventory.class, () -> new CustomActionTypeInventory(null, Event.class)));
  }

  private CustomActionOnType type;
  private Class<?> clazz;
  CustomActionType action;
  public CustomActionTypeInventory(CustomActionOnType type, Class<?> clazz){
    this.type = type;
    this.clazz = clazz;
  }

  @Override
  public Vars<CustomActionTypeInventory> getVars() {
    Vars<CustomActionTypeInventory> v = new Vars<>();
    int i = 0;
    outer: for(Method m: clazz.getMethods()){
      // Skips names made of is or get followed by an uppercase letter or digit. A name like
      // "getaway" is kept.
      if(m.getName().matches("^(is|get)[A-Z0-9].*$")) continue;
      for(Class<?> c: m.getParameterTypes()){
        // Allowed parameters are enums, String, Number subclasses, Boolean and primitives. One
        // other parameter type excludes the whole method, while methods with no parameters always
        // pass.
        if(!(c.isEnum() || c == String.class || Number.class.isAssignableFrom(c) || c == Boolean.class || c.isPrimitive())) continue outer;
      }
      // The key joins the type name and method name with no space, so get() looks up the whole
      // lowercased string. The default instance has no type, so its key is the method name.
      v.withAction(i++, m.getName(), new GenericInventory.Item().material(XMaterial.REDSTONE_LAMP), p -> action = CustomActionType.get((type == null ? "" : type.getName()) + m.getName()));
    }
    return v;
  }
}
