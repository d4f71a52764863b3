/*
 * Orders InetAddress values so IPv4 ones come first: each address maps to 0 if it is an
 * Inet4Address and to 1 otherwise, and those keys are compared.
 */
package app.beam;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Comparator;

public final class Ipv4FirstComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // Two addresses of the same family compare equal, so a stable sort keeps their original
        // relative order.
        return kotlin.comparisons.ComparisonsKt.compareValues(!((InetAddress) first instanceof Inet4Address) ? 1 : 0,
                !((InetAddress) second instanceof Inet4Address) ? 1 : 0);
    }
}
