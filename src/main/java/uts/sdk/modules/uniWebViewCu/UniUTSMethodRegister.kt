/*
 * Routes calls that arrive through UTSBridge for the module "uni-web-view-cu" to Kotlin objects,
 * using a numeric method id to pick the target. Ids 0–12 go to UniWebViewCuElement, 13–34 to
 * NativeWebView, 35–36 to two context factories, 37–43 to JdWebviewContext and 44–50 to
 * JdWebViewContext. Each branch takes an untyped Array<Any?>, casts the entries to the types the
 * callee expects, checks the argument count for most methods, and returns the callee's result to
 * the bridge. The two companion factories turn a loadData options UTSJSONObject into a typed
 * options object before loadData is called. registerUTSMethod has to run before the bridge can
 * dispatch any of these ids.
 */
package uts.sdk.modules.uniWebViewCu

import io.dcloud.uniapp.extapi.ComponentPublicInstance
import io.dcloud.uniappxv.runtime.UniNativeViewElement
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

/**
 * Only holds a companion object, so the factories and registerUTSMethod are called on the class
 * and no instance state is shared between calls.
 */
open class UniUTSMethodRegister {
    companion object {
        /**
         * Maps the four loadData keys one-to-one onto the constructor; "data" is cast to a
         * non-null String, so a null or non-string value fails at the cast, while a null baseURL,
         * mimeType or encoding passes through as null; a present value of another type still fails
         * the cast; ids 43 and 50 use this context variant.
         */
        fun createUTSJdWebViewContextLoadDataOptions(options: UTSJSONObject): JdWebViewContextLoadDataOptions {
            var data = options.get("data") as String;
            var baseURL = options.get("baseURL") as String?;
            var mimeType = options.get("mimeType") as String?;
            var encoding = options.get("encoding") as String?;
            return JdWebViewContextLoadDataOptions(data, baseURL, mimeType, encoding);
        }

        /**
         * Same key mapping and casts as the context variant but builds the element options type;
         * ids 11 (UniWebViewCuElement.loadData) and 32 (NativeWebView.loadData) both use it, so a
         * change to the accepted keys here affects both receivers.
         */
        fun createUTSJdWebViewElementLoadDataOptions(options: UTSJSONObject): JdWebViewElementLoadDataOptions {
            var data = options.get("data") as String;
            var baseURL = options.get("baseURL") as String?;
            var mimeType = options.get("mimeType") as String?;
            var encoding = options.get("encoding") as String?;
            return JdWebViewElementLoadDataOptions(data, baseURL, mimeType, encoding);
        }

        /**
         * Installs a single handler for the module name; the handler checks ids in ascending order
         * with numberEquals, so the first matching branch wins and each branch returns or throws,
         * never falling through to the next id.
         */
        fun registerUTSMethod() {
            // Dispatches bridge calls by method id; for instance methods args[0] is the receiver.
            UTSBridge.registerUTSMethod("uni-web-view-cu", fun(methodId: Number, args: Array<Any?>): Any? {
                // Ids 0–3 are the tagName and nodeName property accessors and do no count check: a
                // missing receiver or value surfaces as an index or cast exception rather than a
                // UTSError, and each setter returns true so the bridge receives a value.
                if (numberEquals(methodId, 0)) {
                    val thisArg = args[0] as UniWebViewCuElement;
                    return thisArg.getTagName();
                }
                if (numberEquals(methodId, 1)) {
                    val thisArg = args[0] as UniWebViewCuElement;
                    thisArg.setTagName(args[1] as String);
                    return true;
                }
                if (numberEquals(methodId, 2)) {
                    val thisArg = args[0] as UniWebViewCuElement;
                    return thisArg.getNodeName();
                }
                if (numberEquals(methodId, 3)) {
                    val thisArg = args[0] as UniWebViewCuElement;
                    thisArg.setNodeName(args[1] as String);
                    return true;
                }
                // An optional parameter is encoded by array length: size 1 means only the receiver
                // was sent and the argument is taken as null, size 2 passes args[1]; the message
                // subtracts the receiver, so a call with 3 entries reports "got 2 parameters".
                if (numberEquals(methodId, 4)) {
                    if (args.size == 1) {
                        val thisArg = args[0] as UniWebViewCuElement;
                        return (thisArg.setNativeWebView(null));
                    } else if (args.size == 2) {
                        val thisArg = args[0] as UniWebViewCuElement;
                        return (thisArg.setNativeWebView(args[1] as NativeWebView?));
                    } else {
                        throw UTSError("UniWebViewCuElement.setNativeWebView parameters length error, got ${args.size - 1} parameters");
                    }
                }
                // Parameterless instance methods must receive exactly one entry, the receiver; any
                // extra entry is rejected before the cast, so the receiver type is checked only
                // once the count is right.
                if (numberEquals(methodId, 5)) {
                    if (args.size != 1) {
                        throw UTSError("UniWebViewCuElement.back parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as UniWebViewCuElement;
                    return thisArg.back();
                }
                if (numberEquals(methodId, 6)) {
                    if (args.size != 1) {
                        throw UTSError("UniWebViewCuElement.forward parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as UniWebViewCuElement;
                    return thisArg.forward();
                }
                if (numberEquals(methodId, 7)) {
                    if (args.size != 1) {
                        throw UTSError("UniWebViewCuElement.reload parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as UniWebViewCuElement;
                    return thisArg.reload();
                }
                if (numberEquals(methodId, 8)) {
                    if (args.size != 1) {
                        throw UTSError("UniWebViewCuElement.stop parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as UniWebViewCuElement;
                    return thisArg.stop();
                }
                // evalJS expects the receiver plus one non-null String script; a null script fails
                // the cast after the count check passes.
                if (numberEquals(methodId, 9)) {
                    if (args.size != 2) {
                        throw UTSError("UniWebViewCuElement.evalJS parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as UniWebViewCuElement;
                    return (thisArg.evalJS(args[1] as String));
                }
                if (numberEquals(methodId, 10)) {
                    if (args.size != 1) {
                        throw UTSError("UniWebViewCuElement.getContentHeight parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as UniWebViewCuElement;
                    return thisArg.getContentHeight();
                }
                // loadData takes its options as a UTSJSONObject in args[1], which is converted
                // into the element options type before the call; a missing "data" key fails inside
                // the factory, not here.
                if (numberEquals(methodId, 11)) {
                    if (args.size != 2) {
                        throw UTSError("UniWebViewCuElement.loadData parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as UniWebViewCuElement;
                    return (thisArg.loadData(createUTSJdWebViewElementLoadDataOptions(args[1] as UTSJSONObject)));
                }
                // enableWholeDraw is static, so no receiver occupies args[0]: zero entries are
                // required and the error message reports args.size without subtracting one.
                if (numberEquals(methodId, 12)) {
                    if (args.size != 0) {
                        throw UTSError("UniWebViewCuElement.enableWholeDraw parameters length error, got ${args.size} parameters");
                    }
                    return UniWebViewCuElement.enableWholeDraw();
                }
                // Ids 13 and 14 read and write the webViewImpl property directly, with no count
                // check; the setter accepts null and returns true after the assignment.
                if (numberEquals(methodId, 13)) {
                    val thisArg = args[0] as NativeWebView;
                    return thisArg.webViewImpl;
                }
                if (numberEquals(methodId, 14)) {
                    val thisArg = args[0] as NativeWebView;
                    thisArg.webViewImpl = args[1] as NativeWebViewImpl?;
                    return true;
                }
                // The constructor has no receiver, so args[0] is the UniNativeViewElement to wrap;
                // the new NativeWebView is passed to registerJavaScriptClassInstance and that
                // call's result, not the object itself, is returned to the bridge.
                if (numberEquals(methodId, 15)) {
                    if (args.size != 1) {
                        throw UTSError("NativeWebView.constructor parameters length error, got ${args.size} parameters");
                    }
                    return UTSBridge.registerJavaScriptClassInstance(NativeWebView(args[0] as UniNativeViewElement));
                }
                // setSrc follows the same optional-argument rule as id 4: one entry means the
                // source is null, two entries pass args[1], which may itself be null.
                if (numberEquals(methodId, 16)) {
                    if (args.size == 1) {
                        val thisArg = args[0] as NativeWebView;
                        return (thisArg.setSrc(null));
                    } else if (args.size == 2) {
                        val thisArg = args[0] as NativeWebView;
                        return (thisArg.setSrc(args[1] as String?));
                    } else {
                        throw UTSError("NativeWebView.setSrc parameters length error, got ${args.size - 1} parameters");
                    }
                }
                // setHeaders uses the optional-argument rule as well; the headers value is a
                // nullable UTSJSONObject, so an explicit null and an omitted argument reach
                // setHeaders the same way.
                if (numberEquals(methodId, 17)) {
                    if (args.size == 1) {
                        val thisArg = args[0] as NativeWebView;
                        return (thisArg.setHeaders(null));
                    } else if (args.size == 2) {
                        val thisArg = args[0] as NativeWebView;
                        return (thisArg.setHeaders(args[1] as UTSJSONObject?));
                    } else {
                        throw UTSError("NativeWebView.setHeaders parameters length error, got ${args.size - 1} parameters");
                    }
                }
                // The style value is cast to non-null Any, so any non-null object is accepted here
                // and only null is rejected at the cast; its actual shape is checked only inside
                // setWebViewStyles.
                if (numberEquals(methodId, 18)) {
                    if (args.size != 2) {
                        throw UTSError("NativeWebView.setWebViewStyles parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as NativeWebView;
                    return (thisArg.setWebViewStyles(args[1] as Any));
                }
                // Ids 19–21, 23–25 take a single Boolean flag; a value of another type, such as a
                // number 1, fails the cast after the count check.
                if (numberEquals(methodId, 19)) {
                    if (args.size != 2) {
                        throw UTSError("NativeWebView.setHorizontalScrollBarAccess parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as NativeWebView;
                    return (thisArg.setHorizontalScrollBarAccess(args[1] as Boolean));
                }
                if (numberEquals(methodId, 20)) {
                    if (args.size != 2) {
                        throw UTSError("NativeWebView.setVerticalScrollBarAccess parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as NativeWebView;
                    return (thisArg.setVerticalScrollBarAccess(args[1] as Boolean));
                }
                if (numberEquals(methodId, 21)) {
                    if (args.size != 2) {
                        throw UTSError("NativeWebView.setBounces parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as NativeWebView;
                    return (thisArg.setBounces(args[1] as Boolean));
                }
                if (numberEquals(methodId, 22)) {
                    if (args.size != 2) {
                        throw UTSError("NativeWebView.setNestedScroll parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as NativeWebView;
                    // setNestedScroll takes a non-null String, unlike the Boolean setters around
                    // it.
                    return (thisArg.setNestedScroll(args[1] as String));
                }
                if (numberEquals(methodId, 23)) {
                    if (args.size != 2) {
                        throw UTSError("NativeWebView.setDarkMode parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as NativeWebView;
                    return (thisArg.setDarkMode(args[1] as Boolean));
                }
                if (numberEquals(methodId, 24)) {
                    if (args.size != 2) {
                        throw UTSError("NativeWebView.setDisableUserSelectMenu parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as NativeWebView;
                    return (thisArg.setDisableUserSelectMenu(args[1] as Boolean));
                }
                if (numberEquals(methodId, 25)) {
                    if (args.size != 2) {
                        throw UTSError("NativeWebView.setDesktopMode parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as NativeWebView;
                    return (thisArg.setDesktopMode(args[1] as Boolean));
                }
                if (numberEquals(methodId, 26)) {
                    if (args.size != 2) {
                        throw UTSError("NativeWebView.setDesktopScale parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as NativeWebView;
                    // setDesktopScale takes the bridge Number as is, so whatever numeric type the
                    // bridge supplies reaches setDesktopScale unconverted.
                    return (thisArg.setDesktopScale(args[1] as Number));
                }
                if (numberEquals(methodId, 27)) {
                    if (args.size != 1) {
                        throw UTSError("NativeWebView.back parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as NativeWebView;
                    return thisArg.back();
                }
                if (numberEquals(methodId, 28)) {
                    if (args.size != 1) {
                        throw UTSError("NativeWebView.forward parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as NativeWebView;
                    return thisArg.forward();
                }
                if (numberEquals(methodId, 29)) {
                    if (args.size != 1) {
                        throw UTSError("NativeWebView.reload parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as NativeWebView;
                    return thisArg.reload();
                }
                if (numberEquals(methodId, 30)) {
                    if (args.size != 1) {
                        throw UTSError("NativeWebView.stop parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as NativeWebView;
                    return thisArg.stop();
                }
                if (numberEquals(methodId, 31)) {
                    if (args.size != 2) {
                        throw UTSError("NativeWebView.evalJS parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as NativeWebView;
                    return (thisArg.evalJS(args[1] as String));
                }
                if (numberEquals(methodId, 32)) {
                    if (args.size != 2) {
                        throw UTSError("NativeWebView.loadData parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as NativeWebView;
                    // NativeWebView.loadData reuses the element options factory, so its options
                    // are built exactly as for id 11.
                    return (thisArg.loadData(createUTSJdWebViewElementLoadDataOptions(args[1] as UTSJSONObject)));
                }
                if (numberEquals(methodId, 33)) {
                    if (args.size != 1) {
                        throw UTSError("NativeWebView.getContentHeight parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as NativeWebView;
                    return thisArg.getContentHeight();
                }
                if (numberEquals(methodId, 34)) {
                    if (args.size != 1) {
                        throw UTSError("NativeWebView.destroy parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as NativeWebView;
                    // destroy takes only the receiver; whatever it returns is passed straight back
                    // to the bridge like the other navigation calls.
                    return thisArg.destroy();
                }
                // Factory with a required String id and an optional ComponentPublicInstance: one
                // entry passes null as the component, two pass args[1]; the created context is
                // registered with the bridge and the registration result is returned; with no
                // receiver, the error reports args.size, so three entries report "got 3
                // parameters".
                if (numberEquals(methodId, 35)) {
                    if (args.size == 1) {
                        return UTSBridge.registerJavaScriptClassInstance((createJdWebViewContext(args[0] as String, null)));
                    } else if (args.size == 2) {
                        return UTSBridge.registerJavaScriptClassInstance((createJdWebViewContext(args[0] as String, args[1] as ComponentPublicInstance?)));
                    } else {
                        throw UTSError("createJdWebViewContext parameters length error, got ${args.size} parameters");
                    }
                }
                // Same shape as id 35 but calls createJdWebviewContext, whose name differs only in
                // letter case; the two factories are separate functions with separate ids.
                if (numberEquals(methodId, 36)) {
                    if (args.size == 1) {
                        return UTSBridge.registerJavaScriptClassInstance((createJdWebviewContext(args[0] as String, null)));
                    } else if (args.size == 2) {
                        return UTSBridge.registerJavaScriptClassInstance((createJdWebviewContext(args[0] as String, args[1] as ComponentPublicInstance?)));
                    } else {
                        throw UTSError("createJdWebviewContext parameters length error, got ${args.size} parameters");
                    }
                }
                // Ids 37–43 cast the receiver to JdWebviewContext and ids 44–50 to
                // JdWebViewContext; the class names differ only in case, so an instance of one
                // sent with the other's id fails the cast.
                if (numberEquals(methodId, 37)) {
                    if (args.size != 1) {
                        throw UTSError("JdWebviewContext.forward parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as JdWebviewContext;
                    return thisArg.forward();
                }
                if (numberEquals(methodId, 38)) {
                    if (args.size != 1) {
                        throw UTSError("JdWebviewContext.back parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as JdWebviewContext;
                    return thisArg.back();
                }
                if (numberEquals(methodId, 39)) {
                    if (args.size != 1) {
                        throw UTSError("JdWebviewContext.reload parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as JdWebviewContext;
                    return thisArg.reload();
                }
                if (numberEquals(methodId, 40)) {
                    if (args.size != 1) {
                        throw UTSError("JdWebviewContext.stop parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as JdWebviewContext;
                    return thisArg.stop();
                }
                if (numberEquals(methodId, 41)) {
                    if (args.size != 2) {
                        throw UTSError("JdWebviewContext.evalJS parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as JdWebviewContext;
                    return (thisArg.evalJS(args[1] as String));
                }
                if (numberEquals(methodId, 42)) {
                    if (args.size != 1) {
                        throw UTSError("JdWebviewContext.getContentHeight parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as JdWebviewContext;
                    return thisArg.getContentHeight();
                }
                if (numberEquals(methodId, 43)) {
                    if (args.size != 2) {
                        throw UTSError("JdWebviewContext.loadData parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as JdWebviewContext;
                    // The context loadData uses the context options factory, unlike the element
                    // and NativeWebView paths, which use the element factory.
                    return (thisArg.loadData(createUTSJdWebViewContextLoadDataOptions(args[1] as UTSJSONObject)));
                }
                if (numberEquals(methodId, 44)) {
                    if (args.size != 1) {
                        throw UTSError("JdWebViewContext.forward parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as JdWebViewContext;
                    return thisArg.forward();
                }
                if (numberEquals(methodId, 45)) {
                    if (args.size != 1) {
                        throw UTSError("JdWebViewContext.back parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as JdWebViewContext;
                    return thisArg.back();
                }
                if (numberEquals(methodId, 46)) {
                    if (args.size != 1) {
                        throw UTSError("JdWebViewContext.reload parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as JdWebViewContext;
                    return thisArg.reload();
                }
                if (numberEquals(methodId, 47)) {
                    if (args.size != 1) {
                        throw UTSError("JdWebViewContext.stop parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as JdWebViewContext;
                    return thisArg.stop();
                }
                if (numberEquals(methodId, 48)) {
                    if (args.size != 2) {
                        throw UTSError("JdWebViewContext.evalJS parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as JdWebViewContext;
                    return (thisArg.evalJS(args[1] as String));
                }
                if (numberEquals(methodId, 49)) {
                    if (args.size != 1) {
                        throw UTSError("JdWebViewContext.getContentHeight parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as JdWebViewContext;
                    return thisArg.getContentHeight();
                }
                if (numberEquals(methodId, 50)) {
                    if (args.size != 2) {
                        throw UTSError("JdWebViewContext.loadData parameters length error, got ${args.size - 1} parameters");
                    }
                    val thisArg = args[0] as JdWebViewContext;
                    // Mirrors id 43 for the JdWebViewContext class, building the same context
                    // options type.
                    return (thisArg.loadData(createUTSJdWebViewContextLoadDataOptions(args[1] as UTSJSONObject)));
                }
                // Reached only when no branch matched; the id is printed in base 10, so an unknown
                // id 51 produces "methodId 51 not found in module uni-web-view-cu".
                throw UTSError("methodId ${methodId.toString(10)} not found in module uni-web-view-cu");
            })
        }
    }
}
