/*
 * Reads one JSON object of a Lottie shape entry into a ShapePath, taking its name, index, animated
 * shape data and hidden flag and skipping every other key. The position of each key in
 * fieldOptions fixes which selectName result feeds which local, so the two must change together.
 */
package obfuscated;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableShapeValue;
import com.airbnb.lottie.model.content.ShapePath;
import com.airbnb.lottie.parser.ShapeDataParser;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.utils.Utils;

import java.io.IOException;

public class EntryParser {
    /**
     * Index 0 is "nm", 1 "ind", 2 "ks", 3 "hd". Options.of is static, so calling it through a
     * null-typed expression is resolved at compile time and dereferences nothing.
     */
    public static JsonReader.Options fieldOptions = ((JsonReader.Options) null).of(new String[]{"nm", "ind", "ks", "hd"});

    public static ShapePath parse(JsonReader objectReader, LottieComposition parseContext) throws IOException {
        int index = 0;
        String name = null;
        boolean hidden = false;
        AnimatableShapeValue itemList = null;
        while (objectReader.hasNext()) {
            // selectName gives the matched key's index, or a negative value for a key not in
            // fieldOptions, which falls through every test to skipValue.
            int selected = objectReader.selectName(fieldOptions);
            if (selected != 0) {
                if (selected != 1) {
                    if (selected != 2) {
                        if (selected != 3) {
                            objectReader.skipValue();
                        } else {
                            hidden = objectReader.nextBoolean();
                        }
                    } else {
                        // "ks" holds keyframed shape data; each value goes through ShapeDataParser
                        // and is scaled by the device's dp factor.
                        itemList = new AnimatableShapeValue(ItemListParser.parse(objectReader, parseContext, Utils.dpScale(), ShapeDataParser.INSTANCE));
                    }
                } else {
                    index = objectReader.nextInt();
                }
            } else {
                name = objectReader.nextString();
            }
        }
        // Keys absent from the object keep their defaults: null name, index 0, null shape and not
        // hidden.
        return new ShapePath(name, index, itemList, hidden);
    }
}
