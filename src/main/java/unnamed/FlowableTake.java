/*
 * Limits a Flowable to its first limit items, then cancels the upstream and completes.
 * TakeSubscriber passes items downstream while counting down remaining. On the first downstream
 * request it may ask the upstream for everything, because the count already stops the flow. A
 * limit of zero cancels at subscription and completes without emitting.
 */
package unnamed;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.EmptySubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 只发射开始的N项数据
 */
public final class FlowableTake<T> extends AbstractFlowableWithUpstream<T, T> {
    final long limit;

    public FlowableTake(Flowable<T> source, long limit) {
        super(source);
        this.limit = limit;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(
                new TakeSubscriber<T>(
                        s, limit));
    }

    /**
     * The inherited AtomicBoolean records whether the first request has already been seen, and
     * request uses it.
     */
    static final class TakeSubscriber<T> extends AtomicBoolean implements FlowableSubscriber<T>, Subscription {
        private static final long serialVersionUID = -5636543848937116287L;
        /**
         * 下游 subscriber
         */
        final Subscriber<? super T> downstream;
        /**
         * 传入数量
         */
        final long limit;
        /**
         * 剩余发射数量
         */
        long remaining;
        /**
         * 上游订阅
         */
        Subscription upstream;

        /**
         * Set once the stream has ended by reaching the limit, an error or a completion; later
         * signals are then ignored or sent to RxJavaPlugins.
         */
        boolean done;

        TakeSubscriber(Subscriber<? super T> actual, long limit) {
            this.downstream = actual;
            this.limit = limit;
            this.remaining = limit;
        }

        @Override
        public void onSubscribe(Subscription s) {

            // The limit-zero branch gives downstream an already-completed EmptySubscription
            // instead of this object, so no request can reach the upstream it cancelled.
            if (SubscriptionHelper.validate(upstream, s)) {
                this.upstream = s;
                //是否一下要发射0项数据
                if (limit == 0L) {
                    //取消上游
                    s.cancel();
                    //标记完成
                    done = true;
                    //直接传递完成
                    EmptySubscription.complete(downstream);
                } else {
                    downstream.onSubscribe(this);
                }
            }
        }

        @Override
        public void onNext(T t) {
            //未完成时进行下一步处理
            if (!done) {
                //剩余数量大于0
                long r = remaining;
                // Items past the limit are dropped: once remaining is 0 the test fails and nothing
                // is forwarded.
                if (r-- > 0) {
                    remaining = r;
                    boolean stop = r == 0L;
                    //向下游传递
                    downstream.onNext(t);
                    // Example: with limit 2, the second item sets remaining to 0, is delivered,
                    // and then the upstream is cancelled and downstream completed.
                    if (stop) {
                        upstream.cancel();
                        onComplete();
                    }
                }
            }
        }

        @Override
        public void onError(Throwable t) {

            if (!done) {
                done = true;
                upstream.cancel();
                downstream.onError(t);
            } else {
                // An error that arrives after the stream has already ended goes to the global
                // error handler, because downstream must not get a second terminal signal.
                RxJavaPlugins.onError(t);
            }
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                downstream.onComplete();
            }
        }

        @Override
        public void request(long n) {
            if (!SubscriptionHelper.validate(n)) {
                return;
            }
            // Only the first valid request with n at least limit asks for unbounded data; for
            // example, with limit 5, a first request(10) becomes request(Long.MAX_VALUE), while
            // request(3) or any later request is passed on as given.
            if (get() || !compareAndSet(false, true) || n < limit) {
                upstream.request(n);
            } else {
                upstream.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void cancel() {
            upstream.cancel();
        }
    }
}
