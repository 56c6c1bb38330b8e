package obfuscated;

public class EntryParser {
    /**
     * selectName returns the position in this list: 0 is name, 1 is index, 2 is the item list and
     * 3 is hidden.
     */
    public static ObjectReader.Options fieldOptions = ((ObjectReader.Options) null).of(new String[]{"nm", "ind", "ks", "hd"});

    /**
     * Absent fields keep their defaults: index 0, name and itemList null, hidden false. Unknown
     * names are skipped, and a repeated name keeps its last value.
     */
    public static Entry parse(ObjectReader objectReader, ParseContext parseContext) throws ParseException {
        int index = 0;
        String name = null;
        boolean hidden = false;
        ItemList itemList = null;
        while (objectReader.hasNext()) {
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
                        itemList = new ItemList(ItemListParser.parse(objectReader, parseContext, ItemFactory.create(), ItemFieldOptions.itemFieldOptions));
                    }
                } else {
                    index = objectReader.nextInt();
                }
            } else {
                name = objectReader.nextString();
            }
        }
        return new Entry(name, index, itemList, hidden);
    }
}
