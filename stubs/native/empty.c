/* Stand-in for the game's native libraries (libYvImSdk, libcocos2dcpp): an empty shared library, built by the
   build for this machine, so that System.loadLibrary succeeds under Robolectric. */
void standin_native_library(void) {}
