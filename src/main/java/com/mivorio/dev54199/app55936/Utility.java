/*
 * Has no members; the private constructor prevents instances.
 */
package com.mivorio.dev54199.app55936;

public final class Utility
{
  private Utility() {}
}
