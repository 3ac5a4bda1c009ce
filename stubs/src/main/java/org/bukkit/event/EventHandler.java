// Stand-in for the Bukkit API, not Bukkit itself: marks a listener method that gets the events of its parameter's type,
// skipping those already cancelled when ignoreCancelled is set.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {

    boolean ignoreCancelled() default false;
}
