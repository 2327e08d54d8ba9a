/*
 * Reads a field declared directly on the object's runtime class, bypassing access checks;
 * inherited fields are not found.
 */
package app.reflect;

import java.lang.reflect.Field;

public class ReflectUtils {
    public static Object getFieldValue(Object ob, String fieldName) {
        Object value = null;
        try {
            Field field = ob.getClass().getDeclaredField(fieldName);
            boolean access = field.isAccessible();
            field.setAccessible(true);
            value = field.get(ob);
            field.setAccessible(access);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
        // A missing field yields null, while a null object throws NullPointerException at
        // getClass.
        return value;
    }
}
