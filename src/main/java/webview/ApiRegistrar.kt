package webview

// The webview plugin's API registrar; the handler only holds it.
interface ApiRegistrar
