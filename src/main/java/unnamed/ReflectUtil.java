/*
 * Reflection helpers classify types and build an instance of a class without a known constructor.
 * newInstance takes one declared constructor and fills each of its parameters from defaultValue.
 * isSimpleType, isCollection and isArray each answer a yes-or-no question about a Class. A failure
 * during instantiation is reported to ErrorReporter with TAG and produces null.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.Date;

public final class ReflectUtil {
    private static final String TAG = "ReflectUtil";

    private ReflectUtil(){
    }


    public static boolean isSimpleType(Class<?> cls){
        // Matching uses equals, so subclasses of the listed types, such as java.sql.Timestamp, do
        // not count as simple.
        return cls.isPrimitive() || cls.equals(String.class) || cls.equals(Boolean.class)
                || cls.equals(Integer.class) || cls.equals(Long.class) ||
                cls.equals(Float.class) || cls.equals(Double.class) || cls.equals(Byte.class) ||
                cls.equals(Character.class) || cls.equals(Short.class) || cls.equals(Date.class)
                || cls.equals(byte[].class) || cls.equals(Byte[].class);
    }


    public static <T> T newInstance(Class<T> cls) {
        try {
            // getDeclaredConstructors returns constructors in no particular order, so which one
            // index 0 names is not fixed when a class declares several. A type with none, such as
            // an interface, falls through to null.
            Constructor<?>[] constructors = cls.getDeclaredConstructors();
            if (constructors.length > 0) {
                Constructor<?> constructor = constructors[0];
                Class<?>[] paramTypes = constructor.getParameterTypes();
                if(paramTypes.length==0)
                {
                    // setAccessible lets private constructors be called as well.
                    constructor.setAccessible(true);
                    return (T)constructor.newInstance();
                }else {
                    Object[] constructArgs = new Object[paramTypes.length];
                    for (int i = 0; i < paramTypes.length; i++) {
                        constructArgs[i] = defaultValue(paramTypes[i]);
                    }
                    constructor.setAccessible(true);
                    return (T)constructor.newInstance(constructArgs);
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(TAG, e, "newInstance");
        }
        return null;
    }


    public static Object defaultValue(Class cls) {
        if (cls.isPrimitive()) {
            if (cls == boolean.class) {
                return Boolean.valueOf(false);
            } else {
                // Every non-boolean primitive gets a boxed Integer 0, which reflection widens for
                // long, float and double parameters. Reference types get null.
                return Integer.valueOf(0);
            }
        } else {
            return null;
        }
    }


    public static boolean isCollection(Class cls){
        return Collection.class.isAssignableFrom(cls);
    }


    public static boolean isArray(Class cls){
        return cls.isArray();
    }

}
