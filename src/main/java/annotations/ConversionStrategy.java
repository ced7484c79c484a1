package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How the reply is read. The class is created through its no-argument constructor and then given
 * the parameter through init.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ConversionStrategy {
    Class<? extends clearnet.interfaces.ConversionStrategy> value();

    String parameter() default "";
}
