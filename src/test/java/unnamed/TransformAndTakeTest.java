package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.reactivex.Flowable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subscribers.TestSubscriber;

import org.junit.Test;

/** J36 byte transforms and the hidden-codec stand-ins; J37 FlowableTake, TakeLast, TakeLastOne. */
public class TransformAndTakeTest {

    @Test
    public void identityTransformHandsBackTheSameBytes() throws Exception {
        byte[] data = {1, 2, 3};
        assertSame(data, new IdentityTransform().transform(data));
    }

    @Test
    public void codecStepsAndTheZipBodyRefuseToWork() throws Exception {
        byte[] zip = new byte[60];
        ZipUploadRequest request = new ZipUploadRequest(zip, "7");
        assertEquals("60", request.getHeaders().get("Content-Length"));
        assertEquals("application/zip", request.getHeaders().get("Content-Type"));
        zip[0] = 9;
        assertEquals(0, request.getBytes()[0]);
        for (Runnable step : new Runnable[]{
                () -> request.getBody(),
                () -> call(new EncryptTransform()),
                () -> call(new DecryptTransform(new IdentityTransform()))}) {
            try {
                step.run();
                fail();
            } catch (UnsupportedOperationException expected) {
                assertTrue(expected.getMessage().contains("codec not available"));
            }
        }
    }

    private static void call(ByteTransform transform) {
        try {
            transform.transform(new byte[]{1});
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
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
    public void takeStopsTheUpstreamAndHonoursSmallRequests() {
        PublishProcessor<Integer> upstream = PublishProcessor.create();
        TestSubscriber<Integer> none = new FlowableTake<>(upstream, 0).test();
        none.assertResult();
        assertTrue(!upstream.hasSubscribers());

        TestSubscriber<Integer> ts = new FlowableTake<>(Flowable.range(1, 10), 5).test(2);
        ts.assertValues(1, 2).assertNotComplete();
        ts.request(10);
        ts.assertResult(1, 2, 3, 4, 5);

        TestSubscriber<Integer> two = new FlowableTake<>(upstream, 2).test();
        upstream.onNext(1);
        upstream.onNext(2);
        two.assertResult(1, 2);
        assertTrue(!upstream.hasSubscribers());
    }

    @Test
    public void takeLastWaitsForCompletionAndRequests() {
        PublishProcessor<Integer> upstream = PublishProcessor.create();
        TestSubscriber<Integer> ts = new FlowableTakeLast<>(upstream, 2).test(0);
        upstream.onNext(1);
        upstream.onNext(2);
        upstream.onNext(3);
        ts.assertNoValues();
        upstream.onComplete();
        ts.assertNoValues();
        ts.request(1);
        ts.assertValues(2);
        ts.request(2);
        ts.assertResult(2, 3);

        new FlowableTakeLastOne<>(Flowable.<Integer>empty()).test().assertResult();
        new FlowableTakeLastOne<>(Flowable.range(1, 3).concatWith(Flowable.error(new IllegalStateException())))
                .test().assertFailure(IllegalStateException.class);
        TestSubscriber<Integer> lastOne = new FlowableTakeLastOne<>(Flowable.range(1, 3)).test(0);
        lastOne.assertNoValues();
        lastOne.request(1);
        lastOne.assertResult(3);
    }
}
