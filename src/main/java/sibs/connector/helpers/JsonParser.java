package sibs.connector.helpers;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import sibs.connector.core.Utils.PrivateLogs;

/**
 * The one JSON codec of the native boundary. Field names follow {@code @SerializedName} or the
 * Java name, enums travel by constant name, nulls are left out and byte arrays travel as Base64
 * text (not Gson's default number array), so that the type-11 APDU reply and the APDU bodies of
 * service 19 use the same encoding.
 */
public final class JsonParser {

    private static final String TAG = "HCE JsonParser";

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(byte[].class, new Base64Adapter().nullSafe())
            .disableHtmlEscaping()
            .create();

    private JsonParser() {
    }

    /**
     * Returns null for null or empty text and for text that does not parse to the class; the
     * failure is only logged.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException | IllegalArgumentException e) {
            PrivateLogs.e(TAG, "fromJson " + type.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * byte[] as Base64 without line breaks; an empty string reads back as an empty array.
     */
    private static final class Base64Adapter extends TypeAdapter<byte[]> {
        @Override
        public void write(JsonWriter out, byte[] value) throws IOException {
            out.value(Base64.encodeToString(value, Base64.NO_WRAP));
        }

        @Override
        public byte[] read(JsonReader in) throws IOException {
            return Base64.decode(in.nextString(), Base64.DEFAULT);
        }
    }
}
