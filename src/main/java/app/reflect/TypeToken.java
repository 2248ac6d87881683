/*
 * Holds a generic Java type in Gson's canonical form, along with its raw class and a cached hash.
 * A token built from an anonymous subclass and one built from a Type compare equal when they name
 * the same type.
 */
package app.reflect;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public class TypeToken<T> {
   public final int hash;
   public final Class<? super T> rawType;
   public final Type type;

   // Captures the type argument of an anonymous subclass
   @SuppressWarnings("unchecked")
   public TypeToken() {
      Type superclass = this.getClass().getGenericSuperclass();
      // A plain new TypeToken(), or a subclass of raw TypeToken, lands here. Only a subclass such
      // as new TypeToken<List<String>>(){} supplies a type argument, here List<String>.
      if (superclass instanceof Class) {
         throw new RuntimeException("Missing type parameter.");
      } else {
         this.type = $Gson$Types.canonicalize(((ParameterizedType)superclass).getActualTypeArguments()[0]);
         this.rawType = (Class<? super T>)$Gson$Types.getRawType(this.type);
         this.hash = this.type.hashCode();
      }
   }

   @SuppressWarnings("unchecked")
   public TypeToken(Type type) {
      Objects.requireNonNull(type);
      this.type = $Gson$Types.canonicalize(type);
      this.rawType = (Class<? super T>)$Gson$Types.getRawType(this.type);
      this.hash = this.type.hashCode();
   }

   @Override
   public final boolean equals(Object other) {
      return other instanceof TypeToken && $Gson$Types.equals(this.type, ((TypeToken<?>)other).type);
   }

   @Override
   public final int hashCode() {
      return this.hash;
   }

   @Override
   public final String toString() {
      return $Gson$Types.typeToString(this.type);
   }
}
