package taldeno.qwikpay.Model;

public class TwoValueMdl {
    /*
this class is used to store any list  or spinner data that has both value and display value
 */

    String displayValue;
    String returnValue;

    /**
     * The display value comes first and the return value second. Both are Strings, so passing them
     * the other way round compiles and shows the return value instead.
     */
    public TwoValueMdl(String displayValue, String returnValue) {
        this.displayValue = displayValue;
        this.returnValue = returnValue;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public String getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(String returnValue) {
        this.returnValue = returnValue;
    }
}
