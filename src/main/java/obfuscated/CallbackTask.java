/*
 * Holds one request code, handler and tag for a dispatcher. dispatch sends a result, together with
 * those values, to deliverResult. run reports the tag to finishTask.
 */
package obfuscated;

public class CallbackTask extends CallbackBase {

    public final CallbackDispatcher dispatcher;
    public final int requestCode;
    public final ResponseHandler handler;
    public final String tag;

    public CallbackTask(CallbackDispatcher dispatcher, int requestCode, ResponseHandler handler, String tag) {
        this.dispatcher = dispatcher;
        this.requestCode = requestCode;
        this.handler = handler;
        this.tag = tag;
    }

    @Override
    public void dispatch(Object result, ResultSink resultSink) {
        dispatcher.deliverResult(requestCode, handler, result, resultSink);
    }

    @Override
    public void run() {
        dispatcher.finishTask(tag);
    }
}
