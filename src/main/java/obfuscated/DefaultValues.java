/*
 * Shared constant boxed numbers, points, a unit scale factor, a color filter and an empty Integer
 * array. As interface fields they are implicitly public, static and final, and each is created
 * once when the interface initializes.
 */
package obfuscated;

import android.graphics.ColorFilter;
import android.graphics.PointF;

public interface DefaultValues {
    Integer intOne = 1;
    Integer intTwo = 2;
    Integer intThree = 3;
    Integer intFour = 4;

    PointF pointFifth = new PointF();

    Float floatZero = 0f;
    Float floatOne = 1f;
    /**
     * floatDefault and floatDefaultCopy both refer to the same boxed zero as floatZero.
     */
    Float floatDefault = floatZero;
    Float floatDefaultCopy = floatDefault;
    Float floatTwo = 2f;
    Float floatThree = 3f;
    Float floatFour = 4f;
    Float floatFive = 5f;
    Float floatSix = 6f;
    Float floatSeven = 7f;
    Float floatEight = 8f;
    Float floatNine = 9f;
    Float floatTen = 10f;
    Float floatEleven = 11f;
    Float floatTwelve = 12f;
    Float floatTwelvePointOne = 12.1f;
    Float floatThirteen = 13f;
    Float floatFourteen = 14f;

    /**
     * The PointF objects are mutable instances shared by every reader, so writing their x or y
     * changes them for all users.
     */
    PointF pointFirst = new PointF();
    PointF pointSecond = new PointF();
    PointF pointThird = new PointF();
    PointF pointFourth = new PointF();
    ScaleFactor scaleUnit = new ScaleFactor(1f, 1f);

    ColorFilter emptyColorFilter = new ColorFilter();

    Integer[] emptyIntegerArray = new Integer[0];
}
