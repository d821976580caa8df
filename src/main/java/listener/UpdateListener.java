package listener;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers the reward hosts whose member info has arrived.
 */
public class UpdateListener {

    private static final Set<String> hosts = ConcurrentHashMap.newKeySet();

    public static void onMemberInfoUpdated(String host) {
        hosts.add(host);
    }

    public static boolean hasMemberInfo(String host) {
        return host != null && hosts.contains(host);
    }
}
