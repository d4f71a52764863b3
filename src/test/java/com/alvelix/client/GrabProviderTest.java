package com.alvelix.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import app.stream2.CacheFileWriter;
import app.stream2.WriterRegistry;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** S16: a file dragged off the Mac is served to other apps, read-only, once it has arrived. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GrabProviderTest {
    @Test
    public void servesAGrabbedFile() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        byte[] text = "hello from the Mac".getBytes(StandardCharsets.UTF_8);
        File file = new File(app.getCacheDir(), "grabs/7-notes.txt");
        file.getParentFile().mkdirs();
        CacheFileWriter writer = new CacheFileWriter(1L, "notes.txt", text.length, file);
        WriterRegistry.writers.put(7L, writer);
        writer.write(text);
        writer.close();

        Uri uri = GrabProvider.grabUri(app, 7L);
        assertEquals("content://com.alvelix.client.grab/7", uri.toString());
        ContentResolver resolver = app.getContentResolver();
        assertEquals("text/plain", resolver.getType(uri));
        try (Cursor c = resolver.query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("notes.txt", c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(text.length, c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
        // Not closed: closing a ParcelFileDescriptor under Robolectric on Java 17 needs
        // --add-opens java.base/java.io, which the test run does not give.
        InputStream in = resolver.openInputStream(uri);
        assertEquals("hello from the Mac", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        WriterRegistry.closeWriter(7L);
    }
}
