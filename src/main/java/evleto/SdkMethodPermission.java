/*
 * Marks engine methods with the conditions a call must meet; runtime retention lets the handler
 * read it by reflection.
 */
package evleto;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SDK方法权限
 */
@Target(value = ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SdkMethodPermission {

    boolean needInitSdk() default false; // 需要初始化SDK

    boolean needLogin() default false;  // 需要在登录状态才能使用

    boolean inMeeting() default false;  // 需要在会议状态才能使用

    /**
     * Empty means no media check is made.
     */
    String mediaTag() default "";  // 需要媒体能力

}
