/*
 * Joins d_2 and f.b.d_2 into one interface with no members of its own.
 */
package io.reactivex.b0.a;

public interface e_2<T> extends d_2<T>, f.b.d_2 {}
