/*
 * Shows one clickable entry per key of the given target map, in slots from 0 in the map's
 * iteration order, using each target's own name and item. A click stores that target in selected,
 * and the map's class values are never read.
 */
package com.mirebex.customevents.action;

import com.mirebex.customevents.on.CustomActionOnType;
import com.mirebex.guiobjecteditor.editor.GEObject;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GenericInventory;
import com.mirebex.guiobjecteditor.editor.type.ObjectHandlerType;

import java.util.Collections;
import java.util.Map;

public class CustomActionTypeChoices implements GEObject<CustomActionTypeChoices> {
  static {
    // Creating an instance loads CustomActionTypeInventory, whose static block registers its
    // editor handler.
    new CustomActionTypeInventory(null, null);
    ObjectHandlerType.register(new ObjectHandlerType<>(CustomActionTypeChoices.class, () -> new CustomActionTypeChoices(Collections.emptyMap())));
  }

  Map<CustomActionOnType, Class<?>> on;
  CustomActionOnType selected;
  public CustomActionTypeChoices(Map<CustomActionOnType, Class<?>> on){
    this.on = on;
  }

  @Override
  public Vars<CustomActionTypeChoices> getVars() {
    Vars<CustomActionTypeChoices> v = new Vars<>();
    int i = 0;
    for(Map.Entry<CustomActionOnType, Class<?>> e: on.entrySet()){
      CustomActionOnType t = e.getKey();
      GenericInventory.Item itm = new GenericInventory.Item();
      t.getItem(itm);
      v.withAction(i++, t.getName(), itm, p -> selected = t);
    }
    return v;
  }
}
