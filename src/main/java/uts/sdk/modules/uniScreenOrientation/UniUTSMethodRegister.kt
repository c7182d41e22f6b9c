/*
 * Registers one dispatcher for the "uni-screen-orientation" module. It turns numeric method ids
 * from the bridge into calls to the orientation functions. Wrong argument counts and unknown ids
 * are rejected with a UTSError.
 */
package uts.sdk.modules.uniScreenOrientation

import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSError
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

class UniUTSMethodRegister {
  companion object {
    fun registerUTSMethod() {
      UTSBridge.registerUTSMethod("uni-screen-orientation") { methodId, params ->
        when {
          // Id 0 locks portrait and id 1 unlocks orientation. Both take no arguments, so any
          // non-empty params list throws before the orientation is touched.
          numberEquals(methodId, 0) -> {
            if (params.size != 0) {
              throw UTSError("lockPortrait parameters length error, got ${params.size} parameters")
            }
            lockPortrait()
          }
          numberEquals(methodId, 1) -> {
            if (params.size != 0) {
              throw UTSError("unlockOrientation parameters length error, got ${params.size} parameters")
            }
            unlockOrientation()
          }
          else -> {
            throw UTSError("methodId ${methodId.toString(10)} not found in module uni-screen-orientation")
          }
        }
      }
    }
  }
}
