package app.pinecone.wechat

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Where WeChat answers: the app registers it as `<package>.wxapi.WXEntryActivity` and `.wxapi.WXPayEntryActivity`.
 * It hands the intent to WeChatPlugin and finishes.
 */
class WeChatEntryActivity : Activity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    WeChatPlugin.handleIntent(this, intent)
    finish()
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    setIntent(intent)
    WeChatPlugin.handleIntent(this, intent)
    finish()
  }
}
