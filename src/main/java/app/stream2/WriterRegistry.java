/*
 * Process-wide registry of CacheFileWriter objects keyed by a long id, held in a ConcurrentHashMap
 * so lookups and removals can come from different threads. Closing through the registry also
 * deletes the writer's file. The stale-file sweep spares every file that a registered writer still
 * points at.
 */
package app.stream2;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class WriterRegistry {
    public static final ConcurrentHashMap writers = new ConcurrentHashMap();

    public static void closeWriter(long id) {
        // Removing before closing means that when two callers race on the same id, only one
        // receives the writer to close and delete.
        CacheFileWriter cacheFileWriter = (CacheFileWriter) writers.remove(Long.valueOf(id));
        if (cacheFileWriter != null) {
            cacheFileWriter.close();
            cacheFileWriter.file.delete();
        }
    }

    public static CacheFileWriter getWriter(long id) {
        return (CacheFileWriter) writers.get(Long.valueOf(id));
    }

    // Deletes files older than an hour that no registered writer is using.
    public static void deleteStaleFiles(File dir) {
        // Example: an unregistered file last modified 90 minutes ago is older than this cutoff and
        // is deleted, while one from 30 minutes ago is kept; if listFiles returns null, nothing is
        // deleted.
        long currentTimeMillis = System.currentTimeMillis() - 3600000;
        Collection values = writers.values();
        Iterable iterable = (Iterable) values;
        HashSet hashSet = new HashSet();
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            hashSet.add(((CacheFileWriter) it.next()).file);
        }
        File[] listFiles = dir.listFiles();
        if (listFiles != null) {
            for (File child : listFiles) {
                if (!hashSet.contains(child) && child.lastModified() < currentTimeMillis) {
                    child.delete();
                }
            }
        }
    }
}
