// Stand-in for Lottie's KeyframesParser (not public in the served Lottie), as the copies in
// obfuscated call it (ItemListParser).
package obfuscated;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.content.ShapeData;
import com.airbnb.lottie.parser.ShapeDataParser;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.Keyframe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the keyframes of an animated shape property. This stand-in reads a shape that does not
 * change (the "k" value) as one keyframe and skips the other fields.
 */
public final class ItemListParser {
    public static final JsonReader.Options NAMES = JsonReader.Options.of("k");

    public static List<Keyframe<ShapeData>> parse(JsonReader reader, LottieComposition composition, float scale,
            ShapeDataParser valueParser) throws IOException {
        List<Keyframe<ShapeData>> keyframes = new ArrayList<>();
        reader.beginObject();
        while (reader.hasNext()) {
            if (reader.selectName(NAMES) == 0) {
                keyframes.add(new Keyframe<ShapeData>(valueParser.parse(reader, scale)));
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return keyframes;
    }
}
