/*
 * An immutable value for one available release, holding the version name, version code, download
 * URL, sha256 text and size. It provides equals, hashCode and toString over every field.
 * DownloadProgressUpdater reads size as a byte count for percentages and megabyte totals.
 */
package app.stream2;

import kotlin.jvm.internal.Intrinsics;

import java.net.URL;

// Responsible for: Bundles a release's version, versionCode, URL, sha256 and size.
public final class Update {
    public final String version;
    public final int versionCode;
    public final URL url;
    public final String sha256;
    public final long size;

    public Update(String version, int versionCode, URL url, String sha256, long size) {
        this.version = version;
        this.versionCode = versionCode;
        this.url = url;
        this.sha256 = sha256;
        this.size = size;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Update)) {
            return false;
        }
        Update u = (Update) object;
    
        if (!Intrinsics.areEqual(version, u.version)) {
            return false;
        }
        if (versionCode != u.versionCode) {
            return false;
        }
        // Uses java.net.URL.equals, which may resolve host names, so comparing two Updates can
        // block on name lookups.
        if (!Intrinsics.areEqual(url, u.url)) {
            return false;
        }
        if (!Intrinsics.areEqual(sha256, u.sha256)) {
            return false;
        }
        if (size == u.size) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = this.version.hashCode();
        int result2 = versionCode;
        int result3 = url.hashCode();
        int result4 = sha256.hashCode();
        int result5 = Long.hashCode(size);
        // Folds the fields in declaration order with multiplier 31: (((version * 31 + versionCode)
        // * 31 + url) * 31 + sha256) * 31 + size. version, url and sha256 must be non-null, or
        // hashCode throws NullPointerException.
        return result5 + ((result4 + ((result3 + ((result2 + result * 31) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Update(version=" + version + ", versionCode=" + versionCode + ", url=" + url + ", sha256=" + sha256 + ", size=" + size + ")";
    }
}
