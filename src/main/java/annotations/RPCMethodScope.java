package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The remote name is the scope, a dot and the Java method name; an empty scope gives the Java name
 * alone. A method's scope wins over its interface's.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface RPCMethodScope {
    String value();
}
