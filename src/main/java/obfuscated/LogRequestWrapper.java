/*
 * Declares, for the Firebase encoder annotations, one encoded property named logRequest that holds
 * a list of TimedSource.
 */
package obfuscated;

import com.google.firebase.encoders.annotations.Encodable;

import java.util.List;

@Encodable
abstract public class LogRequestWrapper {
    @Encodable.Field(name = "logRequest")
    abstract public List<TimedSource> getLogRequest();
}
