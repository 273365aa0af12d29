/*
 * Represents a final or averaged mark as a numeric value with its display text. Fixed constants
 * cover grades 1 to 5, no marks at all (0) and non-numeric results (negative values). fromValue
 * maps page text onto these constants, and the public constructor wraps a computed average.
 */
package xyz.valrania.Types;

public class FinalMark {
    public final static FinalMark VYBORNY = new FinalMark(1, "1");
    public final static FinalMark CHVALITEBNY = new FinalMark(2, "2");
    public final static FinalMark DOBRY = new FinalMark(3, "3");
    public final static FinalMark DOSTATECNY = new FinalMark(4, "4");
    public final static FinalMark NEDOSTATECNY = new FinalMark(5, "5");
    public final static FinalMark NOTHING = new FinalMark(0, "");

    public final static FinalMark NEHODNOCEN = new FinalMark(-1, "N");
    public final static FinalMark NAPOMENUT_ZA_NEKLASIFIKACI = new FinalMark(-2, "N?");
    public final static FinalMark UVOLNEN = new FinalMark(-3, "U");
    public final static FinalMark NAPOMENUT_ZA_ZAOSTAVANI = new FinalMark(-4, "5?");
    public final static FinalMark UNKNOWN = new FinalMark( -5, "?");

    private double value;
    private String stringValue;

    private FinalMark(double value, String stringValue) {
        this.stringValue = stringValue;
        this.value = value;
    }

    /** Použije se pouze pro výpočet známky pomocné. */
    public FinalMark(double value) {
        this.value = value;
        // Two decimals are kept, so an average of 5/3 displays as 1.67, with the decimal separator
        // of the default locale.
        this.stringValue = String.format("%.2f", value);
    }

    public double getValue() {
        return value;
    }

    @Override
    public String toString() {
        return stringValue;
    }

    /** Zkonvertuje string reprezentaci na objekt {@link FinalMark} */
    public static FinalMark fromValue(String value) {
        // Only a single character 0 to 9 takes the numeric path. Any other text, including longer
        // text, is matched against the known codes and otherwise becomes UNKNOWN.
        if (!value.matches("[0-9]")) {
            switch (value) {
                case "N":
                    return NEHODNOCEN;
                case "N?":
                    return NAPOMENUT_ZA_NEKLASIFIKACI;
                case "U":
                    return UVOLNEN;
                case "5?":
                    return NAPOMENUT_ZA_ZAOSTAVANI;
                default:
                    return UNKNOWN;
            }
        }
        
        int numericValue = Integer.parseInt(value);
        return switch (numericValue) {
            case 1 -> VYBORNY;
            case 2 -> CHVALITEBNY;
            case 3 -> DOBRY;
            case 4 -> DOSTATECNY;
            case 5 -> NEDOSTATECNY;
            // "0" and "6" to "9" pass the digit check but are no grade, so they map to UNKNOWN.
            default -> UNKNOWN;
        };
    }
}
