/*
 * Reads one JSON object and returns a LogResponse built from its nextRequestWaitMillis field,
 * which may be either a JSON number or a numeric string.
 */
package obfuscated;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;

public abstract class RetryDelayParser {

    public static RetryDelayParser parse(Reader reader) throws IOException {

        JsonReader jsonReader = new JsonReader(reader);
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                // The first matching field returns at once; every other field before it is
                // skipped, and anything after it is never read.
                if (jsonReader.nextName().equals("nextRequestWaitMillis")) {
                    if (jsonReader.peek() == JsonToken.STRING) {
                        // A string that is not a valid long throws NumberFormatException.
                        return new LogResponse(Long.parseLong(jsonReader.nextString()));
                    }
                    return new LogResponse(jsonReader.nextLong());
                }
                jsonReader.skipValue();
            }
            // An object without the field fails here. The finally block closes the JsonReader,
            // which also closes the Reader passed in.
            throw new IOException("Response is missing nextRequestWaitMillis field.");
        } finally {
            jsonReader.close();
        }
    }
}
