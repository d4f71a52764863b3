// Stand-in for compose-runtime's mutableStateOf(value, policy); forwards to it.
package app.runtime;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

public final class StateFactory {
    private StateFactory() {}

    public static MutableState<Boolean> create(boolean value, SnapshotMutationPolicy<Boolean> policy) {
        return SnapshotStateKt.mutableStateOf(value, policy);
    }
}
