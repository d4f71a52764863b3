/*
 * Holds an open window's task id, title and nullable thumbnail as an immutable value; equals,
 * hashCode and toString each use all three fields.
 */
package app.stream2;

import android.graphics.Bitmap;

// An open window: task id, title and optional thumbnail.
public final class OpenWindow {
    public final int taskId;
    public final String title;
    public final Bitmap thumb;

    public OpenWindow(int i, String title, Bitmap bitmap) {
        B1.i_2.e(title, "title");
        this.taskId = i;
        this.title = title;
        this.thumb = bitmap;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OpenWindow)) {
            return false;
        }
        OpenWindow openWindow = (OpenWindow) obj;
        return this.taskId == openWindow.taskId && B1.i_2.a(this.title, openWindow.title) && B1.i_2.a(this.thumb, openWindow.thumb);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Hashing uses the 31-multiplier pattern: (hash(taskId) * 31 + title hash) * 31 + thumb
        // hash, and a null thumb adds 0. For example, taskId 1 with title hash 5 and no thumb
        // gives (31 + 5) * 31 = 1116.
        int i = Integer.hashCode(this.taskId) * 31;
        int result = (this.title.hashCode() + i) * 31;
        Bitmap bitmap = this.thumb;
        return result + (bitmap == null ? 0 : bitmap.hashCode());
    }

    @Override // java.lang.Object
    public final String toString() {
        return "OpenWindow(taskId=" + this.taskId + ", title=" + this.title + ", thumb=" + this.thumb + ')';
    }
}
