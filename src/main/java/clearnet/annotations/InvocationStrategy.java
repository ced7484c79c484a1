package clearnet.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Whether and how the method's replies are cached. Methods without it are never cached.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InvocationStrategy {
    clearnet.InvocationStrategy value();

    /**
     * How long a stored reply stays usable, in milliseconds.
     */
    long cacheExpiresAfter() default 86400000L;
}
