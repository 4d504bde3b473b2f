/*
 * Stand-in for the native library libXD that app.safety.check.SafetyChecker loads. The Java code
 * declares no native method of it, so the stand-in only has to exist for the load to succeed.
 */
