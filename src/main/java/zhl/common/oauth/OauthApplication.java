package zhl.common.oauth;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * The real Application: Tinker loads the delegate named here, an {@link OauthApplicationLike}.
 */
public class OauthApplication extends TinkerApplication {

    /**
     * Protected, so a subclass supplies the Tinker flags and the delegate and loader class names.
     */
    protected OauthApplication(int tinkerFlags, String delegateClassName, String loaderClassName, boolean tinkerLoadVerifyFlag) {
        super(tinkerFlags, delegateClassName, loaderClassName, tinkerLoadVerifyFlag);
    }
}
