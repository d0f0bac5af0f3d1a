// Part of the small working in-memory replacement for the Firebase Realtime Database: turns Java
// values into the stored tree form (TreeMaps in key order with String, Long, Double and Boolean
// leaves) and reads stored values back into plain Java values or into the caller's classes.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ValueMapper {

    private ValueMapper() {
    }

    /** Child key order: keys that are 32-bit integers first (numerically), then the rest as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = intKey(a);
            Integer ib = intKey(b);
            if (ia != null && ib != null) return ia.compareTo(ib);
            if (ia != null) return -1;
            if (ib != null) return 1;
            return a.compareTo(b);
        }
    };

    static Integer intKey(String key) {
        if (key.isEmpty() || key.length() > 11) return null;
        if (!key.matches("0|-?[1-9][0-9]*")) return null;
        try {
            return Integer.parseInt(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static TreeMap<String, Object> newNode() {
        return new TreeMap<>(KEY_ORDER);
    }

    /** Checks one child key: not empty and none of . # $ [ ] / or control characters. */
    static String checkKey(String key) {
        if (key == null) throw new NullPointerException("Can't use null as a database key");
        if (key.isEmpty()) throw new DatabaseException("Invalid key: empty");
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c == '.' || c == '#' || c == '$' || c == '[' || c == ']' || c == '/' || c < 32 || c == 127) {
                throw new DatabaseException("Invalid key: " + key + ". Keys must not contain '/', '.', '#', '$', '[', or ']'");
            }
        }
        return key;
    }

    /** Splits a slash-separated path into checked keys, skipping empty segments. */
    static List<String> splitPath(String path) {
        if (path == null) throw new NullPointerException("Can't pass null for argument 'pathString'");
        List<String> keys = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) keys.add(checkKey(part));
        }
        return keys;
    }

    // ---- Java value -> stored form -------------------------------------------------------------

    static Object toStored(Object value) {
        return toStored(value, 0);
    }

    private static Object toStored(Object o, int depth) {
        // Gives up past 300 levels of nesting, where the Firebase mapper's limit is 500.
        if (depth > 300) throw new DatabaseException("Value is nested too deeply (a cycle?)");
        if (o == null) return null;
        if (o instanceof String || o instanceof Boolean) return o;
        // Stores a Character as a one-letter String, where the Firebase mapper refuses Characters
        // and asks for Strings instead.
        if (o instanceof Character) return o.toString();
        if (o instanceof Number) return number((Number) o);
        if (o instanceof Enum) return ((Enum<?>) o).name();
        if (o instanceof Map) {
            TreeMap<String, Object> node = newNode();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new DatabaseException("Map keys must be Strings, found " + e.getKey());
                }
                Object child = toStored(e.getValue(), depth + 1);
                if (child != null) node.put(checkKey((String) e.getKey()), child);
            }
            return node.isEmpty() ? null : node;
        }
        // Accepts any Collection, sets included, and below any array, storing each as children
        // keyed "0", "1", ...; the Firebase mapper accepts only Lists here and refuses arrays and
        // other collections.
        if (o instanceof Collection) {
            return listNode(new ArrayList<Object>((Collection<?>) o), depth);
        }
        if (o.getClass().isArray()) {
            int n = java.lang.reflect.Array.getLength(o);
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < n; i++) items.add(java.lang.reflect.Array.get(o, i));
            return listNode(items, depth);
        }
        return toStored(beanProperties(o), depth + 1);
    }

    private static Object listNode(List<Object> items, int depth) {
        TreeMap<String, Object> node = newNode();
        for (int i = 0; i < items.size(); i++) {
            Object child = toStored(items.get(i), depth + 1);
            if (child != null) node.put(String.valueOf(i), child);
        }
        return node.isEmpty() ? null : node;
    }

    /** Integral values become Long, others Double. */
    static Object number(Number n) {
        if (n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte
                || n instanceof java.util.concurrent.atomic.AtomicInteger
                || n instanceof java.util.concurrent.atomic.AtomicLong) {
            return n.longValue();
        }
        if (n instanceof java.math.BigInteger) return n.longValue();
        double d = n.doubleValue();
        if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) <= 9007199254740992.0) {
            return (long) d;
        }
        return d;
    }

    /** An object's public fields and public getters (getX -> "x", boolean isX() -> "x"). */
    private static Map<String, Object> beanProperties(Object o) {
        Map<String, Object> props = new LinkedHashMap<>();
        Class<?> cls = o.getClass();
        try {
            // Every public field and getter is written; annotations such as @Exclude or
            // @PropertyName, which the Firebase mapper honours, are not looked at here.
            for (Field f : cls.getFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod)) continue;
                props.put(f.getName(), f.get(o));
            }
            for (Method m : cls.getMethods()) {
                String name = propertyOfGetter(m);
                if (name != null) props.put(name, m.invoke(o));
            }
        } catch (InvocationTargetException e) {
            throw new DatabaseException("Getter of " + cls.getName() + " threw: " + e.getCause(), e.getCause());
        } catch (IllegalAccessException e) {
            throw new DatabaseException("Can't read " + cls.getName() + ": " + e.getMessage(), e);
        }
        return props;
    }

    private static String propertyOfGetter(Method m) {
        if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0) return null;
        if (m.isBridge() || m.isSynthetic() || m.getDeclaringClass() == Object.class) return null;
        Class<?> ret = m.getReturnType();
        if (ret == void.class) return null;
        String n = m.getName();
        if (n.startsWith("get") && n.length() > 3) return decapitalize(n.substring(3));
        if (n.startsWith("is") && n.length() > 2 && (ret == boolean.class || ret == Boolean.class)) {
            return decapitalize(n.substring(2));
        }
        return null;
    }

    private static String decapitalize(String s) {
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    private static String capitalize(String s) {
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    // ---- stored form -> Java --------------------------------------------------------------------

    /** Plain Java copy: Map<String, Object> (or List for nodes keyed 0..n-1), String, Long, Double, Boolean. */
    static Object toJava(Object stored) {
        if (!(stored instanceof Map)) return stored;
        Map<?, ?> node = (Map<?, ?>) stored;
        if (isArrayLike(node)) {
            int max = -1;
            for (Object k : node.keySet()) max = Math.max(max, intKey((String) k));
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) list.add(toJava(node.get(String.valueOf(i))));
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : node.entrySet()) map.put((String) e.getKey(), toJava(e.getValue()));
        return map;
    }

    private static boolean isArrayLike(Map<?, ?> node) {
        if (node.isEmpty()) return false;
        int max = -1;
        for (Object k : node.keySet()) {
            Integer i = intKey((String) k);
            if (i == null || i < 0) return false;
            max = Math.max(max, i);
        }
        return max < 2 * node.size();
    }

    /**
     * Reads a stored value into the given type. Directly asked-for types are strict (a number is
     * not a String, a missing value is null); properties of a class being filled are lenient
     * (numbers and booleans go into String properties as their text, numeric or boolean text into
     * number or boolean properties).
     */
    static Object convert(Object value, Type type, boolean lenient) {
        if (value == null) return null;
        Class<?> raw = rawClass(type);
        if (raw == Object.class) return toJava(value);
        if (raw == String.class) {
            if (value instanceof String) return value;
            // Lenient mode, used when filling class properties, turns numbers and booleans into
            // their text and numeric or boolean text back into numbers or booleans, where the
            // Firebase mapper throws for such type mismatches.
            if (lenient && !(value instanceof Map)) return String.valueOf(value);
            throw failed(value, raw);
        }
        if (raw == Boolean.class || raw == boolean.class) {
            if (value instanceof Boolean) return value;
            if (lenient && value instanceof String) {
                String s = ((String) value).trim();
                if (s.equalsIgnoreCase("true")) return Boolean.TRUE;
                if (s.equalsIgnoreCase("false")) return Boolean.FALSE;
            }
            throw failed(value, raw);
        }
        if (isNumberType(raw)) return toNumber(value, raw, lenient);
        if (raw == Character.class || raw == char.class) {
            if (value instanceof String && ((String) value).length() == 1) return ((String) value).charAt(0);
            throw failed(value, raw);
        }
        if (raw.isEnum()) {
            if (value instanceof String) {
                for (Object c : raw.getEnumConstants()) {
                    if (((Enum<?>) c).name().equals(value)) return c;
                }
            }
            throw failed(value, raw);
        }
        if (Collection.class.isAssignableFrom(raw)) {
            if (!(value instanceof Map)) throw failed(value, raw);
            Type elementType = typeArgument(type, 0);
            Collection<Object> out = java.util.Set.class.isAssignableFrom(raw) ? new LinkedHashSet<>() : new ArrayList<>();
            for (Object child : ((Map<?, ?>) value).values()) out.add(convert(child, elementType, lenient));
            return out;
        }
        if (Map.class.isAssignableFrom(raw)) {
            if (!(value instanceof Map)) throw failed(value, raw);
            Type valueType = typeArgument(type, 1);
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.put((String) e.getKey(), convert(e.getValue(), valueType, lenient));
            }
            return out;
        }
        if (raw.isArray() || raw.isPrimitive() || raw.isInterface()) throw failed(value, raw);
        if (!(value instanceof Map)) throw failed(value, raw);
        return toBean((Map<?, ?>) value, raw);
    }

    private static Object toBean(Map<?, ?> node, Class<?> cls) {
        Object bean;
        try {
            Constructor<?> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            bean = c.newInstance();
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + cls.getName() + " does not define a no-argument constructor.", e);
        } catch (InvocationTargetException e) {
            throw new DatabaseException("Constructor of " + cls.getName() + " threw: " + e.getCause(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Can't create " + cls.getName() + ": " + e, e);
        }
        for (Map.Entry<?, ?> e : node.entrySet()) {
            String key = (String) e.getKey();
            Method setter = findSetter(cls, key);
            try {
                if (setter != null) {
                    setter.invoke(bean, convert(e.getValue(), setter.getGenericParameterTypes()[0], true));
                    continue;
                }
                // A key with neither a setter nor a writable public field is skipped silently,
                // where the Firebase mapper logs a warning for it.
                Field field = findField(cls, key);
                if (field != null) field.set(bean, convert(e.getValue(), field.getGenericType(), true));
            } catch (InvocationTargetException ex) {
                throw new DatabaseException("Setter for " + key + " of " + cls.getName() + " threw: " + ex.getCause(), ex.getCause());
            } catch (IllegalAccessException ex) {
                throw new DatabaseException("Can't set " + key + " of " + cls.getName(), ex);
            }
        }
        return bean;
    }

    private static Method findSetter(Class<?> cls, String key) {
        String name = "set" + capitalize(key);
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == 1
                    && !Modifier.isStatic(m.getModifiers()) && !m.isBridge()) {
                return m;
            }
        }
        return null;
    }

    private static Field findField(Class<?> cls, String key) {
        try {
            Field f = cls.getField(key);
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) return null;
            return f;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    private static boolean isNumberType(Class<?> c) {
        return c == Long.class || c == long.class || c == Integer.class || c == int.class
                || c == Double.class || c == double.class || c == Float.class || c == float.class
                || c == Short.class || c == short.class || c == Byte.class || c == byte.class
                || c == Number.class;
    }

    private static Object toNumber(Object value, Class<?> target, boolean lenient) {
        Number n;
        if (value instanceof Number) {
            n = (Number) value;
        } else if (lenient && value instanceof String) {
            String s = ((String) value).trim();
            try {
                n = s.matches("-?[0-9]+") ? (Number) Long.parseLong(s) : (Number) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                throw failed(value, target);
            }
        } else {
            throw failed(value, target);
        }
        boolean integralTarget = target != Double.class && target != double.class
                && target != Float.class && target != float.class && target != Number.class;
        if (integralTarget && n instanceof Double && !lenient) throw failed(value, target);
        if (target == Number.class) return n;
        if (target == Long.class || target == long.class) return n.longValue();
        if (target == Integer.class || target == int.class) return n.intValue();
        if (target == Short.class || target == short.class) return n.shortValue();
        if (target == Byte.class || target == byte.class) return n.byteValue();
        if (target == Float.class || target == float.class) return n.floatValue();
        return n.doubleValue();
    }

    private static DatabaseException failed(Object value, Class<?> target) {
        String from = value instanceof Map ? "java.util.Map" : value.getClass().getName();
        return new DatabaseException("Failed to convert value of type " + from + " to " + target.getSimpleName());
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return rawClass(((ParameterizedType) type).getRawType());
        if (type instanceof WildcardType) return rawClass(((WildcardType) type).getUpperBounds()[0]);
        if (type instanceof GenericArrayType) return Object[].class;
        return Object.class; // type variables
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (index < args.length) return args[index];
        }
        return Object.class;
    }
}
