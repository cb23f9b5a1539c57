/*
 * Emits only the last bufferSize items of a Flowable, after the upstream completes.
 * TakeLastSubscriber is itself an ArrayDeque that keeps the newest items while requesting
 * everything from the upstream. Once done is set, drain releases the buffer to downstream within
 * the requested amount, and the wip counter makes only one thread emit at a time.
 */
package unnamed;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.BackpressureHelper;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 只发射末尾的N项数据
 * <p>
 * 上游数据只保留最后 bufferSize 项，上游完成后按下游请求量发射
 */
public final class FlowableTakeLast<T> extends AbstractFlowableWithUpstream<T, T> {
    final int bufferSize;

    public FlowableTakeLast(Flowable<T> source, int bufferSize) {
        super(source);
        this.bufferSize = bufferSize;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(
                new TakeLastSubscriber<T>(
                        s, bufferSize));
    }

    static final class TakeLastSubscriber<T> extends ArrayDeque<T>
            implements FlowableSubscriber<T>, Subscription {

        private static final long serialVersionUID = 7240042530241604978L;

        /**
         * 下游
         */
        final Subscriber<? super T> downstream;

        /**
         * 保留的最大数量
         */
        final int bufferSize;

        /**
         * 用于计算请求量
         */
        final AtomicLong requested;

        /**
         * 用于处理线程安全
         */
        final AtomicInteger wip;

        Subscription upstream;

        volatile boolean done;
        volatile boolean cancelled;

        TakeLastSubscriber(Subscriber<? super T> actual, int bufferSize) {
            this.downstream = actual;
            this.bufferSize = bufferSize;
            this.requested = new AtomicLong();
            this.wip = new AtomicInteger();
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(upstream, s)) {
                upstream = s;
                downstream.onSubscribe(this);
                // All upstream items are requested at once, because the last ones are known only
                // when the upstream completes.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            //超出保留数量时丢弃最早的一项
            if (bufferSize == size()) {
                // Example: with bufferSize 3 and upstream 1 to 5, the buffer ends as [3, 4, 5].
                poll();
            }
            offer(t);
        }

        @Override
        public void onError(Throwable t) {
            // Buffered items are dropped; downstream gets the error only.
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            // Setting done before drain lets the buffer be read only after the last offer, so
            // onNext and drain never touch the deque at the same time.
            done = true;
            drain();
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                // BackpressureHelper.add caps the sum at Long.MAX_VALUE.
                BackpressureHelper.add(requested, n);
                drain();
            }
        }

        @Override
        public void cancel() {
            cancelled = true;
            upstream.cancel();
        }

        void drain() {
            // Only the thread that raises wip from 0 drains; other callers only add to the
            // counter, and the do-while loop repeats for them.
            if (wip.getAndIncrement() != 0) {
                return;
            }
            //本地保存下游引用
            final Subscriber<? super T> s = downstream;

            long r = requested.get();
            do {
                //取消了 退出
                if (cancelled) {
                    return;
                }

                // Before the upstream completes, requests only build up demand and nothing is
                // emitted.
                if (done) {
                    long e = 0;
                    while (e != r) {
                        if (cancelled) {
                            return;
                        }

                        T v = poll();

                        // Completion is sent when a poll finds the buffer empty while demand
                        // remains; for example, with [3, 4, 5] and request(2), 3 and 4 go out, and
                        // a later request brings 5 and then onComplete.
                        if (v == null) {
                            //传递完成
                            s.onComplete();
                            return;
                        }

                        s.onNext(v);

                        e++;
                    }
                    if (e != 0L) {
                        // Unbounded demand is never reduced, so a request of Long.MAX_VALUE drains
                        // the whole buffer in one pass.
                        if (r != Long.MAX_VALUE) {
                            r = requested.addAndGet(-e);
                        }
                    }
                }
            } while (wip.decrementAndGet() != 0);
        }
    }
}
