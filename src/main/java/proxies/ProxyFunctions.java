package proxies;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Lazy;

/**
 * What an annotation instance made as a dynamic proxy does, from its annotation type and the map of
 * its member values: its text, its hash code and its answers to calls, as
 * {@link java.lang.annotation.Annotation} specifies them. Array values count by their elements.
 */
final class ProxyFunctions {

    private ProxyFunctions() {
    }

    /** The text of the annotation: "@", the type's canonical name, then "(name=value, ...)". */
    static String fromClassAndMap(Class type, Map map) {
        StringBuilder text = new StringBuilder("@").append(type.getCanonicalName()).append('(');
        boolean first = true;
        for (Object entry : map.entrySet()) {
            if (!first) {
                text.append(", ");
            }
            text.append(fromEntry((Map.Entry) entry));
            first = false;
        }
        return text.append(')').toString();
    }

    /** One member as "name=value"; an array shows its elements, as in "[1, 2]". */
    static String fromEntry(Map.Entry entry) {
        String wrapped = Arrays.deepToString(new Object[]{entry.getValue()});
        return entry.getKey() + "=" + wrapped.substring(1, wrapped.length() - 1);
    }

    /** The sum over the members of (127 * the name's hash code) xor the value's hash code. */
    static int fromMap(Map map) {
        int hashCode = 0;
        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            // deepHashCode of a one-element array is 31 + the element's hash, with arrays hashed
            // by their elements.
            int valueHash = Arrays.deepHashCode(new Object[]{entry.getValue()}) - 31;
            hashCode += (127 * entry.getKey().hashCode()) ^ valueHash;
        }
        return hashCode;
    }

    /**
     * Answers a call on the proxy: annotationType gives the type, toString and hashCode the lazily
     * computed text and hash, equals compares with another annotation member by member (the
     * methods in members), and a member gives its value from the map.
     */
    static Object handleInvocation(Class type, Map map, Lazy text, Lazy hashCode, List members,
                                   Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (name.equals("annotationType")) {
            return type;
        } else if (name.equals("toString")) {
            return text.getValue();
        } else if (name.equals("hashCode")) {
            return hashCode.getValue();
        } else if (name.equals("equals") && args != null && args.length == 1) {
            return isEqual(type, map, members, args[0]);
        } else if (map.containsKey(name)) {
            return map.get(name);
        }
        throw new IllegalStateException("Method is not supported: " + method + " (args: "
                + (args == null ? "[]" : Arrays.toString(args)) + ")");
    }

    private static boolean isEqual(Class type, Map map, List members, Object other) {
        if (!(other instanceof Annotation) || ((Annotation) other).annotationType() != type) {
            return false;
        }
        for (Object member : members) {
            Method method = (Method) member;
            Object theirs;
            try {
                theirs = method.invoke(other);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            if (!Objects.deepEquals(map.get(method.getName()), theirs)) {
                return false;
            }
        }
        return true;
    }
}
