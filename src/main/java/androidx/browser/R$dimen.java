/*
 * Abstract holder of two compile-time integer constants, read only through static references.
 */
package androidx.browser;

public abstract class R$dimen {
    public static final int a = 2131100393;
    public static final int b = 2131100394;
}
