/*
 * Gives each lazy-list item its Compose key by casting the item to the type its kind expects.
 * Kinds 5 and 6 first unwrap the IndexedValue, so the key follows the item itself and not its
 * position in the results.
 */
package app.keys;

import app.beam.AppEntry;
import app.beam.DisplayInfo;
import app.beam.WindowInfo;
import kotlin.collections.IndexedValue;
import kotlin.jvm.functions.Function1;

/**
 * Item keys for the main screen's lazy lists, one kind per list. Kinds 5 and 6 take the indexed
 * search results (windows, apps), kind 7 a display and kind 8 a window. Window and display ids are
 * Long keys and app paths String keys, so the two search sections never share a key.
 */
public final class KeyFunction implements Function1 {
    public final int kind;

    public KeyFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object item) {
        switch (kind) {
            case 5:
                return ((WindowInfo) ((IndexedValue) item).getValue()).id;
            case 6:
                return ((AppEntry) ((IndexedValue) item).getValue()).path;
            case 7:
                return ((DisplayInfo) item).id;
            default:
                // Every kind other than 5, 6 and 7 expects a bare WindowInfo.
                return ((WindowInfo) item).id;
        }
    }
}
