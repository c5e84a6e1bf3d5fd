package zhl.common.request;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on an api id constant of a {@link BaseApiRegistry}: names the class that builds that request.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiClass {
    /**
     * The class needs a public no-arg constructor: RequestBuilder creates it by reflection for
     * each request.
     */
    Class<? extends BaseApi> ApiClassName();
}
