/*
 * Adds the client's capability list to each WebSocket connect request as the "capability" header
 * (comma-separated codes); without a capability list the request passes unchanged.
 * changeSocketUri sets the list from the SocketUri before connecting.
 */
package okhttp3;

import java.io.IOException;

public class WsHeaderInterceptor implements Interceptor {
    private volatile int[] capability;

    public void setCapability(int[] capability) {
        this.capability = capability;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int[] caps = capability;
        if (caps == null || caps.length == 0) {
            return chain.proceed(request);
        }
        StringBuilder value = new StringBuilder();
        for (int cap : caps) {
            if (value.length() > 0) {
                value.append(',');
            }
            value.append(cap);
        }
        return chain.proceed(request.newBuilder().header("capability", value.toString()).build());
    }
}
