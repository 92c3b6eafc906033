package web.client

/**
 * The payment sheet's chrome client: the same title and file chooser handling as [TitleChromeClient].
 */
typealias ChromeClient = TitleChromeClient
