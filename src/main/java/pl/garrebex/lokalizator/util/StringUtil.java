/*
 * notEmpty is false for null or "", true otherwise, including whitespace.
 */
package pl.garrebex.lokalizator.util;

public class StringUtil
{
    private StringUtil()
    {
    }


    public static boolean notEmpty(String string)
    {
        return !(string == null || string.isEmpty());
    }
}
