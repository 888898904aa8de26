/*
 * Both logging methods have empty bodies, so every message is dropped.
 */
package com.welroria.calender;

final class Logr {
  public static void d(String message) {
  }

  public static void d(String format, Object... args) {
  }
}
