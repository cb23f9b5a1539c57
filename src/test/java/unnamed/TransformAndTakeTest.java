/*
 * Checks the byte-transform chain and three take operators for Flowable. The identity steps pass
 * data through untouched. The encrypt step, the decrypt step and the upload request body all throw
 * UnsupportedOperationException with one fixed message. The take tests use finite ranges and
 * hand-driven PublishProcessor sources to check values, completion, upstream cancellation and how
 * requested amounts limit emission.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import io.reactivex.Flowable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subscribers.TestSubscriber;

import org.junit.Test;

/** J36 byte transforms and the hidden-codec stand-ins; J37 FlowableTake, TakeLast, TakeLastOne. */
public class TransformAndTakeTest {

    @Test
    public void identityChainsWorkAndTheCodecStepsRefuse() throws Exception {
        byte[] data = {1, 2, 3};
        // The identity step returns the same array, not a copy.
        assertSame(data, new IdentityTransform().transform(data));
        byte[] zip = new byte[60];
        ZipUploadRequest request = new ZipUploadRequest(zip, "7");
        assertEquals("60", request.getHeaders().get("Content-Length"));
        // Changing the caller's array after construction leaves the request's bytes at 0, so the
        // request holds its own copy. Content-Length is taken from the length, 60.
        zip[0] = 9;
        assertEquals(0, request.getBytes()[0]);
        // One loop runs the three calls that must refuse; fail() is reached only if a call returns
        // normally.
        for (int step = 0; step < 3; step++) {
            try {
                if (step == 0) {
                    request.getBody();
                } else {
                    (step == 1 ? new EncryptTransform() : new DecryptTransform(new IdentityTransform())).transform(data);
                }
                fail();
            } catch (UnsupportedOperationException expected) {
                assertEquals("hidden-string codec not available", expected.getMessage());
            }
        }
    }

    @Test
    public void takeOperatorsEmitWhatTheirNamesSay() {
        Flowable<Integer> source = Flowable.range(1, 5);
        new FlowableTake<>(source, 2).test().assertResult(1, 2);
        new FlowableTakeLast<>(source, 2).test().assertResult(4, 5);
        new FlowableTakeLastOne<>(source).test().assertResult(5);
    }

    @Test
    public void takeStopsTheUpstreamAndHonoursRequests() {
        PublishProcessor<Integer> upstream = PublishProcessor.create();
        // Taking zero completes at once and leaves no subscription on the processor.
        new FlowableTake<>(upstream, 0).test().assertResult();
        assertFalse(upstream.hasSubscribers());
        TestSubscriber<Integer> two = new FlowableTake<>(upstream, 2).test();
        upstream.onNext(1);
        upstream.onNext(2);
        two.assertResult(1, 2);
        // After the second item the operator cancels upstream, so the processor has no subscribers
        // left.
        assertFalse(upstream.hasSubscribers());

        // test(2) requests only two items. The other three flow after more demand, and requesting
        // 10 still lets no more than 5 through.
        TestSubscriber<Integer> ts = new FlowableTake<>(Flowable.range(1, 10), 5).test(2);
        ts.assertValues(1, 2).assertNotComplete();
        ts.request(10);
        ts.assertResult(1, 2, 3, 4, 5);
    }

    @Test
    public void takeLastWaitsForCompletionAndRequests() {
        PublishProcessor<Integer> upstream = PublishProcessor.create();
        // test(0) requests nothing. The last two items are kept and emitted only after completion
        // and only as requested: one request gives 2, the next gives 3 and completion.
        TestSubscriber<Integer> ts = new FlowableTakeLast<>(upstream, 2).test(0);
        upstream.onNext(1);
        upstream.onNext(2);
        upstream.onNext(3);
        upstream.onComplete();
        ts.assertNoValues();
        ts.request(1);
        ts.assertValues(2);
        ts.request(2);
        ts.assertResult(2, 3);

        // An empty upstream completes with no value. An error after values drops the kept last
        // value and fails.
        new FlowableTakeLastOne<>(Flowable.<Integer>empty()).test().assertResult();
        new FlowableTakeLastOne<>(Flowable.range(1, 3).concatWith(Flowable.error(new IllegalStateException())))
                .test().assertFailure(IllegalStateException.class);
        // The last value is held until there is demand.
        TestSubscriber<Integer> lastOne = new FlowableTakeLastOne<>(Flowable.range(1, 3)).test(0);
        lastOne.assertNoValues();
        lastOne.request(1);
        lastOne.assertResult(3);
    }
}
