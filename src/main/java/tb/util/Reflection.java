package tb.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.log.Log;

/**
 * Acesso por reflexão a campos, métodos e construtores, inclusive não públicos.
 */
public class Reflection {
   @SuppressWarnings("unchecked")
   public static <T> T readField(Class<?> clazz, Object target, String fieldName) throws Exception {
      Field f = findField(clazz, fieldName);
      f.setAccessible(true);
      return (T)f.get(target);
   }

   public static void writeField(Object target, String fieldName, Object value) throws Exception {
      Field f = findField(target.getClass(), fieldName);
      f.setAccessible(true);
      f.set(target, value);
   }

   public static void writeStaticField(Class<?> clazz, String fieldName, Object value) throws Exception {
      Field f = findField(clazz, fieldName);
      f.setAccessible(true);
      f.set(null, value);
   }

   @SuppressWarnings("unchecked")
   public static <T> T invokeMethod(Object target, String methodName, Class<?>[] parameterTypes, Object... args) throws Exception {
      Method m = findMethod(target.getClass(), methodName, parameterTypes);
      m.setAccessible(true);
      return (T)m.invoke(target, args);
   }

   @SuppressWarnings("unchecked")
   public static <T> T invokeStaticMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes, Object... args) throws Exception {
      Method m = findMethod(clazz, methodName, parameterTypes);
      m.setAccessible(true);
      return (T)m.invoke(null, args);
   }

   public static <T> T newInstance(Class<T> clazz) throws Exception {
      Constructor<T> ctor = clazz.getDeclaredConstructor();
      ctor.setAccessible(true);
      return ctor.newInstance();
   }

   public static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
      Class<?> c = clazz;
      while (c != null) {
         try {
            return c.getDeclaredField(name);
         } catch (NoSuchFieldException ignore) {
            c = c.getSuperclass();
         }
      }
      throw new NoSuchFieldException(name);
   }

   public static Method findMethod(Class<?> clazz, String name, Class<?>... paramTypes) throws NoSuchMethodException {
      Class<?> c = clazz;
      while (c != null) {
         try {
            return c.getDeclaredMethod(name, paramTypes);
         } catch (NoSuchMethodException ignore) {
            c = c.getSuperclass();
         }
      }
      throw new NoSuchMethodException(name);
   }

   /** Navega uma cadeia de campos (obj.a.b.c). Retorna null se qualquer etapa for null. */
   @SuppressWarnings("unchecked")
   public static <T> T readFieldPath(Object root, String... fieldChain) throws Exception {
      Object cur = root;
      for (String name : fieldChain) {
         if (cur == null) return null;
         Field f = findField(cur.getClass(), name);
         f.setAccessible(true);
         cur = f.get(cur);
      }
      return (T)cur;
   }

   /**
    * Lista, em ordem, o toString() dos campos estáticos cujo tipo é a própria classe informada.
    * Em caso de erro, retorna o que já foi coletado.
    */
   public static String[] listStaticSelfInstanceNames(Class<?> enumClass) {
      List<String> out = new ArrayList<>();
      try {
         for (Field f : enumClass.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) continue;
            if (f.getType() != enumClass) continue;
            f.setAccessible(true);
            Object v = f.get(null);
            if (v != null) out.add(v.toString());
         }
      } catch (Exception ex) {
         Log.exception("uosff", "reflection-names", ex);
      }
      Collections.sort(out);
      return out.toArray(new String[0]);
   }
}
