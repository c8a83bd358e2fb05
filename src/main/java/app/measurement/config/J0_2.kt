package app.measurement.config

import C0.d_2
import y0.f_2

object J0_2 {
    // Hands the record to the player component, if there is one.
    fun m(target: f_2?, value: d_2) {
        target?.accept(value)
    }
}
