package com.jaltatia.zephyr.common.testutils.deencapsulation;

import java.lang.reflect.Field;

/**
 * Reaches into an object's fields for tests, whatever their visibility.
 */
public final class Deencapsulation {

    private Deencapsulation() {
    }

    /**
     * Sets the named field, declared in the target's class or one of its superclasses, to the value.
     */
    public static void setField(Object target, String fieldName, Object value) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("cannot set field " + fieldName, e);
            }
        }
        throw new IllegalArgumentException("no field " + fieldName + " in " + target.getClass().getName());
    }
}
