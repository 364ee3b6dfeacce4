package com.hy.syma.util;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * @fileName: ReflectionUtils.java
 * @description: 反射工具类
 */
public class ReflectionUtils {
    private static final String TAG = ReflectionUtils.class.getName();

    /**
     * @description: 反射获得成员变量的值
     * @param clazz 反射的Class文件，例如Image.class
     * @param name 成员变量名
     * @param object 成员变量所属类的实例，例如InputStream接口的实例有FileInputStream等
     */
    public static Object getFieldValue(Class<?> clazz, String name, Object object) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }

        return null;
    }

    /**
     * @description: 反射设置成员变量的值
     * @param clazz 反射的Class文件，例如Image.class
     * @param name 成员变量名
     * @param object 成员变量所属类的实例，例如InputStream接口的实例有FileInputStream等
     * @param value 准备插入的值
     */
    public static void setFieldValue(Class<?> clazz, String name, Object object, Object value) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            field.set(object, value);
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * @description: 反射调用成员方法
     * @param clazz 反射的Class文件，例如Image.class
     * @param method 方法名
     * @param paramsTypes 方法参数的集合
     * @param object 方法的类实例
     * @param params 实际的参数
     * 示例：ReflectionUtils.invokeMethod(BitmapFactory.class, "decodeByteArray", new Class[]{byte[].class,int.class, int.class}, null, imageData, 0, imageData.length)
     */
    public static Object invokeMethod(Class<?> clazz, String method, Class<?>[] paramsTypes, Object object, Object... params) {
        try {
            Method m = clazz.getDeclaredMethod(method, paramsTypes);
            m.setAccessible(true);
            return m.invoke(object, params);
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }
        return null;
    }

}
