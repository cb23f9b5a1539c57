/*
 * Emits only the last item of a Flowable, or just completes if there was none.
 * TakeLastOneSubscriber requests everything from the upstream and keeps overwriting value. On
 * completion, DeferredScalarSubscription.complete delivers that value once downstream has
 * requested.
 */
package unnamed;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.DeferredScalarSubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 只发射最后一项数据
 */
public final class FlowableTakeLastOne<T> extends AbstractFlowableWithUpstream<T, T> {

    public FlowableTakeLastOne(Flowable<T> source) {
        super(source);
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(new TakeLastOneSubscriber<T>(s));
    }

    static final class TakeLastOneSubscriber<T> extends DeferredScalarSubscription<T> implements FlowableSubscriber<T> {
        private static final long serialVersionUID = -5467847744262967226L;
        /**
         * 上游订阅
         */
        Subscription upstream;

        TakeLastOneSubscriber(Subscriber<? super T> actual) {
            super(actual);
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(upstream, s)) {
                upstream = s;
                downstream.onSubscribe(this);
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            // Each item overwrites the previous one, so only the latest is kept.
            value = t;
        }

        @Override
        public void onError(Throwable t) {
            // Clearing the stored value drops the item kept so far; only the error is sent.
            value = null;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            T v = value;
            // A null value means no item arrived, so the stream completes empty.
            if (v != null) {
                complete(v);
            } else {
                downstream.onComplete();
            }
        }

        @Override
        public void cancel() {
            // The superclass cancel stops any pending delivery of the value, and upstream is
            // cancelled so the source stops sending items.
            super.cancel();
            upstream.cancel();
        }
    }
}
