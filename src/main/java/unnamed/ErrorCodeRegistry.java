/*
 * Turns numeric error codes into display code strings, and keeps listener collections keyed by
 * ActionFilter. describeCode is static and touches no instance state. findMatching scans the
 * ConcurrentHashMap keys with wildcard matching and merges the listeners of every hit. The
 * injected constructor fills the executor, handler and dispatcher, and creates the map.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Registry of listener collections keyed by action filter; also maps error codes to display codes.
 */
@Singleton
public final class ErrorCodeRegistry {

    public Executor executor;

    private Handler handler;

    public Dispatcher dispatcher;

    @Inject public Logger logger;

    public ConcurrentHashMap entries;

    public ErrorCodeRegistry() {}

    /**
     * Several cases have empty bodies and fall through to the next return. For example, 1000
     * through 1008 all reach case 1009 and return "AR/1004", and 2301 and 2302 reach 2303 and
     * return "GenieGo/126".
     */
    public static String describeCode(int code) {
        switch(code) {
            case -1: return "Find/-1";
            case 0: return "AR/1001";
            case 2: return "AR/1001";
            case 4: return "AR/1001";
            case 8: return "AR/1001";
            case 16: return "AR/2";
            case 32: return "AR/1001";
            case 1024: return "AR/1001";

            case 1000: {
            }
            case 1001: {
            }
            case 1002: {
            }
            case 1003: {
            }
            case 1004: {
            }
            case 1005: {
            }
            case 1006: {
            }
            case 1007: {
            }
            case 1008: {
            }
            case 1009: return "AR/1004";
            case 1010: {
            }
            case 1011: {
            }
            case 1012: return "GenieGo/105";
            case 1013: {
            }
            case 1014: {
            }
            case 1015: return "AR/1004";

            case 2001: return "AR/1007";
            case 2002: return "AR/1000";
            case 2003: return "AR/1007";
            case 2004: return "AR/2004";
            case 2005: return "AR/2007";
            case 2006: return "AR/1004";
            case 2007: return "AR/3003";
            case 2008: return "AR/1006";
            case 2009: {
            }
            case 2010: return "AR/1006";
            case 2011: {
            }
            case 2012: return "AR/1003";
            case 2013: return "AR/1006";
            case 2151: return "AR/2002";
            case 2152: return "AR/4007";
            case 2153: {
            }
            case 2154: return "SZ/100";
            case 2155: return "AR/3000";

            case 3301: return "AR/1008";

            case 4001: {
            }
            case 4002: {
            }
            // Case order matters here: 4001 and 4002 fall into 4004 and return "AR/2002". 4003
            // sits after that return, so it falls through 4005–4007 to 4008 and returns
            // "POSIX/51".
            case 4004: return "AR/2002";
            case 4003: {
            }
            case 4005: {
            }
            case 4006: {
            }
            case 4007: {
            }
            case 4008: return "POSIX/51";
            // 18185 and 32597 fall through to 34590, so all three return "GenieGo/122".
            case 18185: {
            }
            case 32597: {
            }
            case 34590: return "GenieGo/122";

            case 33125: return "GenieGo/102";

            case 5000: return "AR/4002";
            case 5001: return "GenieGo/139";
            case 7000: return "AR/2001";
            case 8192: return "AR/4000";
            case 57573: return "GenieGo/57573";
            case 2301: {
            }
            case 2302: {
            }
            case 2303: return "GenieGo/126";
            case 2851: {
            }
            case 2852: {
            }
            case 2853: return "GenieGo/122";
            case 9001: return "AR/3002";
            case 119: return "AR/4004";
            case 8001: {
            }
            case 8002: return "GenieGo/105";
            case 8003: return "GenieGo/112";
            case 113: return "GenieGo/113";
            case 2951: return "AR/3000";
            case 2952: return "AR/3000";
            case 2953: return "AR/3000";
            case 2954: return "AR/3000";
            case 2955: return "AR/3000";
            case 2401: {
            }
            case 2402: {
            }
            case 2403: return "AR/1008";
            case 104: return "GenieGo/104";
            case 101: return "GenieGo/101";
            case 126: return "GenieGo/126";
            case 103: return "GenieGo/103";
            case 112: return "GenieGo/112";
            case 105: return "GenieGo/105";

            // Unknown codes give an empty string, which callers replace with their own label.
            default: return "";
        }
    }

    @Inject
    public ErrorCodeRegistry(Executor deferred, Handler handler, Dispatcher dispatcher) {
        // The map iterates with weakly consistent keySet views, so findMatching can run while
        // other threads add or remove filters without a ConcurrentModificationException.
        entries = new ConcurrentHashMap();
        this.executor = deferred;
        this.handler = handler;
        this.dispatcher = dispatcher;
    }

    /**
     * Returns the listeners of every registered filter that matches the given filter,
     * where "*" in a registered filter matches any value.
     */
    public final ArrayList findMatching(ActionFilter filter) {
        ArrayList matching = new ArrayList();

        // A listener stored under two matching filters is added twice, because results go into a
        // list and are not de-duplicated.
        for(ActionFilter current : (Set<ActionFilter>) entries.keySet()) {
            // The non-short-circuit | and & evaluate every equals call. Each field matches when it
            // is equal or when the registered value is "*". For example, a registered ("*",
            // "play", "*") matches a query ("stop", "play", "video").
            if((current.action.equals(filter.action) | current.action.equals("*"))
                    & (current.event.equals(filter.event) | current.event.equals("*"))
                    & (current.objectType.equals(filter.objectType) | current.objectType.equals("*"))) {
                matching.addAll((Collection) entries.get(current));
            }
        }
        return matching;
    }
}
