/*
 * Decides at launch whether the stored token is usable and reports the outcome through Callback.
 * start reads the token and app id and reports the token. It then either ends locally (no token,
 * or validation skipped) or asks AuthGateway to validate the token. A rejected token or a blank
 * validation result leads to autoLogin, which stores any new token it receives. Every asynchronous
 * answer is tied to the sequence value taken at start, so cancel or a later start silently
 * discards older answers.
 */
package com.obdevan.smarthydraulic.auth;

import com.obdevan.smarthydraulic.network.HttpClient;
import com.obdevan.smarthydraulic.network.Login;
import com.obdevan.smarthydraulic.util.DeviceIdManager;
import com.obdevan.smarthydraulic.util.TokenManager;

/**
 * Coordinates token reading, validation, and automatic re-login.
 */
public class AuthCoordinator
{
    /**
     * 启动登录校验。
     *
     * @param skipValidateOnce true 表示跳过本次校验。
     */
    public void start(boolean skipValidateOnce, Callback callback)
    {
        // Each call claims a new sequence value. Example: if sequence was 4, this request owns 5,
        // and any callback still holding 4 is ignored by isLatest.
        int currentSequence = ++sequence;
        String token = tokenStore.getToken();
        // Read now and captured by the callbacks, so any automatic re-login uses the app id as it
        // was when start ran.
        String appId = deviceIdProvider.getAppId();
        // Reported before any branch, so the observer sees the raw stored value even when it is
        // null or empty and the flow ends right after.
        callback.onTokenObserved(token);

        // Only null or zero length counts as missing here; a whitespace-only token is not caught
        // here and goes on to server validation.
        if (isEmpty(token))
        {
            callback.onAuthRequired();
            return;
        }

        // Skipping accepts the stored token without a network call; false tells the caller that no
        // new login happened.
        if (skipValidateOnce)
        {
            callback.onAuthenticated(false);
            return;
        }

        // 校验携带 token 的真实有效性
        authGateway.validateToken(token, new AuthGateway.Callback()
        {
            @Override
            public void onSuccess(String result)
            {
                if (!isLatest(currentSequence))
                    return; // 请求已被取消或被新请求替代

                // A null or blank body counts as invalid, so an empty success answer leads to
                // re-login rather than acceptance.
                if (isTokenValid(result))
                {
                    callback.onAuthenticated(false);
                }
                else
                {
                    // 旧 token 无效或接口返回空，进入自动续登。
                    autoLogin(token, appId, currentSequence, callback);
                }
            }

            @Override
            public void onError(Exception e)
            {
                if (!isLatest(currentSequence))
                    return; // 请求已被取消或被新请求替代

                // Only a rejection of the token itself triggers re-login; any other error ends the
                // flow with onAuthFailed and leaves the stored token untouched.
                if (Login.isTokenRejected(e))
                {
                    autoLogin(token, appId, currentSequence, callback);
                }
                else
                {
                    callback.onAuthFailed(e);
                }
            }
        });
    }

    /**
     * Marks any in-flight callbacks as stale.
     * It does not keep a task reference; it invalidates the current logical request.
     */
    public void cancel()
    {
        // Raising the counter makes every pending isLatest check fail; nothing is aborted on the
        // network, only the answers are discarded. Example: start took 7, cancel makes 8, and the
        // late reply for 7 returns early.
        sequence++;
    }

    /**
     * Reuses the sequence value of the start that led here, so a cancel issued during validation
     * or during this second call also drops its answer.
     */
    private void autoLogin(String oldToken, String appId, int currentSequence, Callback callback)
    {
        authGateway.autoLogin(oldToken, appId, new AuthGateway.Callback()
        {
            @Override
            public void onSuccess(String result)
            {
                if (!isLatest(currentSequence))
                    return; // 请求已被取消或被新请求替代

                // A blank body means no replacement token was issued, so the flow ends by asking
                // for a fresh login.
                if (!isTokenValid(result))
                {
                    // 返回体内无 token 时需要重新登录。
                    callback.onAuthRequired();
                    return;
                }

                // 保存新 token
                tokenStore.saveToken(result);
                // The token is saved before the callback, so code reacting to
                // onAuthenticated(true) already reads the new token from the store.
                callback.onAuthenticated(true);
            }

            @Override
            public void onError(Exception e)
            {
                if (!isLatest(currentSequence))
                    return; // 请求已被取消或被新请求替代

                // A rejected old token cannot be renewed, so the user must log in again; any other
                // error is reported as a failure.
                if (Login.isTokenRejected(e))
                {
                    callback.onAuthRequired();
                }
                else
                {
                    callback.onAuthFailed(e);
                }
            }
        });
    }

    private boolean isLatest(int currentSequence)
    {
        // Plain equality works because every start and cancel changes the value, so only the most
        // recent request can match.
        return currentSequence == sequence;
    }

    /**
     * Shared by both network results: null, empty and whitespace-only text are all treated as
     * invalid.
     */
    static boolean isTokenValid(String text)
    {
        return text != null && !text.trim().isEmpty();
    }

    private static boolean isEmpty(String text)
    {
        return text == null || text.length() == 0;
    }

    /**
     * Each start calls onTokenObserved first; unless it is cancelled or replaced, exactly one of
     * the other three follows, and onAuthenticated carries true only when autoLogin stored a new
     * token.
     */
    public interface Callback
    {
        void onTokenObserved(String token);

        void onAuthenticated(boolean loginSucceeded);

        void onAuthRequired();

        void onAuthFailed(Exception error);
    }

    /**
     * Boundary over token persistence.
     */
    interface TokenStore
    {
        String getToken();

        void saveToken(String token);
    }

    /**
     * Boundary for device identity.
     */
    interface DeviceIdProvider
    {
        String getAppId();
    }

    /**
     * Boundary over transport operations.
     */
    interface AuthGateway
    {
        void validateToken(String token, Callback callback);

        void autoLogin(String oldToken, String appId, Callback callback);

        interface Callback
        {
            void onSuccess(String result);

            void onError(Exception e);
        }
    }

    private final TokenStore tokenStore;
    private final DeviceIdProvider deviceIdProvider;
    private final AuthGateway authGateway;
    /**
     * Lightweight in-flight identity.
     * Incremented on start and cancel to invalidate stale callbacks.
     */
    private int sequence;

    public AuthCoordinator()
    {
        // Wires TokenManager, DeviceIdManager and Login; the package-private constructor lets
        // other stores, id sources and gateways be supplied instead.
        this(new DefaultTokenStore(), DeviceIdManager::getAppId, new LoginAuthGateway());
    }

    AuthCoordinator(TokenStore tokenStore, DeviceIdProvider deviceIdProvider, AuthGateway authGateway)
    {
        this.tokenStore = tokenStore;
        this.deviceIdProvider = deviceIdProvider;
        this.authGateway = authGateway;
    }

    /**
     * Production gateway delegating to Login.
     */
    private static final class LoginAuthGateway implements AuthGateway
    {
        @Override
        public void validateToken(String token, Callback callback)
        {
            // String.class asks Login to deliver the response as a String, which the coordinator
            // then checks for blankness.
            Login.validateToken(token, String.class, toHttpCallback(callback));
        }

        @Override
        public void autoLogin(String oldToken, String appId, Callback callback)
        {
            Login.autoLogin(oldToken, appId, String.class, toHttpCallback(callback));
        }

        private HttpClient.ApiCallback<String> toHttpCallback(Callback callback)
        {
            // A pure adapter that forwards each result unchanged, so all staleness and token
            // checks stay in the coordinator.
            return new HttpClient.ApiCallback<String>()
            {
                @Override
                public void onSuccess(String result)
                {
                    callback.onSuccess(result);
                }

                @Override
                public void onError(Exception e)
                {
                    callback.onError(e);
                }
            };
        }
    }

    /**
     * Delegates straight to TokenManager; saveToken is reached only after a non-blank autoLogin
     * result.
     */
    private static final class DefaultTokenStore implements TokenStore
    {
        @Override
        public String getToken()
        {
            return TokenManager.getToken();
        }

        @Override
        public void saveToken(String token)
        {
            TokenManager.saveToken(token);
        }
    }
}
