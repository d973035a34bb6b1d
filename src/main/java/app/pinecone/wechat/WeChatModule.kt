/*
 * Registers the JavaScript-facing native module named PineconeWechat, whose async functions each
 * run as coroutines and delegate to WeChatPlugin. Functions that work with the device pass an
 * application context from requireAppContext, and argument maps from JavaScript are forwarded
 * unchanged.
 */
package app.pinecone.wechat

import android.content.Context
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class WeChatModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("PineconeWechat")

    AsyncFunction("isInstalled") Coroutine {
      WeChatPlugin.isWeChatInstalled(requireAppContext())
    }

    AsyncFunction("requestAuth") Coroutine { options: Map<String, Any?> ->
      WeChatPlugin.authorize(requireAppContext(), options)
    }

    // This is the only call that passes no context, so it works even without a React context.
    AsyncFunction("cancelAuth") Coroutine {
      WeChatPlugin.cancelPendingAuth()
    }

    AsyncFunction("requestPayment") Coroutine { orderInfo: Map<String, Any?> ->
      WeChatPlugin.pay(requireAppContext(), orderInfo)
    }

    AsyncFunction("shareWebpage") Coroutine { shareInfo: Map<String, Any?> ->
      WeChatPlugin.shareWebpage(requireAppContext(), shareInfo)
    }

    AsyncFunction("shareImage") Coroutine { shareInfo: Map<String, Any?> ->
      WeChatPlugin.shareImage(requireAppContext(), shareInfo)
    }

    AsyncFunction("shareMiniProgram") Coroutine { shareInfo: Map<String, Any?> ->
      WeChatPlugin.shareMiniProgram(requireAppContext(), shareInfo)
    }
  }

  /**
   * Throws when no React context is attached, which fails the calling function; otherwise it
   * returns that context's application context.
   */
  private fun requireAppContext(): Context {
    val context = appContext.reactContext
      ?: throw IllegalArgumentException("React application context is null.")
    return context.applicationContext
  }
}
