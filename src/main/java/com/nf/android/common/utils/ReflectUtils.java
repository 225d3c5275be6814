/*
 * Wraps Java reflection so every failure, including exceptions thrown by an invoked method, is
 * caught and discarded. Getters and invokers then return null, which cannot be told apart from a
 * real null result, and setters just do nothing. The public variants use getMethod and getField,
 * which include inherited public members; the declared variants see only members of that exact
 * class, private ones reached through setAccessible.
 */
package com.nf.android.common.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

public class ReflectUtils {

    /**
     * argType and argVal must match the target's parameter list; a mismatch ends in the caught
     * exception and a null return.
     */
    public static Object invokeMethod(Object objElem, String strMethod, Class[] argType, Object[] argVal) {
        if (objElem == null)
            return null;

        Object objReturnVal = null;
        Class clsTemp = objElem.getClass();
        try {
            final Method method = clsTemp.getMethod(strMethod, argType);
            objReturnVal = method.invoke(objElem, argVal);
        } catch (Exception e) {
        }

        return objReturnVal;
    }

    public static Object getPublicField(Object objElem,
                                        String strField) {
        if (objElem == null)
            return null;

        Object objReturnVal = null;
        Class clsTemp = objElem.getClass();
        try {
            final Field field = clsTemp.getField(strField);
            objReturnVal = field.get(objElem);
        } catch (Exception e) {
        }

        return objReturnVal;
    }

    /**
     * The receiver is null, so the method must be static; a null clsTemp also yields null.
     */
    public static Object invokeStaticMethod(Class clsTemp, String strMethod,
                                            Class[] argType, Object[] argVal) {
        Object objReturnVal = null;
        try {
            Method method = clsTemp.getDeclaredMethod(strMethod, argType);
            method.setAccessible(true);
            objReturnVal = method.invoke(null, argVal);
        } catch (Exception e) {
        }

        return objReturnVal;
    }

    /**
     * A null objElem or a value of the wrong type leaves the field unchanged with no signal.
     */
    public static void setPublicField(Object objElem, String field, Object value) {
        try {
            Class cls = objElem.getClass();
            Field f = cls.getField(field);
            f.set(objElem, value);
        } catch (Exception e) {
        }
    }

    /**
     * A field declared on a superclass of the runtime class is not found, giving null.
     */
    public static Object getDeclaredField2(Object objElem, String strField) {
        if (objElem == null)
            return null;
        Object objReturnVal = null;
        Class clsTemp = objElem.getClass();
        try {

            Field field = clsTemp.getDeclaredField(strField);
            field.setAccessible(true);
            objReturnVal = field.get(objElem);
        } catch (Exception e) {
        }

        return objReturnVal;
    }

    /**
     * set the value of a declared (possibly private) field
     */
    public static void setDeclaredField(Object objElem, String strField, Object value) {
        try {
            Class clsTemp = objElem.getClass();

            Field field = clsTemp.getDeclaredField(strField);
            field.setAccessible(true);
            field.set(objElem, value);

        } catch (Exception e) {

        }
    }

    /**
     * get the fields' name
     */
    public static Vector<String> getFieldNames(Object elem) {
        Vector<String> fieldsName = new Vector<String>();
        if (elem == null) {
            return fieldsName;
        }
        Class cls;
        cls = elem.getClass();
        // getFields returns public fields, inherited ones included, in no guaranteed order.
        Field fields[] = cls.getFields();
        int length = fields.length;
        for (int i = 0; i < length; i++) {
            fieldsName.add(fields[i].getName());
        }
        return fieldsName;
    }
}
