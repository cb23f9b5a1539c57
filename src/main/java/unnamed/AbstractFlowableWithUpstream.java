/*
 * Gives operator subclasses a final upstream Flowable of T while they emit R; each subclass still
 * implements subscribeActual.
 */
package unnamed;

import io.reactivex.Flowable;

/**
 * Base of the FlowableTake operators: a Flowable that wraps an upstream source. RxJava 2 has a
 * class of this name, but it is package-private (io.reactivex.internal.operators.flowable), so the
 * operators in this package cannot extend it.
 */
public abstract class AbstractFlowableWithUpstream<T, R> extends Flowable<R> {

    protected final Flowable<T> source;

    protected AbstractFlowableWithUpstream(Flowable<T> source) {
        this.source = source;
    }
}
