/*
 * Registers the "exit-app" module with UTSBridge, so that bridge method id 0, called with no
 * arguments, runs exitApp; other ids or argument counts throw UTSError.
 */
package uts.sdk.modules.exitApp

import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSError
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

open class UniUTSMethodRegister {
	companion object {
		fun registerUTSMethod() {
			UTSBridge.registerUTSMethod("exit-app", fun(methodId:Number, args:Array<Any?>) : Any {
				if (numberEquals(methodId, 0)) {
					if (args.count() != 0) {
						throw UTSError("exitApp parameters length error, got " + args.count() + " parameters")
					}
					// exitApp returns Unit, which fits the bridge's Any return type.
					return exitApp()
				}
				throw UTSError("methodId " + methodId.toString(10) + " not found in module exit-app")
			})
		}
	}
}
