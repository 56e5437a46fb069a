/*
 * Abstract holder of a single compile-time integer constant for static reference.
 */
package androidx.lifecycle.runtime;

public abstract class R$id {
    public static final int a = 2131297109;
}
