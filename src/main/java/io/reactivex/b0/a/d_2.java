/*
 * Extends h with one method, a, which takes an int and returns an int.
 */
package io.reactivex.b0.a;

public interface d_2<T> extends h<T> {
  int a(int value);
}
