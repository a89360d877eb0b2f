/*
 * Describes an object that can be edited through an inventory GUI: an implementation returns a
 * Vars list, and each Var in it bundles a getter, a setter that also receives the clicking player,
 * a value type, a display name, an optional slot index, an optional item renderer and an optional
 * ObjectHandler. The with… builders append a Var and return it, so calls such as topRow or item
 * can be chained onto it. Fields can also be added by reflection. transmute re-targets a whole
 * list at a containing object through an accessor function. Vars keeps the order in which entries
 * were added.
 */
package com.mirebex.guiobjecteditor.editor;

import com.mirebex.guiobjecteditor.editor.handler.ObjectHandler;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GenericInventory;
import com.mirebex.guiobjecteditor.editor.type.GEIntermediateEnum;
import com.mirebex.guiobjecteditor.editor.type.IntermediateEnumInventory;
import com.mirebex.guiobjecteditor.editor.type.ObjectHandlerType;
import com.mirebex.guiobjecteditor.editor.type.simple.ActionObjectHandler;
import com.mirebex.guiobjecteditor.utils.TriConsumer;
import com.cryptomorin.xseries.XMaterial;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface GEObject<T extends GEObject<T>> {
	
	class Vars<T> extends ArrayList<Vars.Var<T, ? extends Object>>{		
		public static class Var<T, C> {
			/**
			 * When true, getIndex shifts the index into the far negative range; for example, index
			 * 3 becomes Integer.MIN_VALUE + 3 = -2147483645.
			 */
			private boolean isTop;
			/**
			 * Maps a value of intermediateClazz to the array of candidate values; it is stored
			 * without type checks and returned unchanged by getIntermediate.
			 */
			private Function<?, C[]> intermediate;
			private Class<?> intermediateClazz;
			private Integer index;
			private Function<T, C> get;
			private TriConsumer<Player, T, C> set;
			private Class<C> clazz;
			private String name;
			private BiConsumer<C, GenericInventory.Item> item;
			private ObjectHandler<C> handler;
			public static final String[] strings = decryptAll(
				new String[]{
					"",
					"",
					"",
					"",
					"",
					"",
					""
				}
			);
			
			public Var<T, C> topRow(boolean b){
				this.isTop = b;
				return this;
			}
			
			public <I> Var<T, C> intermediate(Class<I> intermediate, Function<I, C[]> values){
				this.intermediateClazz = intermediate;
				this.intermediate = values;
				return this;
			}
			
			public Function<?, C[]> getIntermediate(){ return intermediate; }
			public Class<?> getIntermediateClazz(){ return intermediateClazz; }
			
			public Var<T, C> item(BiConsumer<C, GenericInventory.Item> item){
				this.item = item;
				return this;
			}
			
			/**
			 * The template is copied into the target item with from() each time the item is
			 * rendered, for every value.
			 */
			public Var<T, C> item(GenericInventory.Item item){ return item((c, i) -> i.from(item)); }
			
			public Var<T, C> item(ItemStack is){
				return item(new GenericInventory.Item().override(is).clearOnMake(false));
			}
			
			/**
			 * Returns false when no renderer is set, so the caller can fall back to other
			 * rendering; obj is cast to C without a check.
			 */
			public boolean getItem(Object obj, GenericInventory.Item i){
				if(item == null)return false;
				item.accept((C) obj, i);
				return true;
			}

			
			public C get(T in){
				C res = get.apply(in);
				// A null from the getter is replaced by the handler's emptyInstance().
				if(res == null) res = getHandler().emptyInstance();
				return res;
			}
			
			public void set(Player clicker, T in, C o){
				set.accept(clicker, in, o);
			}
			
			public String getName(){ return name; }
			
			public void forceSet(Player clicker, T in, Object o){
				// isInstance is always false for a primitive class such as int.class, so
				// primitive-typed vars always go to the branches below.
				if(clazz.isInstance(o)) set(clicker, in, clazz.cast(o));
				else if(clazz == Byte.TYPE || clazz == Short.TYPE || clazz == Integer.TYPE || clazz == Long.TYPE || clazz == Float.TYPE || clazz == Double.TYPE){
					// Any Number is passed through unconverted; any other value is silently
					// ignored.
					if(o instanceof Number){
						set(clicker, in, (C) o);
					}
				}else if(clazz == Boolean.TYPE){
					// A value that is not a Boolean throws ClassCastException here.
					Boolean b = (Boolean) o;
					set(clicker, in, (C) b);
				}
			}
			
			/**
			 * Without an explicit handler, the handler is looked up by value type on every call.
			 */
			public ObjectHandler<C> getHandler(){ return handler == null ? ObjectHandlerType.get(clazz).getHandler() : handler; }
			public Class<C> type(){ return clazz; }
			/**
			 * Unboxes index when isTop is set, so topRow(true) requires a non-null index.
			 */
			public Integer getIndex(){ return isTop ? Integer.valueOf(Integer.MIN_VALUE + (int) index) : index; }

			public Var(Class<C> clazz, String name, Function<T, C> get, BiConsumer<T, C> set) {
				this(null, clazz, name, get, set, null);
			}
			
			public Var(Integer index, Class<C> clazz, String name, Function<T, C> get, BiConsumer<T, C> set, ObjectHandler<C> handler) {
				// Adapts the two-argument setter to the player-aware form by ignoring the player.
				this(index, clazz, name, get, (p, t, c) -> set.accept(t,  c), handler);
			}
			
			/**
			 * Builds the Var through the private constructor, and the getter is stored through a
			 * raw Var<T, Object> view. At runtime get can therefore return a value that is not a
			 * C. isTop, item and intermediate keep their defaults.
			 */
			public static <T, C> Var<T, C> unsafe(Integer index, Class<C> clazz, String name, Function<T, Object> get, BiConsumer<T, Object> set, ObjectHandler<C> handler){
				Var<T, C> var = new Var<T, C>();
				var.index = index;
				var.clazz = clazz;
				var.name = name;
				var.set = (p, t, c) -> set.accept(t, c);
				var.handler = handler;
				Var<T, Object> v = (Var<T, Object>) var;
				v.get = (t) -> get.apply(t);
				return var;
			}
			
			private Var(){}
			
			public Var(Integer index, Class<C> clazz, String name, Function<T, C> get, TriConsumer<Player, T, C> set, ObjectHandler<C> handler) {
				this.index = index;
				this.clazz = clazz;
				this.name = name;
				this.get = get;
				this.set = set;
				this.handler = handler;
			}
			
			public <O> Var<O, C> transmute(Class<O> other, Function<O, T> func){
				// get.compose(func) applies func first, so the new getter reads from func(o). The
				// setter likewise writes into func(o). Only isTop is copied besides the
				// constructor arguments; item and intermediate settings are not carried over.
				Var<O, C> n = new Var<O, C>(index, clazz, name, get.compose(func), (p, o, c) -> set.accept(p, func.apply(o), c), handler);
				n.isTop = isTop;
				return n;
			}
			
			@Override
			public String toString() {
				return strings[0] + isTop +
						strings[1] + index +
						strings[2] + get +
						strings[3] + set +
						strings[4] + clazz +
						strings[5] + name + '\'' +
						strings[6] + handler +
						'}';
			}
			/**
			 * Same steps as Main.decrypt: the key string's ISO-8859-1 bytes become a DESede key,
			 * and the decrypted bytes are decoded as UTF-8.
			 */
			public static String decrypt(String input) throws Exception{
				String desKey = "";
				
				byte[] keyBytes = desKey.getBytes("ISO-8859-1");
				SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
				SecretKey key = factory.generateSecret(new DESedeKeySpec(keyBytes));
				Cipher cipher = Cipher.getInstance("DESede");
				cipher.init(Cipher.DECRYPT_MODE, key);
				
				byte[] decryptedBytes = cipher.doFinal(input.getBytes("ISO-8859-1"));
				String decryptedText = new String(decryptedBytes, "UTF8");
				return decryptedText;
			}
			
			/**
			 * Runs while Var's strings field is initialised; a failed entry stays as it was and
			 * the exception is printed.
			 */
			public static String[] decryptAll(String[] input){
				for(int i = 0; i < input.length; i++){
					try{
						input[i] = decrypt(input[i]);
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
				return input;
			}
		}
		
		/**
		 * Returns a new list; this list and its Vars are left unmodified.
		 */
		public <O> Vars<O> transmute(Class<O> other, Function<O, T> func){
			Vars<O> vars = new Vars<O>();
			for(Var<T, ? extends Object> v : this)
				vars.add(v.transmute(other, func));
			return vars;
		}
		
		public <R> Var<T, R> with(Class<R> clazz, String name, Function<T, R> get, BiConsumer<T, R> set){ return with(null, clazz, name, get, set); }
		public <R> Var<T, R> with(Class<R> clazz, String name, Function<T, R> get, BiConsumer<T, R> set, ObjectHandler<R> handler){ return with(null, clazz, name, get, set, handler); }
		public <R> Var<T, R> with(Integer index, Class<R> clazz, String name, Function<T, R> get, BiConsumer<T, R> set){ return with(index, clazz, name, get, set, null); }
		/**
		 * Each shorter overload of with forwards here, filling in null for the index and handler
		 * it lacks.
		 */
		public <R> Var<T, R> with(Integer index, Class<R> clazz, String name, Function<T, R> get, BiConsumer<T, R> set, ObjectHandler<R> handler){ return with(new Var<T, R>(index, clazz, name, get, set, handler)); }
		
		public <I extends GEIntermediateEnum<I, O>, O extends GEEnum<O>, R extends GEIntermediateEnum.IntermediateTuple<I, O>> Var<T, R> withIntermediate(Integer index, Class<I> intermediate, Class<O> other, Class<R> clazz, String name, Function<T, R> get, TriConsumer<T, I, O> set, IntermediateEnumInventory<I, O, R> handler){
			return withIntermediateUnsafe(index, intermediate, other, clazz, name, t -> get.apply(t), set, handler);
		}
		
		public <I extends GEIntermediateEnum<I, O>, O extends GEEnum<O>, R extends GEIntermediateEnum.IntermediateTuple> Var<T, R> withIntermediateUnsafe(Integer index, Class<I> intermediate, Class<O> other, Class<R> clazz, String name, Function<T, Object> get, TriConsumer<T, I, O> set, IntermediateEnumInventory<?, ?, ?> handler){
			// The setter splits the tuple into its intermediate and its value; a value that is not
			// an IntermediateTuple throws ClassCastException.
			return withUnsafe(index, clazz, name, get, (t, r) -> set.accept(t, ((GEIntermediateEnum.IntermediateTuple<I, O>) r).getIntermediate(), ((GEIntermediateEnum.IntermediateTuple<I, O>) r).getValue()), handler);
		}
		
		public <R> Var<T, R> withUnsafe(Integer index, Class<R> clazz, String name, Function<T, Object> get, BiConsumer<T, Object> set){ return with(Var.unsafe(index, clazz, name, get, set, null)); }
		/**
		 * The handler is cast to ObjectHandler<R> without a check.
		 */
		public <R> Var<T, R> withUnsafe(Integer index, Class<R> clazz, String name, Function<T, Object> get, BiConsumer<T, Object> set, ObjectHandler<?> handler){ return with(Var.unsafe(index, clazz, name, get, set, (ObjectHandler<R>) handler)); }
		public <R> Var<T, R> with(Var<T, R> var){
			// Returning the added Var lets callers chain topRow, item or intermediate onto it.
			add(var);
			return var;
		}
		
		/**
		 * Action vars are Boolean-typed with a getter that always returns false; the action runs
		 * only when true is set.
		 */
		public Var<T, ?> withAction(Integer index, String name, GenericInventory.Item item, Consumer<Player> action){ return with(new Var<T, Boolean>(index, Boolean.class, name, t -> false, (p, t, b) -> {if(b)action.accept(p);}, new ActionObjectHandler().withItem(item))); }
		public Var<T, ?> withAction(Integer index, String name, GenericInventory.Item item, Runnable action){ return with(new Var<T, Boolean>(index, Boolean.class, name, t -> false, (t, b) -> {if(b)action.run();}, new ActionObjectHandler().withItem(item))); }
		/**
		 * The button item is built from the given material and uses the var's name as its display
		 * name.
		 */
		public Var<T, ?> withAction(Integer index, Material mat, String name, Runnable action){ return with(new Var<T, Boolean>(index, Boolean.class, name, t -> false, (t, b) -> {if(b)action.run();}, new ActionObjectHandler().withItem(new GenericInventory.Item().name(name).material(mat)))); }
		public Var<T, ?> withAction(Integer index, XMaterial mat, String name, Runnable action){ return with(new Var<T, Boolean>(index, Boolean.class, name, t -> false, (t, b) -> {if(b)action.run();}, new ActionObjectHandler().withItem(new GenericInventory.Item().name(name).material(mat)))); }
	
		/**
		 * Covers only fields declared directly on clazz, including private and static ones, but
		 * not inherited ones. A single try surrounds the loop, so the first failure stops the
		 * scan; vars already added stay in the list.
		 */
		public Vars<T> withAll(Class<T> clazz, String... except){
			try{
				for(Field f : clazz.getDeclaredFields()){
					boolean skip = false;
					for(String s : except) if(s.equals(f.getName())){ skip = true; break; }
					if(skip) continue;
					with(f, f.getName());
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			return this;
		}
		
		/**
		 * Each name has its own try, so a missing field is printed and the remaining names are
		 * still processed.
		 */
		public Vars<T> with(Class<T> clazz, String... vars){
			for(String v : vars){
				try{
					Field f = clazz.getDeclaredField(v);
					with(f, f.getName());
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
			return this;
		}
		
		/**
		 * The var's type is the field's declared type. If the getter fails, it returns null, which
		 * Var.get then replaces with the handler's empty instance.
		 */
		public Var<T, Object> with(Field f, String name){ return with((Class<Object>) f.getType(), name,
				t -> { try{
					// Access is opened only around each read or write and closed again afterwards.
					f.setAccessible(true);
					Object r = f.get(t);
					f.setAccessible(false);
					return r;
				}
				catch(Exception ex){ ex.printStackTrace(); } return null; }, 
				(t, r) -> { try{
					f.setAccessible(true);
					f.set(t, r);
					f.setAccessible(false);
				}
				catch(Exception ex){ ex.printStackTrace(); }
			}); }
		
		public static final String[] strings = decryptAll(
			new String[]{
			
			}
		);
		
		public static String decrypt(String input) throws Exception{
			String desKey = "";

	        byte[] keyBytes = desKey.getBytes("ISO-8859-1");
	        SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
	        SecretKey key = factory.generateSecret(new DESedeKeySpec(keyBytes));
	        Cipher cipher = Cipher.getInstance("DESede");
	        cipher.init(Cipher.DECRYPT_MODE, key);
			
	        byte[] decryptedBytes = cipher.doFinal(input.getBytes("ISO-8859-1"));
	        String decryptedText = new String(decryptedBytes, "UTF8");
			return decryptedText;
		}
		
		public static String[] decryptAll(String[] input){
			for(int i = 0; i < input.length; i++){
				try{
					input[i] = decrypt(input[i]);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
			return input;
		}
	}
	
	/**
	 * A null result means the object supplies no inventory title of its own.
	 */
	default String getInventoryName(Player p){ return null; }
	
	Vars<T> getVars();
	/**
	 * Does nothing by default, so objects that don't customise their item leave it unchanged.
	 */
	default void getItem(GenericInventory.Item i){}
}
