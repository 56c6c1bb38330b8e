/*
 * Callback that forwards a ResultEvent's first and second values to the presenter's handleResult,
 * then sets the presenter's resultHolder to null so the result is handled once.
 */
package obfuscated;

public class EventDispatcher implements Callback {

    public final Presenter resultHandler;

    public EventDispatcher(final Presenter resultHandler){
        super();
        this.resultHandler = resultHandler;
    }

    @Override
    public void onResult(final Object obj) {

        // A null result is ignored; a non-null object of another type throws ClassCastException
        // here.
        final ResultEvent result = (ResultEvent)obj;

        if (result!=null){
            resultHandler.handleResult(result.first, result.second);
            // clear the delivered result
            resultHandler.resultHolder.set((ResultEvent) null);
        }

    }

}
