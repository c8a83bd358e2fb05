package app.measurement.config

import C0.RendererRecord
import y0.Consumer

object RecordForwarder {
    // Hands the record to the player component, if there is one.
    fun forward(target: Consumer?, value: RendererRecord) {
        target?.accept(value)
    }
}
