/*
 * Kotlin suspend lambda whose body only requests focus on presenter. Because the body never
 * suspends, invoke builds a fresh copy through create, bound to the given continuation, runs the
 * body immediately and returns Unit.
 */
package app.stream2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.ResultKt;

public final class RefreshJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusRequester presenter;

    public RefreshJob(FocusRequester presenter, Continuation continuation) {
        super(2, continuation);
        this.presenter = presenter;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start gets a new instance that shares the same presenter.
        return new RefreshJob(presenter, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RefreshJob refreshJob = (RefreshJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        refreshJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure result passed in is rethrown before focus is requested.
        ResultKt.throwOnFailure(obj);
        presenter.requestFocus();
        return Unit.INSTANCE;
    }
}
