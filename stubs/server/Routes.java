/*
 * Part of the small working replacement for the app's backend server (see ReplacementServer).
 * The API paths the server answers, each with its endpoint. Paths match without regard to case.
 */
package server;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class Routes {

    /** One API call: reads the request, changes or reads the store, answers or throws ApiException. */
    public interface Endpoint {
        Reply handle(ApiRequest request);
    }

    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();

    public Routes add(String path, Endpoint endpoint) {
        endpoints.put(path.toLowerCase(Locale.ROOT), endpoint);
        return this;
    }

    Endpoint find(String path) {
        return endpoints.get(path.toLowerCase(Locale.ROOT));
    }
}
