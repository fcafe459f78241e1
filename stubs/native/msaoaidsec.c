/* Stand-in for the device SDK's native library "msaoaidsec" (MIIT OAID), which FzApp loads with
 * System.loadLibrary. It is empty: the Java stand-in in stubs/android/com/bun/miitmdid answers for it. */
