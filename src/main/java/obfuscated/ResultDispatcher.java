/*
 * Runnable that reads the holder's result and calls notifySuccess with a non-null value, or else
 * notifyFailure with the error.
 */
package obfuscated;

public class ResultDispatcher implements Runnable {
    public final ResultHolder2 target;

    public ResultDispatcher(ResultHolder2 caller) {
        target = caller;
    }

    @Override
    public void run() {
    	// With no result stored, running this does nothing.
    	if (null == target.result) {
    		return;
    	}
    	
        AsyncResult result = target.result;
        Object value = result.value;
        if (value != null) {
            target.notifySuccess(value);
        } else {
            target.notifyFailure(result.error);
        }
    }
}
