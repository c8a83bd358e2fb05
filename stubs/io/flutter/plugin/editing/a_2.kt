// Stands in for a Flutter text-editing callback interface; no member of it is used.
package io.flutter.plugin.editing

interface a_2
