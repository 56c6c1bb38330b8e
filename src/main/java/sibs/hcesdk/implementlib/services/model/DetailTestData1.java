/*
 * Bundles one test case: an input string, a tag string and a ValidationData1 holding its
 * validation data. Each field has a plain getter and setter.
 */
package sibs.hcesdk.implementlib.services.model;

public class DetailTestData1 {


    /**
     * Held by reference and null until set; getValidation returns the same object, so changes to
     * it affect this test case.
     */
    public ValidationData1 validation;
    public String input;
    public String tag;



    public String getInput() {
        return input;
    }


    public String getTag() {
        return tag;
    }


    public ValidationData1 getValidation() {
        return validation;
    }


    public void setInput(String value) {
        this.input = value;
    }


    public void setTag(String value) {
        this.tag = value;
    }


    public void setValidation(ValidationData1 value) {
        this.validation = value;
    }

}
