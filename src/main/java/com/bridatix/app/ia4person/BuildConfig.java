package com.bridatix.app.ia4person;

public final class BuildConfig {
}
