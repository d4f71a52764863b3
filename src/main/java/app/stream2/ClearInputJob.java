/*
 * Runs as a two-argument Kotlin suspend lambda whose body never suspends. invoke builds a fresh
 * instance through create, bound to the given continuation, and runs invokeSuspend on it at once
 * with Unit. The activity, the FocusRequester named presenter and the MutableState holding the
 * input are captured at construction and handed to every copy.
 */
package app.stream2;

import com.alvelix.client.MainActivity;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.ResultKt;

/**
 * Coroutine that clears the input text and refreshes the presenter, but only while the pairing
 * code stands rejected.
 */
public final class ClearInputJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final FocusRequester presenter;
    public final MutableState inputState;

    public ClearInputJob(MainActivity activity, FocusRequester presenter, MutableState inputState, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.presenter = presenter;
        this.inputState = inputState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start gets a new instance that shares the same three captured references.
        FocusRequester presenter = this.presenter;
        MutableState inputState = this.inputState;
        return new ClearInputJob(activity, presenter, inputState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClearInputJob clearInputJob = (ClearInputJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        clearInputJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The value passed in must be a success result; a failure result is rethrown here before
        // any state is touched.
        ResultKt.throwOnFailure(obj);
        int i = MainActivity.ZERO;
        MainActivity mainActivity = activity;
        // When the code is not rejected, the job ends without touching inputState or the
        // presenter.
        if (mainActivity.isPairCodeRejected()) {
            // Both steps run in this order on the coroutine's thread, so the input is already
            // empty when focus is requested.
            inputState.setValue("");
            presenter.requestFocus();
        }
        return Unit.INSTANCE;
    }
}
