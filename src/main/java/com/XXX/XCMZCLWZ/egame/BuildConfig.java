package com.XXX.XCMZCLWZ.egame;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
