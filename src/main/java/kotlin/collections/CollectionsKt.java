/*
 * Exposes a set of static methods that each pass their arguments unchanged to a method of the same
 * name on one of several sibling classes and return its result. Callers can then reach all of
 * these through one class, which also inherits the members of CollectionsKt___CollectionsKt.
 */
package kotlin.collections;

import java.util.List;

public abstract class CollectionsKt extends CollectionsKt___CollectionsKt {

    public static <T> List<T> b() {
        return CollectionsKt__CollectionsKt.b();
    }

    /**
     * The varargs elements arrive as one array and are forwarded as that array.
     */
    public static <T> List<T> d(T... elements) {
        return CollectionsKt__CollectionsKt.d(elements);
    }

    public static void e() {
        CollectionsKt__CollectionsKt.e();
    }

    public static <T> int f(Iterable<? extends T> iterable, int i) {
        return CollectionsKt__IterablesKt.f(iterable, i);
    }

    public static <T> List<T> g(Iterable<? extends T> iterable, Iterable<? extends T> other) {
        return CollectionsKt___CollectionsKt.g(iterable, other);
    }

    public static <T> List<T> a(T element) {
        return CollectionsKt__CollectionsJVMKt.a(element);
    }
}
