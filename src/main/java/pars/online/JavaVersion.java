/*
 * Tells whether the running JVM's java.version property is at least a required version. Both
 * strings are split on '.' and '_' into integer parts and compared from left to right. A missing
 * property, a security refusal or any non-numeric part makes the result false.
 */
package pars.online;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>Title: JavaVersion</p>
 * <p>Description:
 * This class holds a number of static utility methods used when examining
 * a client's environment.</p>
 *
 */
public final class JavaVersion {

    public final static boolean isAtLeastJavaVersion(String reqVersionStr) {

        try {
            String clientVersionStr = System.getProperty("java.version");
            return isVersionAtLeast(clientVersionStr, reqVersionStr);

        } catch (SecurityException ex) {
            return false;
        }
    }

    private final static boolean isVersionAtLeast(
            String clientVersionStr,
            String reqVersionStr) {

        int clientVersion[], reqVersion[];

        if (clientVersionStr == null || reqVersionStr == null) {
            return false;
        }

        try {
            clientVersion = parseVersion(clientVersionStr);
            reqVersion = parseVersion(reqVersionStr);
        } catch (NumberFormatException ex) {
            return false;
        }

        // For example, client "1.4.2_05" gives [1,4,2,5] and required "1.4.1" gives [1,4,1]; the
        // third part, 2 > 1, returns true.
        int cnt = Math.min(clientVersion.length, reqVersion.length);
        for (int i = 0; i < cnt; i++) {
            if (clientVersion[i] < reqVersion[i]) {
                return false;
            }
            else if (clientVersion[i] > reqVersion[i]) {
                return true;
            }
        }
        // When the client has fewer parts, the requirement is met only if its remaining parts are
        // zero. So "1.4" satisfies "1.4.0" but not "1.4.1", while a longer client such as "1.4.2"
        // against "1.4" reaches the true below.
        for (int i = cnt; i < reqVersion.length; i++) {
            if (reqVersion[i] > 0) {
                return false;
            }
        }

        return true;
    }

    private final static int[] parseVersion(
            String versionStr)
            throws NumberFormatException {

        Vector v;

        int i, version[];
        String token2;
        StringTokenizer st2;
        // StringTokenizer drops empty tokens, so "1..4" parses as [1,4], and a token like "0-beta"
        // makes parseInt throw, which isVersionAtLeast turns into false.
        StringTokenizer st1 = new StringTokenizer(versionStr, ".", false);
        v = new Vector();
        while (st1.hasMoreTokens()) {
            // try splitting on _
            token2 = st1.nextToken();
            st2 = new StringTokenizer(token2, "_", false);
            while (st2.hasMoreTokens()) {
                v.addElement(st2.nextToken());
            }
        }

        // ok, parse out version properly
        version = new int[v.size()];

        for (i = 0; i < v.size(); i++) {
            version[i] = Integer.parseInt((String) v.elementAt(i));
        }

        return version;
    }
}
