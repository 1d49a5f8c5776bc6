/*
 * Supplies a WebViewClient subclass that overrides nothing, so every callback keeps its default
 * behaviour.
 */
package com.privavio.uejeyxgha.web

import android.webkit.WebViewClient

class EmptyWebViewClient : WebViewClient()
