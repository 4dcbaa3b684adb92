/*
 * Static string helpers. formatString pads or cuts a digit string to a width, replace and the two
 * split methods rewrite or break plain text, and notNumber, compareStringNumber, scientificNumber
 * and compare test and order decimal numbers written as Java floating-point literals without
 * converting them to double. compareStringNumber has scientificNumber reduce each operand to its
 * significant digits plus the decimal exponent of the first digit, then orders by exponent and
 * falls back to compare on the digits.
 */
package com.solrinix.util;

import java.util.ArrayList;
import java.util.Collection;

public class StringKit
{
    private StringKit()
    {
    }

    /**
     * @param value
     *            源字串
     * @param oldStr
     *            要替换的子串
     * @param newStr
     *            替代的新字串
     * @return 修改之后的字串
     */
    public static String replace(String value, String oldStr, String newStr)
    {
        int pos = -1;
        // A null value, or no occurrence of oldStr, returns value itself; otherwise every
        // non-overlapping match is replaced left to right, e.g. ("a-b-c", "-", "+") gives "a+b+c".
        if (value == null || (pos = value.indexOf(oldStr)) == -1) {
            return value;
        }
        int start = 0;
        StringBuffer newValue = new StringBuffer();
        while (pos != -1) {
            newValue.append(value.substring(start, pos));
            newValue.append(newStr);
            start = pos + oldStr.length();
            pos = value.indexOf(oldStr, start);
        }
        newValue.append(value.substring(start, value.length()));
        return newValue.toString();
    }

    public static String formatString(String src, int ws)
    {
        // Lengths count bytes in the platform default charset; a longer src keeps its first ws
        // bytes ("12345", 4 gives "1234") and a shorter one gets leading zeros ("13", 4 gives
        // "0013").
        if (src.getBytes().length > ws) {
            return new String(src.getBytes(), 0, ws);
        }
        else {
            if (src.getBytes().length < ws) {
                StringBuffer dst = new StringBuffer();
                for (int i = 0; i < ws - src.getBytes().length; i++) {
                    dst.append("0");
                }
                dst.append(src);
                return dst.toString();
            }
            else {
                return src;
            }
        }
    }

    //遇到括号时进行分割
    public static ArrayList getSplitedPartByBrackets(String str)
    {
        // Keeps text from the latest '{' to the next '}' inclusive; a later '{' restarts the span
        // and a '}' with no open '{' is ignored, so "a{b{c}d}" yields only "{c}".
        ArrayList res = new ArrayList();
        if (str != null) {
            int start = -1;
            char c;
            for (int point = 0; point < str.length(); point++) {
                c = str.charAt(point);
                if (c == '{') {
                    start = point;
                } else if (c == '}') {
                    if (start != -1) {
                        res.add(str.substring(start, point + 1));
                        start = -1;
                    }
                }
            }
        }
        return res;
    }

    //遇到分隔符,进行分割
    public static Collection getSplitedValue(String str, char ch)
    {
        // Every separator ends a piece, pieces are trimmed and empty ones kept: "a, ,b," split on
        // ',' gives "a", "", "b", "". A null or empty string gives an empty list.
        ArrayList ret = new ArrayList();
        if (str != null && str.length() > 0) {
            int point = 0, start = 0;
            for (; point < str.length(); point++) {
                if (str.charAt(point) == ch) {
                    ret.add(str.substring(start, point).trim());
                    start = point + 1;
                }
            }
            ret.add(str.substring(start, point).trim());
        }
        return ret;
    }


    public static boolean notNumber(String in) {
        // Returns false only for text shaped like a Java floating literal: an optional leading
        // sign, digits with at most one '.', an optional exponent and an optional final f, F, d or
        // D; "1.5e3" and "12d" pass, while "1e", "-" and "1-2" do not. A null argument throws.
        char c;
        int nDigits = 0;
        boolean decSeen = false;
        int i=0;
        int l = in.length();
        loop: for (; i < l; i++) {
            switch (c = in.charAt(i)) {
            case '+':
            case '-':
                if (i>0) return true;
                continue;
            case '.':
                if (decSeen)
                    return true;
                decSeen = true;
                continue;
            case '0': case '1': case '2': case '3': case '4':
            case '5': case '6': case '7': case '8': case '9':
                nDigits++;
                continue;
            default:
                break loop;
            }
        }
        // At least one mantissa digit is required, so "." or "+" alone is rejected.
        if (nDigits == 0) {
            return true;
        }
        // An exponent is parsed only when 'e' or 'E' is not the last character; its sign is
        // optional but at least one digit must follow.
        if (i < l-1 && (in.charAt(i) == 'e' || in.charAt(i) == 'E')) {
            i++;
            c = in.charAt(i);
            if (c == '-' || c == '+') i++;
            if (i >= l) return true;
            int expAt = i;
            do {
                    c = in.charAt(i++);
                    if (c < '0' || c > '9') {
                            i--;
                            break;
                    }
                    if (i >= l) break;
            } while (true);
            if (i == expAt)
                 return true;
        }
        // Anything left after the number must be a single type suffix in the last position.
        if ((i < l) && (i != (l-1) || (in.charAt(i) != 'f' && in.charAt(i) != 'F' &&
            in.charAt(i) != 'd' && in.charAt(i) != 'D')))
        {
            return true;
        }
        return false;
    }


    /**
     * Compare two strings, which represent (signed) floating-point numbers, given in decimal representation. The
     * implementation performs manual arithmetic over exact decimal representations of any number of significant
     * digits, and the values are not converted to floating-point.
     *
     * @param first
     *            The first string.
     * @param second
     *            The second string.
     * @return An integer less than, equal to, or greater than zero, if the value of <code>first</code> is numerically
     *         less than, equal to, or greater than that denoted by <code>second</code>, respecively.
     * @throws NullPointerException
     *             if either argument is <code>null</code>.
     * @throws NumberFormatException
     *             if either argument does not follow the format/syntax of Java floating-point literals.
     */
    public static int compareStringNumber(String first, String second) {
            // Empty strings sort before any non-empty one and equal each other.
            if (first.length() == 0) {
                    return second.length() > 0 ? -1 : 0;
            }
            if (second.length() == 0) {
                    return 1;
            }

            // When exactly one operand starts with '-', the result is -1 if that is first and 1
            // otherwise; when both are negative, multiplying by sign flips the magnitude order.
            int sign = first.charAt(0) == '-' ? -1 : 1;
            boolean firstSign = first.charAt(0) == '-';
            boolean secondSign = second.charAt(0) == '-';

            if (firstSign != secondSign) {
                    return sign;
            }

            int[] exponentAndDigitsA = new int[2];
            int[] exponentAndDigitsB = new int[2];
            char[] numberA = scientificNumber(first, exponentAndDigitsA);
            char[] numberB = scientificNumber(second, exponentAndDigitsB);

            int exponentA = exponentAndDigitsA[0];
            int exponentB = exponentAndDigitsB[0];

            int compare;
            // Leading zeros are stripped, so a larger exponent means a larger magnitude: "12.5"
            // (exponent 1) beats "9.99" (exponent 0). Equal exponents fall back to digit order, so
            // "1.2" is below "1.25".
            if (exponentA != exponentB) {
                    compare = exponentA > exponentB ? 1 : -1;
            } else {
                    compare = compare(numberA, exponentAndDigitsA[1], numberB, exponentAndDigitsB[1]);
            }

            return sign * compare;
    }


    /**
     * Analyse a string containing a floating-point number and returns the number in scientific notation
     * as a char array, and exponent and number of digits.
     */
    public static char[] scientificNumber(String in, int[] exponentAndDigits)
    {
        char c;
        // Only the first nDigits slots are used, holding significant digits without sign, point,
        // leading or trailing zeros; exponentAndDigits receives the first digit's exponent and
        // that count, e.g. "-0.05" gives digits "5" and exponent -2.
        char[] digits = new char[in.length()];
        int nDigits = 0;
        int decPt = -1;
        int i = 0;
        int l = in.length();
        boolean signSeen = false;
        int nLeadZero = 0;
        int nTrailZero = 0;
        int decExp = 0;

        loop: for (; i < l; i++) {
            switch (c = in.charAt(i)) {
            case '+':
            case '-':
                if (i>0) throw new NumberFormatException(in);
                signSeen = true;
                continue;
            case '.':
                if (decPt > -1)
                    throw new NumberFormatException("multiple points");
                decPt = signSeen ? i-1 : i;
                continue;
            // Leading zeros are only counted, and zeros after a digit are written out only when
            // another non-zero digit follows, so "1200" stores "12".
            case '0':
                if (nDigits > 0)
                    nTrailZero += 1;
                else
                    nLeadZero += 1;
                continue;
            case '1': case '2': case '3': case '4':
            case '5': case '6': case '7': case '8': case '9':
                while (nTrailZero > 0) {
                    digits[nDigits++] = '0';
                    nTrailZero -= 1;
                }
                digits[nDigits++] = c;
                continue;  // (Zero suppression in trailing digits)
            default:
                break loop;
            }
        }
        // An all-zero mantissa is stored as the digit 0 with Integer.MIN_VALUE as exponent, which
        // sorts below any non-zero value.
        if (nDigits == 0 && nLeadZero > 0) {
            // This is a number zero
            digits[nDigits++] = '0';
            decExp = Integer.MIN_VALUE;
        } else {
            // Without a point the exponent is digit count plus held-back zeros minus one ("1200"
            // gives 3); with a point it is the point position less leading zeros minus one ("12.5"
            // gives 1).
            decExp = (decPt > -1 ? decPt-nLeadZero : nDigits+nTrailZero) - 1;
        }
        if (i < l-1 && (in.charAt(i) == 'e' || in.charAt(i) == 'E')) {
            // "Adjusted exponent" if in the form X.XXXeYY
            int expSign = 1;
            int expVal = 0;
            i++;
            // '-' sets the sign and falls through to '+', so either sign character is skipped.
            switch (c = in.charAt(i)) {
            case '-':
            	expSign = -1;
            case '+':
                i++;
            }
            if (i >= l) {
                throw new NumberFormatException(in);
            }
            int expAt = i;
            boolean expOverflow = false;
            do {
                c = in.charAt(i++);
                if (c < '0' || c > '9') {
                	i--;
                	break;
                }
                expVal = expVal * 10 + (c - '0');
                // Catch overflow in expVal; this doesn't affect the decExp computed below
                if (expVal < 0) {
                    expOverflow = true;
                    break;
                }
            } while (i < l) ;
            if (i == expAt) {
                throw new NumberFormatException(in);
            }
            // Written exponents beyond this limit are clamped to plus or minus it so the result
            // stays in int range; an ordinary case such as "2.5e3" gives 0 + 3 = 3.
            int expLimit = Integer.MAX_VALUE - (nDigits + nTrailZero);
            if (decExp == Integer.MIN_VALUE) {
                // Zero keeps the smallest exponent whatever exponent is written.
            } else if (expOverflow || (expVal > expLimit)) {
                // Input is ridiculously large or small
                decExp = expSign*expLimit;
            } else {
                decExp += expSign*expVal;
            }
        }
        // Same trailing-suffix rule as notNumber, but a violation throws NumberFormatException.
        if ((i < l) && (i != (l-1) || (in.charAt(i) != 'f' && in.charAt(i) != 'F' &&
            in.charAt(i) != 'd' && in.charAt(i) != 'D')))
        {
            throw new NumberFormatException(in);
        }
        exponentAndDigits[0] = decExp;
        exponentAndDigits[1] = nDigits;
        return digits;
    }
    /**
     * Orders stored digit arrays lexicographically, and when one is a prefix of the other the
     * longer is larger; for differing digits the result is their character difference, not just -1
     * or 1.
     */
    public static int compare(char[] numberA, int countA, char[] numberB, int countB) {
        int end = Math.min(countA, countB);
        for (int i = 0; i < end; i++) {
            char c1 = numberA[i];
            char c2 = numberB[i];
            if (c1 != c2)
                return c1 - c2;
        }
        return countA != countB ? (countA > countB ? 1 : -1) : 0;
    }




}
