// Stand-in for the Bukkit API (stubs/): PersistentDataType (only the plain INTEGER and STRING types).
package org.bukkit.persistence;

public interface PersistentDataType<T, Z> {
    PersistentDataType<Integer, Integer> INTEGER = new Plain<>(Integer.class);
    PersistentDataType<String, String> STRING = new Plain<>(String.class);

    Class<T> getPrimitiveType();

    Class<Z> getComplexType();

    /** A type whose primitive and complex forms are the same class. */
    final class Plain<T> implements PersistentDataType<T, T> {
        private final Class<T> type;

        public Plain(Class<T> type) {
            this.type = type;
        }

        @Override public Class<T> getPrimitiveType() { return type; }
        @Override public Class<T> getComplexType() { return type; }
    }
}
