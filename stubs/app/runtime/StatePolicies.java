// Stand-in for compose-runtime's structuralEqualityPolicy().
package app.runtime;

import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

public final class StatePolicies {
    public static final SnapshotMutationPolicy<Boolean> defaultPolicy = SnapshotStateKt.structuralEqualityPolicy();

    private StatePolicies() {}
}
