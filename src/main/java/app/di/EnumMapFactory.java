package app.di;

import com.google.gson.JsonIOException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumMap;

import com.google.gson.internal.ObjectConstructor;

/**
 * Holds a single value. {@link #get()} returns it unchanged, while {@link #construct()} treats it
 * as a parameterized {@link EnumMap} type and creates an empty {@link EnumMap} for its key type.
 */
public final class EnumMapFactory implements Provider, ObjectConstructor {

    /**
     * The {@link Type} of the {@link EnumMap}.
     */
    public final Object type;

    public EnumMapFactory(Object key) {
        type = key;
    }

    @Override
    public Object construct() {
        if (type instanceof ParameterizedType) {
            // Index 0 is the key type of EnumMap<K, V>, the only argument EnumMap needs.
            Type keyType = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (keyType instanceof Class) {
                @SuppressWarnings({"unchecked", "rawtypes"}) // cast validated above
                        EnumMap map = new EnumMap((Class) keyType);
                return map;
            }
        }
        // Reached for a type that is not parameterized or whose key type is not a concrete class,
        // such as a type variable.
        throw new JsonIOException("Invalid EnumMap type: " + type.toString());
    }

    @Override
    public Object get() {
        return type;
    }
}
