package com.bridatix.commonlib;

public final class BuildConfig {}
