/*
 * Holds a generic Java type at runtime together with its raw class, using Gson's internal type
 * helpers. An anonymous subclass such as new TypeToken<List<String>>() {} gives type List<String>
 * and raw type List, while fromClass and fromType wrap a given type directly. The type is
 * canonicalized once and its hash is cached, so equal tokens agree on both equality and hash.
 */
package app.reflect.typetoken;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
   final Class<? super T> rawType;
   final Type type;
   final int hash;

   public static <T> TypeToken<T> fromClass(Class<T> rawType) {
      return new TypeToken(rawType);
   }

   protected TypeToken() {
      this.type = getSuperclassTypeArgument(this.getClass());
      this.rawType = (Class)$Gson$Types.getRawType(this.type);
      this.hash = this.type.hashCode();
   }

   TypeToken(Type type) {
      this.type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
      this.rawType = (Class)$Gson$Types.getRawType(this.type);
      this.hash = this.type.hashCode();
   }

   public static TypeToken<?> fromType(Type type) {
      return new TypeToken(type);
   }

   // Reads the type argument that an anonymous subclass passes to TypeToken
   static Type getSuperclassTypeArgument(Class<?> subclass) {
      Type superclass = subclass.getGenericSuperclass();
      // A subclass written without a type argument has a plain Class as its superclass, so there
      // is no type to read and construction fails.
      if (!(superclass instanceof Class)) {
         ParameterizedType parameterized = (ParameterizedType)superclass;
         return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
      } else {
         throw new RuntimeException("Missing type parameter.");
      }
   }

   public final Class<? super T> getRawType() {
      return this.rawType;
   }

   public final Type getType() {
      return this.type;
   }

   public final boolean equals(Object o) {
      return o instanceof TypeToken && $Gson$Types.equals(this.type, ((TypeToken)o).type);
   }

   public final int hashCode() {
      return this.hash;
   }

   public final String toString() {
      return $Gson$Types.typeToString(this.type);
   }
}
