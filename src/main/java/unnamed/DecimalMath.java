/*
 * Decimal arithmetic, rounding and formatting are built on BigDecimal, with overloads for double,
 * String and BigDecimal operands. Most double overloads convert through Double.toString, so each
 * value's shortest decimal text is used, and they return a double. String overloads that take a
 * scale round the result half-up to that scale and return its toString text. Most String and
 * BigDecimal overloads report a parse or arithmetic failure to ErrorReporter with TAG and return
 * zero, and any negative scale returns zero before any work. The format methods produce
 * two-decimal text, and formatFixed pads or cuts a decimal string to fixed widths.
 */
package unnamed;

import java.math.BigDecimal;

public final class DecimalMath {
    private static final String TAG = "DecimalMath";

    private DecimalMath(){
    }


    public static double add(double one, double two) {
        // Because Double.toString is used, add(0.1, 0.2) sums 0.1 and 0.2 exactly and returns 0.3,
        // not 0.30000000000000004.
        BigDecimal oneB = new BigDecimal(Double.toString(one));
        BigDecimal twoB = new BigDecimal(Double.toString(two));
        return oneB.add(twoB).doubleValue();
    }


    /**
     * There is no rounding: the sum keeps the larger scale of its inputs, so "1.5" plus "2.25"
     * gives 3.75. Null or unparseable input yields zero.
     */
    public static BigDecimal add(String one, String
            two) {
        BigDecimal ret = null;
        try {
            BigDecimal oneB = new BigDecimal(one);
            BigDecimal twoB = new BigDecimal(two);
            ret = oneB.add(twoB);
        } catch (Exception e) {
            ErrorReporter.report(TAG, e, "add");
            ret = new BigDecimal(0);
        }
        return ret;
    }


    public static String add(String one, String two, int decimalNum) {

        // Returns "0" before any parsing, as every method here that takes a scale does.
        if (decimalNum < 0) {
            return "0";
        }
        String ret = "0";
        try {
            BigDecimal oneB = new BigDecimal(one);
            BigDecimal twoB = new BigDecimal(two);
            BigDecimal addB = oneB.add(twoB);
            // Half-up at the given scale: "1.005" plus "0" at scale 2 gives "1.01", and "2.5" plus
            // "0" at scale 0 gives "3".
            BigDecimal addBD = addB.setScale(decimalNum, BigDecimal.ROUND_HALF_UP);
            ret = addBD.toString();
        } catch (Exception e) {
            ErrorReporter.report(TAG, e, "add");
            ret = "0";
        }
        return ret;
    }

    public static String add(double one, double two, int decimalNum) {
        if (decimalNum < 0) {
            return "0";
        }
        String ret = "0";
        try {
            // This uses the exact binary value of each double, unlike add(double, double). So 2.675 (stored
            // slightly below) plus 0 at scale 2 gives "2.67", not "2.68".
            BigDecimal oneB = new BigDecimal(one);
            BigDecimal twoB = new BigDecimal(two);
            BigDecimal addB = oneB.add(twoB);
            BigDecimal addBD = addB.setScale(decimalNum, BigDecimal.ROUND_HALF_UP);
            ret = addBD.toString();
        } catch (Exception e) {
            ErrorReporter.report(TAG, e, "add");
            ret = "0";
        }
        return ret;
    }

    public static double subtract(double one, double two) {
        // Uses the same Double.toString route as add(double, double), so 0.3 minus 0.1 returns
        // 0.2.
        BigDecimal oneB = new BigDecimal(Double.toString(one));
        BigDecimal twoB = new BigDecimal(Double.toString(two));
        return oneB.subtract(twoB).doubleValue();
    }

    public static BigDecimal subtract(String one, String two) {
        BigDecimal ret = null;
        try {
            BigDecimal oneB = new BigDecimal(one);
            BigDecimal twoB = new BigDecimal(two);
            ret = oneB.subtract(twoB);
        } catch (Exception e) {
            ErrorReporter.report(TAG, e, "substract");
            ret = new BigDecimal(0);
        }
        return ret;
    }

    public static String subtract(String one, String two, int decimalNum) {
        if (decimalNum < 0) {
            return "0";
        }
        String ret = null;
        try {
            BigDecimal oneB = new BigDecimal(one);
            BigDecimal twoB = new BigDecimal(two);
            BigDecimal subtractB = oneB.subtract(twoB);
            // For example, "5" minus "1.234" at scale 2 is 3.766, which rounds to "3.77".
            BigDecimal subtractBD = subtractB.setScale(decimalNum, BigDecimal.ROUND_HALF_UP);
            ret = subtractBD.toString();
        } catch (Exception e) {
            ErrorReporter.report(TAG, e, "substract");
            ret = "0";
        }
        return ret;
    }

    public static double multiply(double one, double two) {
        BigDecimal oneB = new BigDecimal(Double.toString(one));
        BigDecimal twoB = new BigDecimal(Double.toString(two));
        return oneB.multiply(twoB).doubleValue();
    }

    public static double multiplyRounded(double one, double two, int decimalNum) {
        if (decimalNum < 0) {
            return 0;
        }
        BigDecimal oneB = new BigDecimal(Double.toString(one));
        BigDecimal twoB = new BigDecimal(Double.toString(two));
        // The product becomes a double first, and round then converts it back through
        // Double.toString: 1.005 times 1 gives 1.005, which rounds to 1.01 at scale 2.
        double ret = oneB.multiply(twoB).doubleValue();
        return DecimalMath.round(ret, decimalNum);
    }

    public static String multiply(String one, String two, int decimalNum) {
        if (decimalNum < 0) {
            return "0";
        }
        String ret = null;
        try {
            BigDecimal oneB = new BigDecimal(one);
            BigDecimal twoB = new BigDecimal(two);
            BigDecimal multiplyB = oneB.multiply(twoB);
            // "1.25" times "3" at scale 1 is 3.75, which rounds half-up to "3.8".
            BigDecimal multiplyBD = multiplyB.setScale(decimalNum, BigDecimal.ROUND_HALF_UP);
            ret = multiplyBD.toString();
        } catch (Exception e) {
            ErrorReporter.report(TAG, e, "multiply");
            ret = "0";
        }
        return ret;
    }

    /**
     * divideDefault uses this scale, so divideDefault(1, 3) returns 0.3333333333.
     */
    private static final int DEFAULT_SCALE = 10;

    public static double divideDefault(double one, double two) {
        return DecimalMath.divide(one, two, DEFAULT_SCALE);
    }

    /**
     * A zero divisor throws ArithmeticException to the caller, unlike the String divide, which reports it
     * and returns "0".
     */
    public static double divide(double one, double two, int decimalNum) {
        if (decimalNum < 0) {
            return 0;
        }
        BigDecimal oneB = new BigDecimal(Double.toString(one));
        BigDecimal twoB = new BigDecimal(Double.toString(two));
        return oneB.divide(twoB, decimalNum, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String divide(String one, String two, int decimalNum) {
        if (decimalNum < 0) {
            return "0";
        }
        String ret = null;
        try {
            BigDecimal oneB = new BigDecimal(one);
            BigDecimal twoB = new BigDecimal(two);
            // A zero divisor throws ArithmeticException; it is caught here and gives "0". "10"
            // divided by "4" at scale 0 is 2.5, which gives "3".
            BigDecimal devideB = oneB.divide(twoB, decimalNum, BigDecimal.ROUND_HALF_UP);
            ret = devideB.toString();
        } catch (Exception e) {
            ErrorReporter.report(TAG, e, "divide");
            ret = "0";
        }
        return ret;
    }

    public static double round(double one, int decimalNum) {
        if (decimalNum < 0) {
            return 0;
        }
        BigDecimal oneB = new BigDecimal(Double.toString(one));
        // Dividing by ONE at a given scale rounds the same way setScale does. round(2.675, 2)
        // gives 2.68, because Double.toString yields "2.675".
        return oneB.divide(BigDecimal.ONE, decimalNum, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String round(String one, int decimalNum) {
        if (decimalNum < 0) {
            return "0";
        }
        String ret = null;
        try {
            BigDecimal oneB = new BigDecimal(one);
            // Half-up rounds ties away from zero, so "-2.5" at scale 0 gives "-3".
            ret = oneB.setScale(decimalNum, BigDecimal.ROUND_HALF_UP).toString();
        } catch (Exception e) {
            ErrorReporter.report(TAG, e, "round");
            ret = "0";
        }
        return ret;
    }


    public static double roundWithMode(double one, int decimalNum, int mode) {
        if (decimalNum < 0) {
            return 0;
        }
        BigDecimal oneB = new BigDecimal(Double.toString(one));
        // mode is one of BigDecimal's ROUND_ int constants. An unknown value makes divide throw
        // IllegalArgumentException, and this method does not catch it.
        return oneB.divide(BigDecimal.ONE, decimalNum, mode).doubleValue();
    }

    public static String remainder(String one, String two, int decimalNum) {
        if (decimalNum < 0) {
            return "0";
        }
        String ret = "0";
        try {
            BigDecimal oneB = new BigDecimal(one);
            BigDecimal twoB = new BigDecimal(two);
            // The remainder takes the dividend's sign: "-7" and "3" give -1, shown as "-1.00" at
            // scale 2. A zero divisor is reported and gives "0".
            BigDecimal reminder = oneB.remainder(twoB);
            BigDecimal retB = reminder.setScale(decimalNum, BigDecimal.ROUND_HALF_UP);
            ret = retB.toString();
        } catch (Exception e) {
            ErrorReporter.report(TAG, e, "remainder");
            ret = "0";
        }
        return ret;
    }

    public static BigDecimal remainder(BigDecimal oneB, BigDecimal twoB, int decimalNum) {
        if (decimalNum < 0) {
            return new BigDecimal(0);
        }
        try {
            // Null operands or a zero divisor throw inside the try and give zero.
            BigDecimal reminder = oneB.remainder(twoB);
            return reminder.setScale(decimalNum, BigDecimal.ROUND_HALF_UP);
        } catch (Exception e) {
            ErrorReporter.report(TAG, e, "remainder");
            return new BigDecimal(0);
        }
    }


    // Formats to two decimals with "," between each group of three integer digits.
    public static String formatGrouped(BigDecimal bigDecimal){
        if(bigDecimal==null)
            return "0.00";
        // Any value whose double form is zero, including magnitudes too small for a double,
        // returns "0.00" with no sign.
        if(0.0D==bigDecimal.doubleValue())
            return "0.00";
        boolean negative = bigDecimal.signum() < 0;
        if(negative){
            // Strips the leading '-' from the text to work on the magnitude; the sign is restored
            // at the end.
            bigDecimal = new BigDecimal(bigDecimal.toString().substring(1, bigDecimal.toString().length()));
        }
        String str = bigDecimal.setScale(2,   BigDecimal.ROUND_HALF_UP).toString();
        StringBuffer stringbuffer = new StringBuffer();
        String arr[] = str.split("\\.");
        int i = 1;
        // Walks the integer digits from the right and adds a comma after every third one, except
        // after the leftmost digit. 1234567.891 rounds to "1234567.89", builds "765,432,1", and
        // the reversal below gives "1,234,567.89".
        for (int j = 0; j < arr[0].length(); j++) {
            stringbuffer.append(arr[0].charAt(arr[0].length() - j - 1));
            if (i % 3 == 0 && j != arr[0].length() - 1)
                stringbuffer.append(",");
            i++;
        }
        String reversed = stringbuffer.toString();
        StringBuffer result = new StringBuffer();
        for (int k = 0; k < reversed.length(); k++)
            result.append(reversed.charAt(reversed.length() - 1 - k));
        result.append(".").append(arr[1]);
        if(negative)return "-"+result.toString();
        return result.toString();
    }


    // Formats to two decimals without a group separator.
    public static String formatPlain(BigDecimal bigDecimal){
        if(bigDecimal==null)
            return "0.00";
        if(0.0D==bigDecimal.doubleValue())
            return "0.00";
        boolean negative = bigDecimal.signum() < 0;
        if(negative){
            bigDecimal = new BigDecimal(bigDecimal.toString().substring(1, bigDecimal.toString().length()));
        }
        String str = bigDecimal.setScale(2,   BigDecimal.ROUND_HALF_UP).toString();
        StringBuffer stringbuffer = new StringBuffer();
        String arr[] = str.split("\\.");
        int i = 1;
        for (int j = 0; j < arr[0].length(); j++) {
            stringbuffer.append(arr[0].charAt(arr[0].length() - j - 1));
            // The separator appended here is empty, so the two reversals return the integer digits
            // unchanged: 1234567.891 gives "1234567.89".
            if (i % 3 == 0 && j != arr[0].length() - 1)
                stringbuffer.append("");
            i++;
        }
        String reversed = stringbuffer.toString();
        StringBuffer result = new StringBuffer();
        for (int k = 0; k < reversed.length(); k++)
            result.append(reversed.charAt(reversed.length() - 1 - k));
        result.append(".").append(arr[1]);
        if(negative)return "-"+result.toString();
        return result.toString();
    }

    /**
     * True when one is greater than or equal to two. The comparison is by value, so "2.50" equals
     * 2.5. A null or unparseable one is reported and still gives true.
     */
    public static Boolean isNotLess(String one,double two)
    {
        boolean result = true;
        try {
            BigDecimal oneB = new BigDecimal(one);
            BigDecimal twoB = BigDecimal.valueOf(two);
            int comparison = oneB.compareTo(twoB);
            if(comparison==-1){
                result=false;
            }
        }catch (Exception e) {
            ErrorReporter.report(TAG, e, "compareBigDecimal");
        }
        return result;
    }


    // Pads or truncates a decimal string to exactly intLeng integer digits (keeping the
    // rightmost ones, left-padded with '0') and decinmalLeng fraction digits (right-padded with '0').
    public static String formatFixed(String one, int intLeng, int decinmalLeng) {
        if (null == one) {
            return null;
        }
        // Every branch below reads arr[1], so one must contain a '.'. Any text after a second '.'
        // is ignored.
        String arr[] = one.split("\\.");
        char intChar[] = new char[intLeng];
        char decinmalChar[] = new char[decinmalLeng];
        // The integer part already has the right width, so it is copied as is and only the
        // fraction is padded or cut: "12.5" with widths 2 and 3 gives "12.500".
        if (arr[0].length() == intLeng) {
            for (int i = 0; i < arr[0].length(); i++) {
                intChar[i] = arr[0].charAt(i);
            }
            if(decinmalLeng<=arr[1].length()){
                for (int j = 0; j < decinmalLeng; j++) {
                    decinmalChar[j] = arr[1].charAt(j);
                }
            }
            if(decinmalLeng>arr[1].length()){
                for(int j=0;j<decinmalLeng;j++){
                    if(j<arr[1].length()){
                        decinmalChar[j]=arr[1].charAt(j);
                    }else{
                        decinmalChar[j]='0';
                    }
                }
            }
            if(decinmalLeng==0){
                // With a fraction width of 0, the empty decinmalChar adds nothing and no '.' is
                // written.
                return String.valueOf(intChar)+String.valueOf(decinmalChar);
            }
            return String.valueOf(intChar) + "." + String.valueOf(decinmalChar);

        }else if(arr[0].length()>intLeng){
            int s=0;
            // Copies the last intLeng integer digits from right to left, and the next loop
            // reverses them. "12345.6" with widths 3 and 2 gives "345.60".
            for(int i=arr[0].length()-1;i>=arr[0].length()-intLeng;i--){
                    if (s < intLeng) {
                        intChar[s] = arr[0].charAt(i);
                    }
                    s++;
            }
            char revIntChar[] = new char[intLeng];
            for(int k=intChar.length-1,num=0;k>=0;k--,num++){
                if(num<intLeng){
                    revIntChar[num]=intChar[k];
                }
            }
            // Extra fraction digits are cut, not rounded: "12.349" with fraction width 2 gives
            // "12.34".
            if(decinmalLeng<=arr[1].length()){
                for (int i = 0; i < decinmalLeng; i++) {
                    decinmalChar[i] = arr[1].charAt(i);
                }
            }
            if(decinmalLeng>arr[1].length()){
                for(int i=0;i<decinmalLeng;i++){
                    if(i<arr[1].length()){
                        decinmalChar[i]=arr[1].charAt(i);
                    }else{
                        decinmalChar[i]='0';
                    }
                }
            }
            if(decinmalLeng==0){
                return String.valueOf(revIntChar);
            }
            return String.valueOf(revIntChar)+"."+String.valueOf(decinmalChar);
        }else if(arr[0].length()==intLeng){
            for(int i=0;i<arr[0].length();i++){
                intChar[i]=arr[0].charAt(i);
            }
            if(decinmalLeng>arr[1].length()){
                for(int i=0;i<decinmalLeng;i++){
                    if(i<arr[1].length()){
                        decinmalChar[i]=arr[1].charAt(i);
                    }else{
                        decinmalChar[i]='0';
                    }
                }
            }
            if(decinmalLeng<=arr[1].length()){
                for (int i = 0; i < decinmalLeng; i++) {
                    decinmalChar[i] = arr[1].charAt(i);
                }
            }
            if(decinmalLeng==0){
                return String.valueOf(intChar)+String.valueOf(decinmalChar);
            }
            return String.valueOf(intChar) + "." + String.valueOf(decinmalChar);
        }else if(arr[0].length()>intLeng){
            int s=0;
            for(int i=arr[0].length()-1;i>=arr[0].length()-intLeng+1;i--){
                if(s<intLeng){
                    intChar[s]=arr[0].charAt(i);
                }
                    s++;
            }
            char revIntChar[] = new char[intLeng];
            for(int k=intChar.length-1,num=0;num<intLeng&&k>=0;k--,num++){
                revIntChar[num]=intChar[k];
            }
            if(decinmalLeng>arr[1].length()){
                for(int i=0;i<decinmalLeng;i++){
                    if(i<arr[1].length()){
                        decinmalChar[i]=arr[1].charAt(i);
                    }else{
                        decinmalChar[i]='0';
                    }
                }
            }
            if(decinmalLeng<=arr[1].length()){
                for (int i = 0; i < decinmalLeng; i++) {
                    decinmalChar[i] = arr[1].charAt(i);
                }
            }
            if(decinmalLeng==0){
                return String.valueOf(revIntChar)+String.valueOf(decinmalChar);
            }
            return String.valueOf(revIntChar) + "." + String.valueOf(decinmalChar);

        }else if(arr[0].length()<intLeng){
            // For a shorter integer part, the digits are stored reversed, the rest of arrChar is
            // filled with '0', and reversing moves those zeros to the left. "7.25" with widths 3
            // and 1 gives "007.2".
            char arrChar[] = new char[intLeng];
            int s=0;
            for(int i=arr[0].length()-1;i>=intLeng-arr[0].length()-(intLeng-arr[0].length());i--){
                if(s<intLeng){
                    arrChar[s]=arr[0].charAt(i);
                }
                s++;
            }
            for(int i=arr[0].length();i<arr[0].length()+intLeng-arr[0].length();i++){
                arrChar[i]='0';
            }
            char arrCharRev[]=new char[intLeng];
            for(int k=arrChar.length-1,num=0;num<intLeng&&k>=0;k--,num++){
                arrCharRev[num]=arrChar[k];
            }
            if(decinmalLeng>arr[1].length()){
                for(int i=0;i<decinmalLeng;i++){
                    if(i<arr[1].length()){
                        decinmalChar[i]=arr[1].charAt(i);
                    }else{
                        decinmalChar[i]='0';
                    }
                }
            }
            if(decinmalLeng<=arr[1].length()){
                for (int i = 0; i < decinmalLeng; i++) {
                    decinmalChar[i] = arr[1].charAt(i);
                }
            }
            if(decinmalLeng==0){
                return String.valueOf(arrCharRev)+String.valueOf(decinmalChar);
            }else{
                return String.valueOf(arrCharRev) + "." + String.valueOf(decinmalChar);
            }
        }else  if(arr[0].length()<intLeng&&arr[1].length()<decinmalLeng){
            String arrCharRev = one;
            for(int i=0;i<intLeng-arr[0].length();i++)
                arrCharRev = "0"+arrCharRev;
            for(int j=0;j<decinmalLeng-arr[1].length();j++)
                arrCharRev=arrCharRev+"0";
            return arrCharRev;
        }
        return null;
    }

}
