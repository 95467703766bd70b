/*
 * Generic no-argument creator of values of type T.
 */
package ca.obbezo.licenseSystem.lang;

public interface Factory<T>
{
  T create();
}
